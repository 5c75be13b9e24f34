package helper;

import android.os.Environment;

import java.io.File;

/** Folders and files the app works in. */
public class AppPaths {
    // Saved videos go to <savePath>/Republic Photo Effect Video; work files of a screen sit beside.
    public static final File rootDir = new File(Environment.getExternalStorageDirectory(), "Republic Photo Effect");
    public static final File savePath = rootDir;
    // Scratch files, emptied when the share screen opens.
    public static final File tempDir = new File(rootDir, ".temp");
    public static final File listDir = new File(tempDir, "list");
    public static final File musicDir = new File(tempDir, "music");
    // The chosen overlay frame, scaled to the output size.
    public static final File frameFile = new File(tempDir, "frame.png");

    static {
        tempDir.mkdirs();
    }

    /** Deletes a file, or a folder with everything in it. */
    public static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
