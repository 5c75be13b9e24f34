/*
 * Builds an AssetPackService from eight injected providers. The constructor only stores them. On
 * each call, get asks the providers for their values in a fixed order, passes the module cache and
 * executor providers through LazyValues.of instead of calling them, and casts the results to their
 * types. It then hands the session store, module cache, service binder and executor to a new
 * service.
 */
package oblanex;

import java.util.concurrent.Executor;

import core.InstanceProvider;
import core.LazyValue;
import core.LazyValues;
import download.Downloader;

public final class AssetPackServiceFactory implements InstanceProvider {
    public final InstanceProvider<SessionStore> sessionStoreProvider;
    public final InstanceProvider<ModuleCache> moduleCacheProvider;
    public final InstanceProvider<ServiceBinder> serviceBinderProvider;
    public final InstanceProvider<Downloader> downloadProvider;
    public final InstanceProvider<SliceStore> sliceStoreProvider;
    public final InstanceProvider<ChunkTracker> chunkTrackerProvider;
    public final InstanceProvider<ExecutorHolder> executorHolderProvider;
    public final InstanceProvider<Executor> executorProvider;

    /**
     * Nothing is fetched here: each provider is queried only inside get, and no argument is
     * checked for null.
     */
    public AssetPackServiceFactory(InstanceProvider<SessionStore> sessionStore,
                                   InstanceProvider<ModuleCache> moduleCache,
                                   InstanceProvider<ServiceBinder> serviceBinder,
                                   InstanceProvider<Downloader> download,
                                   InstanceProvider<SliceStore> sliceStore,
                                   InstanceProvider<ChunkTracker> chunkTracker,
                                   InstanceProvider<ExecutorHolder> executorHolder,
                                   InstanceProvider<Executor> executor) {
        sessionStoreProvider = sessionStore;
        moduleCacheProvider = moduleCache;
        serviceBinderProvider = serviceBinder;
        downloadProvider = download;
        sliceStoreProvider = sliceStore;
        chunkTrackerProvider = chunkTracker;
        executorHolderProvider = executorHolder;
        executorProvider = executor;
    }

    /**
     * Every call creates a new AssetPackService and calls get on six providers again, so whether
     * two services share a value depends on those providers.
     */
    @Override
    public final Object get() {
        Object sessionStore = sessionStoreProvider.get();
        LazyValue moduleCache = LazyValues.of(moduleCacheProvider);
        Object serviceBinder = serviceBinderProvider.get();
        Downloader download = downloadProvider.get();
        Object sliceStore = sliceStoreProvider.get();
        Object chunkTracker = chunkTrackerProvider.get();
        Object executorHolder = executorHolderProvider.get();
        LazyValue executor = LazyValues.of(executorProvider);
        Object shared = AssetPackService.shared;
        // Each cast throws ClassCastException if its provider returned an object of another type.
        SessionStore store = (SessionStore) sessionStore;
        ServiceBinder binder = (ServiceBinder) serviceBinder;
        SliceStore slices = (SliceStore) sliceStore;
        ChunkTracker tracker = (ChunkTracker) chunkTracker;
        ExecutorHolder holder = (ExecutorHolder) executorHolder;
        return new AssetPackService(store, moduleCache, binder, executor);
    }
}
