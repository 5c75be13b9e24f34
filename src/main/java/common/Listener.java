/*
 * Holds one immutable integer type, set once at construction.
 */
package common;

public final class Listener {
    public final int type;

    public Listener(int type) {
        this.type = type;
    }
}
