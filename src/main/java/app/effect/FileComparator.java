/*
 * Sorts files newest first by last-modified time; a missing file reads 0 and sorts last.
 */
package app.effect;

import java.io.File;
import java.util.Comparator;

/** Newest file first. */
public class FileComparator implements Comparator<File> {
    @Override
    public int compare(File a, File b) {
        return Long.compare(b.lastModified(), a.lastModified());
    }
}
