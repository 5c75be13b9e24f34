// Stand-in for Google Mobile Ads (the native AdLoader builder): keeps the failure listener for the loader.
package l3;

import android.os.RemoteException;

public class g0_2 {
    w3_2 failure;

    // The loaded listener is never called: no ad ever fills.
    public void L3(m4.k40 loaded) throws RemoteException {
    }

    public void u4(w3_2 failure) throws RemoteException {
        this.failure = failure;
    }

    public e3_2 a() throws RemoteException {
        e3_2 loader = new e3_2(new f3_2());
        loader.a = failure;
        return loader;
    }
}
