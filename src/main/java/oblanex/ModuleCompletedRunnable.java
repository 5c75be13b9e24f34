/*
 * Captures a module manager, session id and module name, and when run calls updateModuleState with
 * state 4 for that session. A ModuleException is logged instead of being thrown, so the thread
 * running this never sees it.
 */
package oblanex;

import errors.ModuleException;

public final class ModuleCompletedRunnable implements Runnable {
    public final ModuleManager moduleManager;

    public final int sessionId;

    public final String moduleName;

    public ModuleCompletedRunnable(ModuleManager moduleManager, int sessionId, String moduleName) {
        this.moduleManager = moduleManager;
        this.sessionId = sessionId;
        this.moduleName = moduleName;
    }

    @Override
    public final void run() {
        ModuleManager moduleManager = this.moduleManager;
        int sessionId = this.sessionId;
        String moduleName = this.moduleName;
        try {
            moduleManager.updateModuleState(moduleName, sessionId, 4);
        } catch (ModuleException e) {
            ModuleManager.logger.log("notifyModuleCompleted failed", 5, new Object[]{e});
        }
    }
}
