// Stand-in for Glide's RequestManager: starts loads for one context.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class RequestManager {
    public static final BitmapFactory.Options DECODE_TYPE_BITMAP = new BitmapFactory.Options();
    public final Glide glide;
    public final Context context;

    public RequestManager(Glide glide, Context context) {
        this.glide = glide;
        this.context = context;
    }

    /**
     * Builds a Bitmap request; Glide's load(String) builds a Drawable one.
     */
    public RequestBuilder<Bitmap> load(String path) {
        return new RequestBuilder<>(glide, this, Bitmap.class, context).load(path);
    }
}
