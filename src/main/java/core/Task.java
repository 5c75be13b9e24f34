package core;

import tasks.CompletionSource;

/** A unit of work for an executor; an exception thrown by execute() fails the given source. */
public abstract class Task implements Runnable {
    public final CompletionSource source;

    public Task(CompletionSource source) {
        this.source = source;
    }

    public abstract void execute();

    @Override
    public final void run() {
        try {
            execute();
        } catch (Exception e) {
            if (source != null) {
                source.setException(e);
            }
        }
    }
}
