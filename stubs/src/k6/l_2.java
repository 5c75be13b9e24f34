// Stand-in for Play Core (TaskCompletionSource): completes its task a.
package k6;

public class l_2<T> {
    public final p_2<T> a = new p_2<>();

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
