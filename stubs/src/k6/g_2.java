// Stand-in for Play Core (a completion listener entry): runs the listener on its executor.
package k6;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

public class g_2<T> {
    final o_2 executor;
    final OnCompleteListener listener;

    public g_2(o_2 executor, OnCompleteListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public void a(Task task) {
        executor.execute(() -> listener.onComplete(task));
    }
}
