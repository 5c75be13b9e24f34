package oblanex;

import android.util.Log;

import java.util.Arrays;

/** Writes the asset-pack messages to the Android log under one tag. */
public final class Logger {
    public final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    /** level is an android.util.Log priority, e.g. 5 is WARN. */
    public void log(String message, int level, Object[] args) {
        Log.println(level, tag, args.length == 0 ? message : message + " " + Arrays.toString(args));
    }

    public void error(String message) {
        Log.e(tag, message);
    }
}
