package callback;

/** Progress of CreateVideoService, on the main thread. */
public interface OnProgressListener {
    void onProgress(int percent);

    void onVideoCreated(String path);
}
