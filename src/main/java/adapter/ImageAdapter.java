/*
 * Shows the photos of the album in focus from MyApplication.albumImages, each with its selection
 * count, and supplies the shared thumb() cache that the album and selected-photo lists also use.
 */
package adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.day.video.maker.R;
import com.drabedex.day.video.maker.activity.PhotoSelectActivity;
import com.drabedex.day.video.maker.activity.StartActivity;
import com.drabedex.day.video.maker.utils.MyApplication;

import listener.TaskListener;
import model.ImageItem;

/**
 * The photos of the chosen album (MyApplication.albumImages), with how often each is selected. In
 * photo-video mode a tap adds the photo to the selection; either way the listener is told.
 */
public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The cache is bounded by bytes, not entries: sizeOf returns each bitmap's byte count, so it
     * holds up to 16 MiB (16 << 20) of thumbnails and evicts the least recently used ones beyond
     * that.
     */
    static final LruCache<String, Bitmap> thumbs = new LruCache<String, Bitmap>(16 << 20) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    public final MyApplication app = MyApplication.instance;
    public TaskListener<Object> listener;

    public ImageAdapter(PhotoSelectActivity activity) {
    }

    /** A small copy of the picture file (about 200 px on its short side), kept in a cache. */
    public static Bitmap thumb(String path) {
        Bitmap bitmap = thumbs.get(path);
        if (bitmap == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the picture's size, without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // For a 4000 x 3000 photo, 3000 / 200 gives 15; the decoder rounds this down to a
            // power of two, 8, and yields 500 x 375. If the file cannot be read, the sizes are -1,
            // the quotient is 0 and max() keeps the sample size at 1.
            options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / 200);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(path, options);
            // A failed decode is not cached, so it is tried again on the next bind.
            if (bitmap != null) {
                thumbs.put(path, bitmap);
            }
        }
        return bitmap;
    }

    @Override
    public int getItemCount() {
        return app.albumImages.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false)) {
        };
        holder.itemView.setOnClickListener(v -> {
            ImageItem item = app.albumImages.get(holder.getAdapterPosition());
            if (StartActivity.photoVideoMode) {
                // Each tap appends the item again, so one photo can sit in the selection several
                // times, and selectedCount goes up with every tap.
                app.selectedImages.add(item);
                item.selectedCount++;
                // Rebinds just this row so its count badge updates.
                onBindViewHolder(holder, holder.getAdapterPosition());
            }
            listener.onResult(item);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageItem item = app.albumImages.get(position);
        ((ImageView) holder.itemView.findViewById(R.id.imageThumb)).setImageBitmap(thumb(item.path));
        TextView count = holder.itemView.findViewById(R.id.imageCount);
        count.setText(String.valueOf(item.selectedCount));
        count.setVisibility(item.selectedCount > 0 ? View.VISIBLE : View.GONE);
    }
}
