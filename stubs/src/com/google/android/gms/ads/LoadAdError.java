// Stand-in for Google Mobile Ads (LoadAdError): the error a failed load reports.
package com.google.android.gms.ads;

public class LoadAdError {
    public final int code;
    public final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    static final LoadAdError NO_FILL = new LoadAdError(3, "No fill.");
}
