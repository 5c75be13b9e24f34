package core;

/** Asks its provider once, on the first get(), and keeps that instance. */
public final class LazyValue<T> implements InstanceProvider<T> {
    public final InstanceProvider<T> provider;
    public T value;
    public boolean resolved;

    public LazyValue(InstanceProvider<T> provider) {
        this.provider = provider;
    }

    @Override
    public synchronized T get() {
        if (!resolved) {
            value = provider.get();
            resolved = true;
        }
        return value;
    }
}
