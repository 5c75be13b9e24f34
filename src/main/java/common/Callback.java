/*
 * A parameterless action with no result, run through invoke.
 */
package common;

public interface Callback {
    void invoke();
}
