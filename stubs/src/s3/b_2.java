// Stand-in for Google Mobile Ads (NativeAd): a() destroys it; b_3 hears of a loaded one.
package s3;

public abstract class b_2 {
    public abstract void a();

    public interface b_3 {
        void a(m4.j40 nativeAd);
    }
}
