// Stand-in for Google Mobile Ads (the AdListener wrapper of a loader): wraps an e3.c_2.
package l3;

public class w3_2 {
    public final e3.c_2 a;

    public w3_2(e3.c_2 listener) {
        this.a = listener;
    }
}
