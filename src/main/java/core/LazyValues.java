/*
 * Wraps a provider in a new LazyValue, which resolves on its first get.
 */
package core;

public final class LazyValues {
    public static <T> LazyValue<T> of(InstanceProvider<T> provider) {
        return new LazyValue<>(provider);
    }
}
