// Stand-in for Play Core (the review-info request): fails its task, as no review is available.
package i6;

public class d_2 implements Runnable {
    final k6.l_2 source;

    public d_2(f_2 service, k6.l_2 source, k6.l_2 sameSource) {
        this.source = source;
    }

    @Override
    public void run() {
        source.setException(new Exception("No review available"));
    }
}
