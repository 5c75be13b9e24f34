/*
 * Bundles a session store, a service binder and two lazily built values (module cache and
 * executor) that are handed in by the constructor; shared is one fixed object for the whole class.
 */
package oblanex;

import core.LazyValue;

/** The asset-pack service of this app, built by AssetPackServiceFactory. */
public class AssetPackService {
    public static final Object shared = new Object();
    public final SessionStore sessionStore;
    public final LazyValue moduleCache;
    public final ServiceBinder binder;
    public final LazyValue executor;

    public AssetPackService(SessionStore sessionStore, LazyValue moduleCache, ServiceBinder binder, LazyValue executor) {
        this.sessionStore = sessionStore;
        this.moduleCache = moduleCache;
        this.binder = binder;
        this.executor = executor;
    }
}
