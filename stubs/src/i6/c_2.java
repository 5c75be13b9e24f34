// Stand-in for Play Core (the review dialog's result receiver): completes the flow task on any answer.
package i6;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public class c_2 extends ResultReceiver {
    final k6.l_2 source;

    public c_2(Handler handler, k6.l_2 source) {
        super(handler);
        this.source = source;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle data) {
        source.setResult(null);
    }
}
