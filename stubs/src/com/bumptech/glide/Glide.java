// Stand-in for Glide (image loading library): one per app; its disk cache holds the video frames that ffmpeg takes.
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;

import java.io.File;

import imageload.GlideRequests;

public class Glide {
    static Glide glide;
    public final Engine i = new Engine();

    public static synchronized Glide get(Context context) {
        if (glide == null) {
            glide = new Glide();
            glide.i.f.dir = new File(context.getCacheDir(), "image_manager_disk_cache");
        }
        return glide;
    }

    public static Glide c(Context context) {
        return get(context);
    }

    public static Retriever d(Context context) {
        return new Retriever(get(context));
    }

    // No memory cache is kept, so there is nothing to free.
    public void clearMemory() {
    }

    public static class Retriever {
        final Glide glide;

        Retriever(Glide glide) {
            this.glide = glide;
        }

        public GlideRequests c(Context context) {
            return new GlideRequests(glide, context);
        }

        public GlideRequests d(Activity activity) {
            return new GlideRequests(glide, activity);
        }
    }

    public static class Engine {
        public final DiskCache f = new DiskCache();
    }

    public static class DiskCache {
        File dir;

        public DiskCache a() {
            return this;
        }

        public void clear() {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        }

        // Path of a PNG holding the first frame of the video, taken with ffmpeg once per video file version.
        public String frame(String video) {
            File out = new File(dir, Integer.toHexString((video + new File(video).lastModified()).hashCode()) + ".png");
            if (!out.exists()) {
                dir.mkdirs();
                try {
                    Process p = new ProcessBuilder("ffmpeg", "-y", "-nostdin", "-loglevel", "error", "-i", video,
                            "-frames:v", "1", out.getPath()).redirectErrorStream(true)
                            .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
                    if (p.waitFor() != 0) {
                        out.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return out.getPath();
        }
    }
}
