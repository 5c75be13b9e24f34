// Stand-in for Play Core (TaskCompletionSource): completes its task a.
package k6;

import com.google.android.play.core.tasks.Task;

public class l_2<T> {
    public final Task<T> a = new Task<>();

    public void setResult(T result) {
        a.result = result;
        a.successful = true;
        a.complete = true;
        a.b();
    }

    public void setException(Exception e) {
        a.complete = true;
        a.b();
    }
}
