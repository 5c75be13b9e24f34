/*
 * Maps each session id to its modules' names and integer states. Updates are synchronized and only
 * change entries already present, so both the session and the module must be in the map first.
 */
package oblanex;

import java.util.HashMap;
import java.util.Map;

import errors.ModuleException;

/** Keeps the state of each module of each download session. */
public class ModuleManager {
    public static final Logger logger = new Logger("ModuleManager");
    public final Map<Integer, Map<String, Integer>> sessions = new HashMap<>();

    /**
     * Never adds an entry: for example, session 3 with no map throws "Unknown module x in session
     * 3".
     */
    public synchronized void updateModuleState(String moduleName, int sessionId, int state) throws ModuleException {
        Map<String, Integer> modules = sessions.get(sessionId);
        if (modules == null || !modules.containsKey(moduleName)) {
            throw new ModuleException("Unknown module " + moduleName + " in session " + sessionId);
        }
        modules.put(moduleName, state);
    }
}
