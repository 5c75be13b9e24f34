/*
 * Sends a Volley POST whose string reply and errors go to the listeners passed in. It adds an
 * Authorization header taken from the activity and a form parameter built from the package name
 * and a key from SecurityUtil.
 */
package app.effect;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.drabedex.day.video.maker.activity.PhotoCropActivity;

import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;

import util.SecurityUtil;

public class AuthenticatedStringRequest extends StringRequest {

    public final PhotoCropActivity activity;

    public AuthenticatedStringRequest(
            PhotoCropActivity activity, String url,
            PhotoCropResponseListener listener,
            VolleyErrorListener errorListener
    ) {
        super(Request.Method.POST, url, listener, errorListener);
        this.activity = activity;
    }

    /**
     * Volley calls this while building the request. A new map is returned on each call, and it
     * holds only the Authorization entry.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", activity.getBaseContextData());
        return headers;
    }

    /**
     * If SecurityUtil.getKey() throws, the trace is printed and an empty map is returned, so the
     * body carries no "package" field.
     */
    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();
        try {
            params.put("package", activity.getPackageName() + "." + SecurityUtil.getKey());
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return params;
    }
}
