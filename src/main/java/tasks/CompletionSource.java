package tasks;

/** Holds the outcome of a task: a result or an exception, set once. */
public class CompletionSource<T> {
    public T result;
    public Exception exception;
    public boolean complete;

    public synchronized boolean setResult(T value) {
        if (complete) {
            return false;
        }
        result = value;
        complete = true;
        return true;
    }

    public synchronized boolean setException(Exception e) {
        if (complete) {
            return false;
        }
        exception = e;
        complete = true;
        return true;
    }
}
