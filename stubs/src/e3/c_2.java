// Stand-in for Google Mobile Ads (AdListener): the callbacks a banner or native loader reports to.
package e3;

public abstract class c_2 {
    // The ad failed to load.
    public void c(j_2 error) {
    }

    // An ad loaded (never happens here).
    public void e() {
    }
}
