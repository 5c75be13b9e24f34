// Stand-in for Play Core (the review flow's completion listener): does nothing.
package m4;

public class nd2 implements k6.a_2 {
    @Override
    public void a(k6.p_2 task) {
    }
}
