package audio;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An audio file decoded by the system's ffmpeg program to 16-bit mono PCM at 44.1 kHz, kept as one
 * gain (RMS) per frame of 1024 samples for the waveform; writes a part of the file with ffmpeg.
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
    volatile double durationSec;

    /** Null when the name has no extension or ffmpeg decodes no sound from it. */
    public static SoundFile create(String path, ProgressListener listener) throws IOException, InterruptedException {
        File f = new File(path);
        String[] parts = f.getName().toLowerCase(Locale.ENGLISH).split("\\.");
        if (parts.length < 2) return null;
        final SoundFile sf = new SoundFile();
        sf.file = f;
        sf.filetype = parts[parts.length - 1];
        final Process p = new ProcessBuilder("ffmpeg", "-nostdin", "-hide_banner", "-nostats", "-i", path,
                "-vn", "-f", "s16le", "-ac", "1", "-ar", String.valueOf(SAMPLE_RATE), "-").start();
        // ffmpeg tells the input's length on stderr; it is read aside so neither pipe stalls.
        Thread err = new Thread() {
            public void run() {
                Pattern dur = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(\\.\\d+)?)");
                try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getErrorStream()))) {
                    for (String line; (line = r.readLine()) != null; ) {
                        Matcher m = dur.matcher(line);
                        if (m.find() && sf.durationSec == 0)
                            sf.durationSec = Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60
                                    + Double.parseDouble(m.group(3));
                    }
                } catch (IOException ignored) {
                }
            }
        };
        err.start();
        InputStream in = p.getInputStream();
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
            if (listener != null && sf.durationSec > 0 && sf.numFrames % 100 == 0)
                listener.reportProgress(Math.min(1.0, sf.numFrames * (double) SAMPLES_PER_FRAME / SAMPLE_RATE / sf.durationSec));
        }
        p.waitFor();
        err.join();
        if (sf.numFrames == 0) return null;
        if (listener != null) listener.reportProgress(1.0);
        return sf;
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
        Process p = new ProcessBuilder("ffmpeg", "-nostdin", "-y", "-v", "error",
                "-ss", String.format(Locale.US, "%.3f", startSec), "-t", String.format(Locale.US, "%.3f", lengthSec),
                "-i", file.getAbsolutePath(), "-vn", out.getAbsolutePath()).redirectErrorStream(true).start();
        p.getInputStream().readAllBytes();
        if (p.waitFor() != 0) throw new IOException("ffmpeg could not write " + out);
    }
}
