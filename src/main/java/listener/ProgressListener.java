package listener;

/** Progress of an FFmpeg run: percent done, then one of failure or success. */
public interface ProgressListener {
    void onProgress(float percent);

    void onFailure();

    void onSuccess();
}
