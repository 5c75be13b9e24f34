package tools;

/** Outcome of a background task: the error it met, or null. */
public class TaskResult {
    public Exception error;
}
