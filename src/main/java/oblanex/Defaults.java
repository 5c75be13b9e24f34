/*
 * Declares an empty public class, holding no fields, methods or state.
 */
package oblanex;

public class Defaults {
}
