// Stand-in for Google Mobile Ads (the native-ad loaded wrapper): never called, as no ad fills.
package m4;

public class k40 {
    public k40(s3.b_2.b_3 listener) {
    }
}
