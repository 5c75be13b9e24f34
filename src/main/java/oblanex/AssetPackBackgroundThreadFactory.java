/*
 * Offers one shared ThreadFactory whose threads run the given task under the name
 * AssetPackBackgroundExecutor.
 */
package oblanex;

import java.util.concurrent.ThreadFactory;

public final class AssetPackBackgroundThreadFactory implements ThreadFactory {
    public static final AssetPackBackgroundThreadFactory instance = new AssetPackBackgroundThreadFactory();

    @Override
    public final Thread newThread(Runnable r) {
        return new Thread(r, "AssetPackBackgroundExecutor");
    }
}
