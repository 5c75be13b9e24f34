package model;

/** An unpacked effect theme: its name, thumbnail file and folder. */
public class ThemeItem {
    public String name;
    public String thumbPath;
    public String folderPath;

    public ThemeItem(String name, String thumbPath, String folderPath) {
        this.name = name;
        this.thumbPath = thumbPath;
        this.folderPath = folderPath;
    }
}
