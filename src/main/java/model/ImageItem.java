package model;

/** A photo on the device, or (in the album list) an album shown by its first photo. */
public class ImageItem {
    public String path;
    public String folderName;
    // How many times the photo is in the selection.
    public int selectedCount;
}
