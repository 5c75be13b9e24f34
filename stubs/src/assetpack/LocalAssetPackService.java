// Stand-in for the store app's asset-pack service (Google Play, a host): takes the calls, keeps the last
// one, and answers through the callback at once; `fail` (set by a test) makes it throw as a dead binder.
package assetpack;

import android.os.Bundle;
import android.os.RemoteException;

import core.RemoteAssetPackService;
import oblanex.ModuleCallback;
import oblanex.SessionCallback;

public class LocalAssetPackService implements RemoteAssetPackService {
    public boolean fail;
    public String lastCall;
    public String lastPackage;
    public Bundle lastData;

    void take(String call, String packageName, Bundle data) throws RemoteException {
        if (fail) {
            throw new RemoteException("service gone");
        }
        lastCall = call;
        lastPackage = packageName;
        lastData = data;
    }

    @Override
    public void notifyChunkTransferred(String packageName, Bundle data, Bundle options, SessionCallback<?> callback) throws RemoteException {
        take("notifyChunkTransferred", packageName, data);
        callback.onNotifyChunkTransferred(new Bundle());
    }

    @Override
    public void notifyModuleCompleted(String packageName, Bundle data, Bundle options, ModuleCallback callback) throws RemoteException {
        take("notifyModuleCompleted", packageName, data);
        callback.onNotifyModuleCompleted(new Bundle());
    }

    @Override
    public void notifySessionFailed(String packageName, Bundle data, Bundle options, SessionCallback<?> callback) throws RemoteException {
        take("notifySessionFailed", packageName, data);
        callback.onNotifySessionFailed(new Bundle());
    }
}
