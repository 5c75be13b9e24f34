package util;

import android.content.Context;

import helper.ThemeUtils;

/** Where downloaded content is kept. */
public class StorageUtils {
    /** The folder that holds one subfolder per theme the app already has. */
    public static String getOwnerSavePath(Context context) {
        return ThemeUtils.getThemeDir(context);
    }
}
