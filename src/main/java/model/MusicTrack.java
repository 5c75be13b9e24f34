package model;

/** A song file; duration in ms. */
public class MusicTrack {
    public String name;
    public String path;
    public long duration;
}
