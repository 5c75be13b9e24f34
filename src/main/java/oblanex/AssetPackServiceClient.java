package oblanex;

import android.os.Bundle;

/** Talks to the store's asset-pack service for one app package. */
public class AssetPackServiceClient {
    public static final Logger logger = new Logger("AssetPackServiceClient");
    public final String packageName;
    public final ServiceBinder connection;
    public final ModuleManager moduleManager;

    public AssetPackServiceClient(String packageName, ServiceBinder connection, ModuleManager moduleManager) {
        this.packageName = packageName;
        this.connection = connection;
        this.moduleManager = moduleManager;
    }

    /** The options sent with every call. */
    public static Bundle optionsBundle() {
        Bundle options = new Bundle();
        options.putInt("playcore_version_code", 1);
        return options;
    }
}
