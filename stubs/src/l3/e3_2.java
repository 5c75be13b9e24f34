// Stand-in for Google Mobile Ads (the built native loader): holds the failure listener, if any.
package l3;

public class e3_2 {
    public w3_2 a;

    public e3_2(f3_2 empty) {
    }
}
