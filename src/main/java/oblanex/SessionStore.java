/*
 * Declares an empty public class with no fields or methods.
 */
package oblanex;

public class SessionStore {
}
