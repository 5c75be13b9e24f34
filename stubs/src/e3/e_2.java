// Stand-in for Google Mobile Ads (AdRequest and its Builder): an empty ad request.
package e3;

public class e_2 {
    public e_2(a_2 builder) {
    }

    public static class a_2 {
    }
}
