/*
 * Tells the remote asset pack service that a module finished within a session. execute takes the
 * client's connected service and package name and puts the session id and module name into a
 * Bundle. It then calls notifyModuleCompleted with the options bundle and a ModuleCallback that
 * carries callback, the session id, the module name and moduleCount. A RemoteException from that
 * call is logged and becomes callback's exception.
 */
package oblanex;

import android.os.Bundle;
import android.os.RemoteException;

import core.RemoteAssetPackService;
import core.Task;
import tasks.CompletionSource;

public final class NotifyModuleCompletedTask extends Task {
    public final AssetPackServiceClient assetPackManager;

    public final int sessionId;

    public final String moduleName;

    public final CompletionSource callback;

    public final int moduleCount;

    /**
     * moduleCount never goes into the Bundle; it reaches only the ModuleCallback built in execute.
     */
    public NotifyModuleCompletedTask(AssetPackServiceClient assetPackManager, CompletionSource taskCompletionSource, int sessionId, String moduleName, CompletionSource callback, int moduleCount) {
        super(taskCompletionSource);
        this.assetPackManager = assetPackManager;
        this.sessionId = sessionId;
        this.moduleName = moduleName;
        this.callback = callback;
        this.moduleCount = moduleCount;
    }

    @Override
    public final void execute() {
        try {
            RemoteAssetPackService service = assetPackManager.connection.service;
            String packName = assetPackManager.packageName;
            int sessionId = this.sessionId;
            String moduleName = this.moduleName;

            Bundle data = new Bundle(); // module completion data
            data.putInt("session_id", sessionId);
            data.putString("module_name", moduleName);

            // let the asset pack service know the module completed
            service.notifyModuleCompleted(packName, data, AssetPackServiceClient.optionsBundle(),
                    new ModuleCallback(assetPackManager, callback, this.sessionId, this.moduleName, moduleCount));
        } catch (RemoteException e) {
            // The failure is logged and fails callback, which no answer will complete.
            AssetPackServiceClient.logger.error("notifyModuleCompleted");
            callback.setException(e);
        }
    }
}
