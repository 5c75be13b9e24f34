package listener;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.drabedex.day.video.maker.R;

/**
 * GET of the more-apps list from the server named by the more_apps_url setting. It sends nothing:
 * the answer lists every app, and the listener leaves out this one.
 */
public class AdsListRequest extends StringRequest {
    @SuppressWarnings("unchecked")
    public AdsListRequest(Context context, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, context.getString(R.string.more_apps_url), listener, errorListener);
    }
}
