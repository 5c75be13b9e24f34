/*
 * Turns each kind of service answer into a completion of the caller's CompletionSource: the three
 * notify answers complete it with a null result, and an error answer completes it with an
 * exception.
 */
package oblanex;

import android.os.Bundle;

import errors.ModuleException;
import tasks.CompletionSource;

/** Receives the service's answer to one call and completes the caller's source with it. */
public class SessionCallback<T> {
    public final AssetPackServiceClient client;
    public final CompletionSource<T> source;

    public SessionCallback(AssetPackServiceClient client, CompletionSource<T> source) {
        this.client = client;
        this.source = source;
    }

    public void onNotifyChunkTransferred(Bundle answer) {
        source.setResult(null);
    }

    public void onNotifyModuleCompleted(Bundle answer) {
        source.setResult(null);
    }

    /**
     * A failed session also completes with a null result, not an exception.
     */
    public void onNotifySessionFailed(Bundle answer) {
        source.setResult(null);
    }

    /**
     * If error_code is absent, getInt gives 0 and the message reads "error 0". Since the source is
     * set only once, any answer after the first is ignored.
     */
    public void onError(Bundle answer) {
        source.setException(new ModuleException("error " + answer.getInt("error_code")));
    }
}
