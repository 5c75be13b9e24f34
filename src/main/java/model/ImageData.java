package model;

/** A theme offered by the theme server: name, thumbnail URL, zip URL and size. */
public class ImageData {
    public String name;
    public String thumb;
    public String assets;
    public int size;

    public ImageData(String name, String thumb, String assets, int size) {
        this.name = name;
        this.thumb = thumb;
        this.assets = assets;
        this.size = size;
    }
}
