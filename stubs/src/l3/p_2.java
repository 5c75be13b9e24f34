// Stand-in for Google Mobile Ads (the SDK's client registry): holds the ad client factory as f.b.
package l3;

public class p_2 {
    public static final p_2 f = new p_2();
    public final n_2 b = new n_2();
}
