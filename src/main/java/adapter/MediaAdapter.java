/*
 * Lists downloadable themes by name and thumbnail for the effect screen. A tap shows the
 * activity's progress dialog, downloads the theme's archive from item.assets on a new thread and
 * unzips it into the theme folder. Back on the UI thread it dismisses the dialog, then either
 * returns the theme name as the result and finishes, or shows a toast.
 */
package adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.day.video.maker.R;
import com.drabedex.day.video.maker.activity.PhotoCropActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import helper.ThemeUtils;
import model.ImageData;

/**
 * The themes offered by the theme server: thumbnail and name. A tap downloads the theme's zip,
 * unpacks it into the theme folder and answers the effect screen with "result" = its name.
 */
public class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final PhotoCropActivity activity;
    public final ArrayList<ImageData> items;

    public MediaAdapter(PhotoCropActivity activity, ArrayList<ImageData> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme, parent, false)) {
        };
        holder.itemView.setOnClickListener(v -> {
            ImageData item = items.get(holder.getAdapterPosition());
            activity.progressDialog.show();
            new Thread(() -> {
                boolean done = false;
                // try-with-resources closes the stream whether the unzip succeeds or throws.
                try (InputStream in = new URL(item.assets).openStream()) {
                    ThemeUtils.unzip(in, ThemeUtils.getThemeDir(activity));
                    done = true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Copied into an effectively final local because the UI-thread lambda cannot
                // capture done, which is reassigned.
                boolean unpacked = done;
                activity.runOnUiThread(() -> {
                    // The dialog is dismissed whether or not the download worked.
                    activity.progressDialog.dismiss();
                    if (unpacked) {
                        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("result", item.name));
                        activity.finish();
                    } else {
                        Toast.makeText(activity, "Download failed", Toast.LENGTH_SHORT).show();
                    }
                });
            }).start();
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageData item = items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.themeName)).setText(item.name);
        // The thumbnail is fetched by the more-apps adapter's loader, off the UI thread.
        adapters.MediaAdapter.loadIcon((ImageView) holder.itemView.findViewById(R.id.themeThumb), item.thumb);
    }
}
