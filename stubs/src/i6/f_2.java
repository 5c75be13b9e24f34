// Stand-in for Play Core (the review service): answers every review request with "none available".
package i6;

import android.content.Context;
import android.util.Log;

public class f_2 {
    public static final Logger c = new Logger();
    public final Service a = new Service();
    public final String b;

    public f_2(Context context) {
        b = context.getPackageName();
    }

    public static class Logger {
        public void b(String format, int priority, Object[] args) {
            Log.println(priority, "PlayCore", String.format(format, args));
        }
    }

    // Runs a request on the service at once.
    public static class Service {
        public void a(d_2 request) {
            request.run();
        }
    }
}
