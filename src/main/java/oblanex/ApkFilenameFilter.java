package oblanex;

import java.io.File;
import java.io.FilenameFilter;

/**
 * A {@link FilenameFilter} that accepts APK files whose names start with the given name and a dash.
 */
public final class ApkFilenameFilter implements FilenameFilter {
    public final String packName;

    public ApkFilenameFilter(String packName) {
        this.packName = packName;
    }

    @Override
    public final boolean accept(File base, String name) {
        // Case-sensitive match, so "base" accepts "base-master.apk" but not "base.apk". A null
        // packName matches the prefix "null-".
        return name.startsWith(String.valueOf(packName).concat("-")) && name.endsWith(".apk");
    }
}
