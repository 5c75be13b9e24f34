package core;

import android.os.Bundle;
import android.os.RemoteException;

import oblanex.ModuleCallback;
import oblanex.SessionCallback;

/** The asset-pack service of the store app, which answers each call through the callback given. */
public interface RemoteAssetPackService {
    void notifyChunkTransferred(String packageName, Bundle data, Bundle options, SessionCallback<?> callback) throws RemoteException;

    void notifyModuleCompleted(String packageName, Bundle data, Bundle options, ModuleCallback callback) throws RemoteException;

    void notifySessionFailed(String packageName, Bundle data, Bundle options, SessionCallback<?> callback) throws RemoteException;
}
