// Stand-in for Play Core (Task): completes once, then tells its listeners through their executors.
package com.google.android.play.core.tasks;

import java.util.ArrayList;

import k6.g_2;

public class Task<T> {
    public final Listeners b = new Listeners();
    public boolean complete;
    public boolean successful;
    public T result;

    public boolean isSuccessful() {
        return successful;
    }

    public T getResult() {
        return result;
    }

    // Tells the listeners added so far, once the task is complete.
    public synchronized void b() {
        if (complete) {
            for (g_2<?> listener : b.list) {
                listener.a(this);
            }
            b.list.clear();
        }
    }

    public static class Listeners {
        final ArrayList<g_2<?>> list = new ArrayList<>();

        public void a(g_2<?> listener) {
            list.add(listener);
        }
    }
}
