// Stand-in for Glide's generated request builder: decodes a picture file, or the first frame of a video, on the calling thread.
package imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import imagecache.CacheStrategy;
import imagekey.TimeSignature;
import imagetarget.ImageTarget;

public class GlideRequestBuilder<T> {
    final Glide glide;
    BitmapFactory.Options options;
    String path;

    public GlideRequestBuilder(Glide glide, GlideRequests requests, Class<T> type, Context context) {
        this.glide = glide;
    }

    public GlideRequestBuilder<T> apply(BitmapFactory.Options options) {
        this.options = options;
        return this;
    }

    public GlideRequestBuilder<T> load(String path) {
        this.path = path;
        return this;
    }

    // Pictures are decoded afresh each time, so the cache key and strategy change nothing.
    public GlideRequestBuilder<T> signature(TimeSignature signature) {
        return this;
    }

    public GlideRequestBuilder<T> diskCacheStrategy(CacheStrategy strategy) {
        return this;
    }

    public void into(ImageTarget<T> target, GlideRequestBuilder<T> request) {
        target.onResourceReady(decode());
    }

    public void into(ImageView view) {
        view.setImageBitmap(decode());
    }

    Bitmap decode() {
        String file = path.matches("(?i).*\\.(mp4|3gp|mkv|webm|mov|avi|m4v)") ? glide.i.f.frame(path) : path;
        return BitmapFactory.decodeFile(file, options);
    }
}
