// Stand-in for Glide (image loading library): one per app; its disk cache holds the video frames that ffmpeg takes.
package com.bumptech.glide;

import android.content.Context;

import java.io.File;

public class Glide {
    static Glide glide;
    public final Engine engine = new Engine();

    public static synchronized Glide get(Context context) {
        if (glide == null) {
            glide = new Glide();
            glide.engine.diskCacheProvider.dir = new File(context.getCacheDir(), "image_manager_disk_cache");
        }
        return glide;
    }

    public static RequestManagerRetriever getRetriever(Context context) {
        return new RequestManagerRetriever(get(context));
    }

    // No memory cache is kept, so there is nothing to free.
    public void clearMemory() {
    }

    public static class RequestManagerRetriever {
        final Glide glide;

        RequestManagerRetriever(Glide glide) {
            this.glide = glide;
        }

        public RequestManager get(Context context) {
            return new RequestManager(glide, context);
        }
    }

    public static class Engine {
        public final DiskCache diskCacheProvider = new DiskCache();
    }

    public static class DiskCache {
        File dir;

        public DiskCache getDiskCache() {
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
