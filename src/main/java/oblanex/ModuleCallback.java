/*
 * Extends the per-call answer handler with the session id and module name that ModuleManager needs
 * once the service confirms a module.
 */
package oblanex;

import android.os.Bundle;

import tasks.CompletionSource;

/** Answer to notifyModuleCompleted: completes the source, then marks the module completed. */
public class ModuleCallback extends SessionCallback<Object> {
    public final int sessionId;
    public final String moduleName;
    public final int moduleCount;

    public ModuleCallback(AssetPackServiceClient client, CompletionSource source, int sessionId, String moduleName, int moduleCount) {
        super(client, source);
        this.sessionId = sessionId;
        this.moduleName = moduleName;
        this.moduleCount = moduleCount;
    }

    @Override
    public void onNotifyModuleCompleted(Bundle answer) {
        // setResult returns false if the source was already complete, but the module is still
        // marked afterwards.
        super.onNotifyModuleCompleted(answer);
        // Run directly, not posted, so it runs on the thread that delivered the answer.
        new ModuleCompletedRunnable(client.moduleManager, sessionId, moduleName).run();
    }
}
