// Stand-in for Google Mobile Ads (the empty loader used when building fails): does nothing.
package l3;

public class f3_2 {
}
