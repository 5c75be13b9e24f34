package app.effect;

import audio.SoundFile;

import com.drabedex.day.video.maker.activity.MusicTrimActivity;

/**
 * Shows the decoding progress of the song in the trim screen's loading dialog (0 to 100).
 */
public class MusicTrimProgressListener implements SoundFile.ProgressListener {
    final MusicTrimActivity activity;

    public MusicTrimProgressListener(MusicTrimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void reportProgress(final double fractionComplete) {
        activity.handler.post(new Runnable() {
            public void run() {
                activity.loadingDialog.setProgress((int) (fractionComplete * 100));
            }
        });
    }
}
