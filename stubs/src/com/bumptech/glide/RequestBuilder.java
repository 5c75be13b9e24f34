// Stand-in for Glide's RequestBuilder: decodes a picture file, or the first frame of a video, on the calling thread.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.signature.ObjectKey;

public class RequestBuilder<T> {
    final Glide glide;
    BitmapFactory.Options options;
    String path;

    public RequestBuilder(Glide glide, RequestManager requests, Class<T> type, Context context) {
        this.glide = glide;
    }

    public RequestBuilder<T> apply(BitmapFactory.Options options) {
        this.options = options;
        return this;
    }

    public RequestBuilder<T> load(String path) {
        this.path = path;
        return this;
    }

    // Pictures are decoded afresh each time, so the cache key and strategy change nothing.
    public RequestBuilder<T> signature(ObjectKey signature) {
        return this;
    }

    public RequestBuilder<T> diskCacheStrategy(DiskCacheStrategy strategy) {
        return this;
    }

    public void into(CustomTarget<T> target, RequestBuilder<T> request) {
        target.onResourceReady(decode());
    }

    public void into(ImageView view) {
        view.setImageBitmap(decode());
    }

    Bitmap decode() {
        String file = path.matches("(?i).*\\.(mp4|3gp|mkv|webm|mov|avi|m4v)") ? glide.engine.diskCacheProvider.frame(path) : path;
        return BitmapFactory.decodeFile(file, options);
    }
}
