package oblanex;

import core.RemoteAssetPackService;

/** The connection to the store's asset-pack service; service is set once it is bound. */
public class ServiceBinder {
    public RemoteAssetPackService service;
}
