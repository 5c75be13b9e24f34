package helper;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** The effect themes: folders of numbered frames (1.png, 2.png, ...) unpacked from zip files. */
public class ThemeUtils {
    // ffmpeg input pattern of the frames of the theme being exported.
    public static String framePattern;

    // Made when missing, so the theme screens can list it before any theme is unpacked.
    public static String getThemeDir(Context context) {
        new File(context.getFilesDir(), "Theme_Zip").mkdirs();
        return context.getFilesDir() + "/Theme_Zip";
    }

    /** Unpacks the zip stream into dir, keeping the folders of the archive, and closes it. */
    public static void unzip(InputStream in, String dir) throws IOException {
        String root = new File(dir).getCanonicalPath() + File.separator;
        try (ZipInputStream zip = new ZipInputStream(in)) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("Bad zip entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (FileOutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = zip.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
