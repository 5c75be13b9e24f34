/*
 * Volley error listener whose handler does nothing, so a failed request changes no state and shows
 * no message.
 */
package app.effect;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class VolleyErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        // request errors are ignored
    }
}
