// Stand-in for Play Core (TaskExecutors): a is the main-thread executor.
package k6;

public class e_2 {
    public static final o_2 a = new o_2();
}
