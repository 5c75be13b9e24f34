/*
 * Shows the list of other apps with name and icon; tapping a row starts an ACTION_VIEW intent on
 * its link, which the system opens in whatever app handles it. The static loadIcon() downloads an
 * image on a fresh thread and posts the decoded bitmap back to the view, and the theme list reuses
 * it for thumbnails.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.day.video.maker.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import model.AppItem;

/** The more-apps list: icon and name of each app; a tap opens its link. */
public class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface ItemCallback {
    }

    public final Context context;
    public final ArrayList<AppItem> items;
    public final ItemCallback callback;

    public MediaAdapter(Context context, ArrayList<AppItem> items, ItemCallback callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
    }

    /** Fetches the picture at url off the UI thread and shows it in view. */
    public static void loadIcon(ImageView view, String url) {
        new Thread(() -> {
            // try-with-resources closes the stream; a network or read error is only printed, and
            // the view keeps whatever it showed before.
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // Views may only be changed on the UI thread, so the bitmap goes through
                // view.post; if decoding failed, the bitmap is null and the image is cleared.
                view.post(() -> view.setImageBitmap(bitmap));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_app, parent, false)) {
        };
        holder.itemView.setOnClickListener(v -> context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(items.get(holder.getAdapterPosition()).link))));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppItem item = items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.appName)).setText(item.name);
        loadIcon((ImageView) holder.itemView.findViewById(R.id.appIcon), item.icon);
    }
}
