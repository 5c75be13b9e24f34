/*
 * Wraps an immutable integer of flags, fixed at construction.
 */
package common;

public final class Options {
    public final int flags;

    public Options(int flags) {
        this.flags = flags;
    }
}
