/*
 * An action applied to a single untyped object, returning nothing.
 */
package common;

public interface ObjectAction {
    void apply(Object obj);
}
