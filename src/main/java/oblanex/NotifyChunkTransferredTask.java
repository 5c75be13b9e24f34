/*
 * Reports to the remote asset pack service that one chunk of a module slice was transferred.
 * execute reads the client's connected service and package name, and puts the session id, module
 * name, slice id and chunk number into a Bundle under fixed keys. It sends that Bundle with the
 * client's options bundle and a SessionCallback wrapping callback. A RemoteException from the
 * binder call is logged and set on callback.
 */
package oblanex;

import android.os.Bundle;
import android.os.RemoteException;

import core.RemoteAssetPackService;
import core.Task;
import tasks.CompletionSource;

public final class NotifyChunkTransferredTask extends Task {
    public final AssetPackServiceClient assetPackManager;

    public final int sessionId;

    public final String moduleName;

    public final String sliceId;

    public final int chunkNumber;

    public final CompletionSource callback;

    /**
     * Two completion sources are kept apart: taskCompletionSource goes to the Task base class,
     * while callback is handed to the SessionCallback and failed directly on RemoteException.
     */
    public NotifyChunkTransferredTask(AssetPackServiceClient assetPackManager, CompletionSource taskCompletionSource, int sessionId, String moduleName, String sliceId, int chunkNumber, CompletionSource callback) {
        super(taskCompletionSource);
        this.assetPackManager = assetPackManager;
        this.sessionId = sessionId;
        this.moduleName = moduleName;
        this.sliceId = sliceId;
        this.chunkNumber = chunkNumber;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        try {
            RemoteAssetPackService service = assetPackManager.connection.service;
            String packName = assetPackManager.packageName;
            int sessionId = this.sessionId;
            String moduleName = this.moduleName;
            String sliceId = this.sliceId;
            int chunkNumber = this.chunkNumber;

            Bundle data = new Bundle(); // save the chunk state data
            data.putInt("session_id", sessionId);
            data.putString("module_name", moduleName);
            data.putString("slice_id", sliceId);
            data.putInt("chunk_number", chunkNumber);
            // let the asset pack service know about the new chunk state
            service.notifyChunkTransferred(packName, data, AssetPackServiceClient.optionsBundle(), new SessionCallback<>(assetPackManager, callback));
        } catch (RemoteException e) {
            // The failure is logged and fails callback, which no answer will complete.
            AssetPackServiceClient.logger.error("notifyChunkTransferred");
            callback.setException(e);
        }
    }
}
