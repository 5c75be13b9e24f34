// Stand-in for Google Mobile Ads (the loaded native ad): never made here, as no ad fills.
package m4;

public class j40 extends s3.b_2 {
    @Override
    public void a() {
    }
}
