// Stand-in for Google Mobile Ads (LoadAdError): the error a failed load reports.
package e3;

public class j_2 {
    public final int code;
    public final String message;

    public j_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    static final j_2 NO_FILL = new j_2(3, "No fill.");
}
