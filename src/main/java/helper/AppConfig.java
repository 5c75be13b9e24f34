package helper;

/** Build-wide settings. */
public class AppConfig {
    // How the photo screens are opened; 0 is the only mode.
    public static int launchMode = 0;
}
