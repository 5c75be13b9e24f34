// Stand-in for Play Core (a completion listener entry): runs the listener on its executor.
package k6;

public class g_2<T> {
    final o_2 executor;
    final a_2 listener;

    public g_2(o_2 executor, a_2 listener) {
        this.executor = executor;
        this.listener = listener;
    }

    void a(p_2 task) {
        executor.execute(() -> listener.a(task));
    }
}
