package model;

/** An app of the more-apps list. */
public class AppItem {
    public String name;
    public String icon;
    public String link;
}
