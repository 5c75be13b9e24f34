// Stand-in for Glide's generated request manager (GlideRequests): starts loads for one context.
package imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.Glide;

public class GlideRequests {
    public static final BitmapFactory.Options BITMAP_OPTIONS = new BitmapFactory.Options();
    public final Glide glide;
    public final Context context;

    public GlideRequests(Glide glide, Context context) {
        this.glide = glide;
        this.context = context;
    }

    public GlideRequestBuilder<Bitmap> load(String path) {
        return new GlideRequestBuilder<>(glide, this, Bitmap.class, context).load(path);
    }
}
