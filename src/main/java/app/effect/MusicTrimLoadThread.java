/*
 * Decodes the activity's audio file on a background thread through SoundFile.create, passing the
 * given listener for progress, then hands the result back to MusicTrimActivity. The thread writes
 * the decoded file straight into the activity. The waveform and selection fields are set by
 * Runnables posted to the activity's handler. The activity must therefore have audioFile,
 * loadingDialog, handler and waveformView set before start() is called. A null result, an
 * exception and a successful load each dismiss the loading dialog. Failures end in a short Toast;
 * success either sets up the waveform or finishes the activity when showWaveform is false.
 */
package app.effect;

import android.widget.Toast;

import audio.SoundFile;

import com.drabedex.day.video.maker.R;
import com.drabedex.day.video.maker.activity.MusicTrimActivity;
import com.drabedex.day.video.maker.musicdata.WaveformView;

import java.util.Locale;

public class MusicTrimLoadThread extends Thread {
    final MusicTrimActivity activity;
    final SoundFile.ProgressListener listener;
    /**
     * The listener is stored under its SoundFile.ProgressListener type and passed unchanged to
     * SoundFile.create.
     */
    public MusicTrimLoadThread(MusicTrimActivity activity,MusicTrimProgressListener listener){
        super();
        this.activity = activity;
        this.listener = listener;
    }
    @Override
    public void run() {
        try {
            activity.soundFile = SoundFile.create(activity.audioFile.getAbsolutePath(), listener);
            if (activity.soundFile == null) {
                activity.loadingDialog.dismiss();
                // A null result is explained by the file extension. 'Song.MP3' splits into
                // ['song', 'mp3'] and gives the bad-extension text followed by ' mp3'. A name with
                // no dot gives one component and the no-extension text.
                String[] components = activity.audioFile.getName().toLowerCase(Locale.ENGLISH).split("\\.");
                final String err;
                if (components.length < 2) {
                    err = activity.getResources().getString(
                            R.string.no_extension_error);
                } else {
                    err = activity.getResources().getString(
                            R.string.bad_extension_error) + " " +
                            components[components.length - 1];
                }
                activity.handler.post(new Runnable() {
                    public void run() {
                        Toast.makeText(activity, err, Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }
            activity.loadingDialog.dismiss();
            if (activity.showWaveform) {
                activity.handler.post(new Runnable() {
                    public void run() {
                        activity.waveformView.setSoundFile(activity.soundFile);
                        WaveformView waveform = activity.waveformView;
                        float density = activity.density;
                        waveform.zoomedHeights = null;
                        waveform.density = density;
                        // Label text scales with screen density: a density of 2.0 gives a size of
                        // 24.
                        waveform.textPaint.setTextSize((int) (density * 12.0F));
                        waveform.invalidate();
                        // The selectable range becomes the full waveform width at the current zoom
                        // level, and all selection and offset fields start from their empty
                        // values.
                        activity.maxPos = waveform.levelLengths[waveform.zoomLevel];
                        activity.startPos = -1;
                        activity.endPos = -1;
                        activity.isPlaying = false;
                        activity.startOffset = 0;
                        activity.endOffset = 0;
                        activity.scrollOffset = 0;
                        activity.startX = activity.waveformView.secondsToPixels(0.0);
                        // The widest allowed selection is 30 seconds converted to pixels, capped
                        // at the track width. If 30 s maps to 900 px but maxPos is 500, the width
                        // becomes 500.
                        activity.maxSelectionWidth = activity.waveformView.secondsToPixels(30.0);
                        if (activity.maxSelectionWidth > activity.maxPos)
                            activity.maxSelectionWidth = activity.maxPos;
                        activity.soundFile.getFiletype();
                        activity.soundFile.getSampleRate();
                        activity.soundFile.getAvgBitrateKbps();
                        activity.initSelection(activity.maxPos);
                        activity.getResources().getString(R.string.time_seconds);
                        activity.onSoundLoaded();
                    }
                });
            } else {
                activity.finish();
            }
        } catch (final Exception e) {
            // Any exception from decoding or from the activity calls lands here, and the
            // read-error text is shown on the UI thread through the handler.
            activity.loadingDialog.dismiss();
            e.printStackTrace();
            activity.handler.post(new Runnable() {
                public void run() {
                    Toast.makeText(activity, activity.getResources().getText(R.string.read_error), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
