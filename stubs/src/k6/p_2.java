// Stand-in for Play Core (Task): completes once, then tells its listeners through their executors.
package k6;

import java.util.ArrayList;

public class p_2<T> {
    public final Listeners b = new Listeners();
    boolean complete;
    boolean successful;
    T result;

    // isSuccessful
    public boolean d() {
        return successful;
    }

    // getResult
    public T c() {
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
