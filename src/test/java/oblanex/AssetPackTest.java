/*
 * Tests the asset pack pieces: the notify tasks that call LocalAssetPackService through
 * AssetPackServiceClient, ModuleManager's per-session module values, the service factory and its
 * lazy providers, a file filter, the thread factories and AnimatorUtils. LocalAssetPackService
 * records the last call name, package and data bundle, and its fail flag makes calls fail. A
 * notify task reports the service's result to its callback. A RemoteException goes to the
 * callback, while any other failure goes to the task source. JUnit builds a new instance for each
 * test, so every test starts with a fresh service, manager and client.
 */
package oblanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;

import assetpack.LocalAssetPackService;
import core.InstanceProvider;
import download.Downloader;
import tasks.CompletionSource;

/**
 * Robolectric supplies the Android classes used here, such as Bundle and the animators.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetPackTest {
    final LocalAssetPackService service = new LocalAssetPackService();
    final ModuleManager modules = new ModuleManager();
    /**
     * client() reads service and modules, so those fields must be declared and set above this one.
     */
    final AssetPackServiceClient client = client();

    AssetPackServiceClient client() {
        ServiceBinder binder = new ServiceBinder();
        binder.service = service;
        return new AssetPackServiceClient("com.example.app", binder, modules);
    }

    @Test
    public void chunkTransferredReachesServiceAndCallback() {
        CompletionSource<Object> callback = new CompletionSource<>();
        // Arguments: client, task source, session 7, module pack, slice slice-1, chunk 3 and the
        // callback; the assertions show which bundle key each one lands in.
        new NotifyChunkTransferredTask(client, new CompletionSource(), 7, "pack", "slice-1", 3, callback).run();
        assertEquals("notifyChunkTransferred", service.lastCall);
        assertEquals("com.example.app", service.lastPackage);
        assertEquals(7, service.lastData.getInt("session_id"));
        assertEquals("pack", service.lastData.getString("module_name"));
        assertEquals("slice-1", service.lastData.getString("slice_id"));
        assertEquals(3, service.lastData.getInt("chunk_number"));
        assertTrue(callback.complete);
    }

    @Test
    public void moduleCompletedMarksTheModuleCompleted() {
        modules.sessions.put(7, new HashMap<>());
        // The sessions map goes from session id to module name to an int value; the value is 2
        // here and is expected to be 4 after the call.
        modules.sessions.get(7).put("pack", 2);
        CompletionSource<Object> callback = new CompletionSource<>();
        new NotifyModuleCompletedTask(client, new CompletionSource(), 7, "pack", callback, 1).run();
        assertEquals("notifyModuleCompleted", service.lastCall);
        // The bundle carries exactly two entries.
        assertEquals(2, service.lastData.size());
        assertTrue(callback.complete);
        assertEquals(4, (int) modules.sessions.get(7).get("pack"));
    }

    @Test
    public void sessionFailedSendsOnlyTheSession() {
        CompletionSource<Object> callback = new CompletionSource<>();
        new NotifySessionFailedTask(client, new CompletionSource(), 9, callback).run();
        assertEquals("notifySessionFailed", service.lastCall);
        assertEquals(1, service.lastData.size());
        assertEquals(9, service.lastData.getInt("session_id"));
        assertTrue(callback.complete);
    }

    @Test
    public void remoteExceptionFailsTheCallback() {
        // With fail set, every call below throws a RemoteException, which must reach each task's
        // callback.
        service.fail = true;
        List<CompletionSource<Object>> callbacks = List.of(new CompletionSource<>(), new CompletionSource<>(), new CompletionSource<>());
        new NotifyChunkTransferredTask(client, new CompletionSource(), 1, "pack", "s", 0, callbacks.get(0)).run();
        new NotifyModuleCompletedTask(client, new CompletionSource(), 7, "pack", callbacks.get(1), 1).run();
        new NotifySessionFailedTask(client, new CompletionSource(), 9, callbacks.get(2)).run();
        for (CompletionSource<Object> callback : callbacks) {
            assertTrue(callback.exception instanceof RemoteException);
        }
    }

    @Test
    public void otherFailuresFailTheTask() {
        // Without a service the call throws a NullPointerException, which fails the task source
        // rather than the callback.
        client.connection.service = null;
        CompletionSource<Object> task = new CompletionSource<>();
        new NotifyChunkTransferredTask(client, task, 1, "pack", "s", 0, new CompletionSource()).run();
        assertTrue(task.exception instanceof NullPointerException);
    }

    @Test
    public void moduleCompletedRunnableLogsAnUnknownModule() {
        // An unknown module must not throw; the known one then moves from 1 to 4.
        new ModuleCompletedRunnable(modules, 5, "missing").run();
        modules.sessions.put(5, new HashMap<>());
        modules.sessions.get(5).put("pack", 1);
        new ModuleCompletedRunnable(modules, 5, "pack").run();
        assertEquals(4, (int) modules.sessions.get(5).get("pack"));
    }

    @Test
    public void factoryBuildsTheServiceAndDefersTheLazyProviders() {
        SessionStore store = new SessionStore();
        ServiceBinder binder = new ServiceBinder();
        int[] executorAsks = {0};
        Executor executor = Runnable::run;
        InstanceProvider<Executor> executorProvider = () -> {
            executorAsks[0]++;
            return executor;
        };
        AssetPackService built = (AssetPackService) new AssetPackServiceFactory(() -> store, ModuleCache::new, () -> binder,
                Downloader::new, SliceStore::new, ChunkTracker::new, ExecutorHolder::new, executorProvider).get();
        assertSame(store, built.sessionStore);
        assertSame(binder, built.binder);
        // Building the service does not ask for the executor yet.
        assertEquals(0, executorAsks[0]);
        assertSame(executor, built.executor.get());
        built.executor.get();
        // Two get() calls ask the provider only once, so the first answer is kept.
        assertEquals(1, executorAsks[0]);
    }

    @Test
    public void filtersAndThreadFactories() {
        ApkFilenameFilter filter = new ApkFilenameFilter("base");
        File dir = new File(".");
        // Accepted only in the first case: the name needs both the base- prefix seen here and the
        // .apk ending.
        assertTrue(filter.accept(dir, "base-master.apk"));
        assertFalse(filter.accept(dir, "base.apk"));
        assertFalse(filter.accept(dir, "base-master.zip"));
        assertEquals("AssetPackBackgroundExecutor", AssetPackBackgroundThreadFactory.instance.newThread(() -> { }).getName());
        assertEquals("UpdateListenerExecutor", UpdateListenerThreadFactory.instance.newThread(() -> { }).getName());
    }

    @Test
    public void animatorHelpers() {
        // clamp(value, min, max): 15 is cut to 10 and -3 to 0, while 4 is kept.
        assertEquals(10, AnimatorUtils.clamp(15, 0, 10));
        assertEquals(0, AnimatorUtils.clamp(-3, 0, 10));
        assertEquals(4, AnimatorUtils.clamp(4, 0, 10));

        ArrayList<Animator> list = new ArrayList<>();
        ValueAnimator late = ValueAnimator.ofInt(0, 1).setDuration(300);
        late.setStartDelay(100);
        list.add(late);
        list.add(ValueAnimator.ofInt(0, 1).setDuration(350));
        AnimatorSet set = new AnimatorSet();
        AnimatorUtils.playAnimatorsTogether(set, list);
        // Two animators give three children, and the delayed one's duration becomes 400, its 100
        // ms delay plus its 300 ms length.
        assertEquals(3, set.getChildAnimations().size());
        assertEquals(400, list.get(0).getDuration());

        boolean[] invoked = {false};
        // apply runs the callback before it returns, so the flag is already set.
        AnimatorUtils.instance2.apply((common.Callback) () -> invoked[0] = true);
        assertTrue(invoked[0]);
    }
}
