/*
 * Declares an empty public class; it has no fields or methods.
 */
package oblanex;

public class ModuleCache {
}
