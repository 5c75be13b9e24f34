/*
 * An empty public class declaration with no members or state.
 */
package oblanex;

public class ExecutorHolder {
}
