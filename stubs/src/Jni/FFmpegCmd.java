// Stand-in for the FFmpeg JNI wrapper (Jni.FFmpegCmd): runs Debian's ffmpeg program on the arguments in a background thread and reports its progress.
package Jni;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import listener.ProgressListener;

public class FFmpegCmd {
    static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    // Length the progress is measured against, as the caller gives it (seconds).
    static float duration;

    public FFmpegCmd(float duration) {
        FFmpegCmd.duration = duration;
    }

    public static void exec(String[] args, final ProgressListener listener) {
        final List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-y"));
        cmd.addAll(Arrays.asList(args).subList(args.length > 0 && args[0].equals("ffmpeg") ? 1 : 0, args.length));
        final float total = duration;
        new Thread() {
            @Override
            public void run() {
                try {
                    Process p = new ProcessBuilder(cmd).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
                    BufferedReader err = new BufferedReader(new InputStreamReader(p.getErrorStream()));
                    // Progress lines end in \r, which readLine also takes as a line end.
                    for (String line; (line = err.readLine()) != null; ) {
                        Matcher m = TIME.matcher(line);
                        if (m.find()) {
                            float seconds = Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Float.parseFloat(m.group(3));
                            listener.onProgress(seconds * 100f / total);
                        }
                    }
                    if (p.waitFor() == 0) {
                        listener.onSuccess();
                        return;
                    }
                } catch (IOException | InterruptedException e) {
                    e.printStackTrace();
                }
                listener.onFailure();
            }
        }.start();
    }
}
