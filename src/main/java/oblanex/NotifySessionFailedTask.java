/*
 * Reports a failed session to the remote asset pack service. execute sends a Bundle holding only
 * the session id, together with the client's package name, its options bundle and a
 * SessionCallback wrapping callback. If the binder call throws RemoteException, the error is
 * logged and callback receives the exception.
 */
package oblanex;

import android.os.Bundle;
import android.os.RemoteException;

import core.RemoteAssetPackService;
import core.Task;
import tasks.CompletionSource;

public final class NotifySessionFailedTask extends Task {
    public final AssetPackServiceClient assetPackManager;

    public final int sessionId;

    public final CompletionSource callback;

    /**
     * taskCompletionSource belongs to the Task base class, while callback is the source that
     * execute fails on RemoteException.
     */
    public NotifySessionFailedTask(AssetPackServiceClient assetPackManager, CompletionSource taskCompletionSource, int sessionId, CompletionSource callback) {
        super(taskCompletionSource);
        this.assetPackManager = assetPackManager;
        this.sessionId = sessionId;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        try {
            RemoteAssetPackService service = assetPackManager.connection.service;
            String packName = assetPackManager.packageName;
            int sessionId = this.sessionId;
            Bundle data = new Bundle();
            data.putInt("session_id", sessionId);
            service.notifySessionFailed(packName, data, AssetPackServiceClient.optionsBundle(), new SessionCallback<>(assetPackManager, callback));

        } catch (RemoteException e) {
            // The failure is logged and fails callback, which no answer will complete.
            AssetPackServiceClient.logger.error("notifySessionFailed");
            callback.setException(e);
        }

    }

}
