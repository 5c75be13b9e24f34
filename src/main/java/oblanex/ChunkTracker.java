/*
 * Declares an empty public class: no fields, no methods, no state.
 */
package oblanex;

public class ChunkTracker {
}
