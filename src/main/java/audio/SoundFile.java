package audio;

import android.media.MediaPlayer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import Jni.FFmpegCmd;
import helper.AppPaths;

/**
 * An audio file decoded through FFmpegCmd to 16-bit mono PCM at 44.1 kHz, kept as one gain (RMS)
 * per frame of 1024 samples for the waveform; writes a part of the file through FFmpegCmd.
 */
public class SoundFile {
    public interface ProgressListener {
        void reportProgress(double fractionComplete);
    }

    static final int SAMPLE_RATE = 44100;
    static final int SAMPLES_PER_FRAME = 1024;
    File file;
    String filetype;
    int numFrames;
    int[] frameGains = new int[1024];

    /** Null when the name has no extension or FFmpeg decodes no sound from it. */
    public static SoundFile create(String path, ProgressListener listener) throws IOException, InterruptedException {
        File f = new File(path);
        String[] parts = f.getName().toLowerCase(Locale.ENGLISH).split("\\.");
        if (parts.length < 2) return null;
        SoundFile sf = new SoundFile();
        sf.file = f;
        sf.filetype = parts[parts.length - 1];
        // The decoding progress is measured against the song's length as the player finds it.
        MediaPlayer player = new MediaPlayer();
        float seconds = 0;
        try {
            player.setDataSource(path);
            player.prepare();
            seconds = player.getDuration() / 1000f;
        } catch (Exception e) {
            e.printStackTrace();
        }
        player.release();
        File pcm = File.createTempFile("decoded", ".pcm", AppPaths.tempDir);
        new FFmpegCmd(seconds);
        if (!run(new String[]{"ffmpeg", "-i", path, "-vn", "-f", "s16le", "-ac", "1",
                "-ar", String.valueOf(SAMPLE_RATE), pcm.getAbsolutePath()}, listener)) {
            pcm.delete();
            return null;
        }
        try (InputStream in = new BufferedInputStream(new FileInputStream(pcm))) {
            byte[] buf = new byte[SAMPLES_PER_FRAME * 2];
            while (true) {
                int n = 0;
                for (int r; n < buf.length && (r = in.read(buf, n, buf.length - n)) > 0; ) n += r;
                int samples = n / 2;
                if (samples == 0) break;
                double sum = 0;
                for (int i = 0; i < samples; i++) {
                    int s = (short) ((buf[2 * i] & 0xff) | (buf[2 * i + 1] << 8));
                    sum += (double) s * s;
                }
                if (sf.numFrames == sf.frameGains.length) sf.frameGains = Arrays.copyOf(sf.frameGains, sf.numFrames * 2);
                sf.frameGains[sf.numFrames++] = (int) Math.sqrt(sum / samples);
            }
        } finally {
            pcm.delete();
        }
        return sf.numFrames == 0 ? null : sf;
    }

    /** Runs an FFmpeg command and waits for its end, handing its progress on as a fraction; true on success. */
    static boolean run(String[] cmd, final ProgressListener progress) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        final boolean[] success = new boolean[1];
        FFmpegCmd.exec(cmd, new listener.ProgressListener() {
            public void onProgress(float percent) {
                if (progress != null) progress.reportProgress(Math.min(1.0, percent / 100.0));
            }

            public void onFailure() {
                done.countDown();
            }

            public void onSuccess() {
                success[0] = true;
                done.countDown();
            }
        });
        done.await();
        return success[0];
    }

    public String getFiletype() {
        return filetype;
    }

    public int getSampleRate() {
        return SAMPLE_RATE;
    }

    public int getAvgBitrateKbps() {
        return (int) (file.length() * 8 / ((double) numFrames * SAMPLES_PER_FRAME / SAMPLE_RATE) / 1000);
    }

    public int getNumFrames() {
        return numFrames;
    }

    public int getSamplesPerFrame() {
        return SAMPLES_PER_FRAME;
    }

    public int[] getFrameGains() {
        return frameGains;
    }

    /** Writes lengthSec seconds from startSec of the file to out, encoded for out's extension. */
    public void writeFile(File out, double startSec, double lengthSec) throws IOException, InterruptedException {
        if (!run(new String[]{"ffmpeg", "-ss", String.format(Locale.US, "%.3f", startSec),
                "-t", String.format(Locale.US, "%.3f", lengthSec), "-i", file.getAbsolutePath(), "-vn",
                out.getAbsolutePath()}, null)) throw new IOException("FFmpeg could not write " + out);
    }
}
