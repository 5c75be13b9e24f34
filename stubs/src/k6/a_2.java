// Stand-in for Play Core (OnCompleteListener): told when a task completes.
package k6;

public interface a_2 {
    void a(p_2 task);
}
