/*
 * Lists the device's photo albums and keeps MyApplication.albumImages filled with the photos of
 * the album in focus. The constructor reads every image from the MediaStore once per project,
 * newest first. It groups the images by album name into the static albums map and puts each
 * album's first, and so newest, photo into app.imageFolders, which both counts and labels the
 * rows. show() copies one album's list into app.albumImages: the constructor calls it for the
 * first album, and a tap calls it for the tapped album before redrawing and handing that album's
 * photo to the listener.
 */
package adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.day.video.maker.R;
import com.drabedex.day.video.maker.utils.MyApplication;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Objects;

import listener.TaskListener;
import model.ImageItem;

/**
 * The albums of the device's photos (MyApplication.imageFolders, one first photo per album). A tap
 * puts that album's photos into MyApplication.albumImages, which ImageAdapter shows.
 */
public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // The photos of each album, kept while the project's album list is, so the selection counts
    // on the items last.
    static final LinkedHashMap<String, ArrayList<ImageItem>> albums = new LinkedHashMap<>();
    public final MyApplication app = MyApplication.instance;
    public TaskListener<Object> listener;
    public String selected;

    public AlbumAdapter(Context context) {
        // The list is read again when a new project has cleared it.
        if (app.imageFolders.isEmpty()) {
            albums.clear();
            // Sorted by DATE_ADDED descending, so the first row seen for each album is its newest
            // photo, and that item becomes the album's thumbnail.
            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ImageItem item = new ImageItem();
                    item.path = cursor.getString(0);
                    item.folderName = cursor.getString(1);
                    ArrayList<ImageItem> photos = albums.get(item.folderName);
                    if (photos == null) {
                        // A new album name gets its own list and one entry in imageFolders; the
                        // LinkedHashMap's insertion order keeps albums in the order their newest
                        // photos appear.
                        albums.put(item.folderName, photos = new ArrayList<>());
                        app.imageFolders.add(item);
                    }
                    photos.add(item);
                }
                cursor.close();
            }
        }
        if (!app.imageFolders.isEmpty()) {
            show(app.imageFolders.get(0).folderName);
        }
    }

    void show(String folderName) {
        selected = folderName;
        app.albumImages.clear();
        // Only the list's contents are copied, so clearing albumImages later leaves the album's
        // own list in the map intact.
        app.albumImages.addAll(albums.get(folderName));
    }

    @Override
    public int getItemCount() {
        return app.imageFolders.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album, parent, false)) {
        };
        holder.itemView.setOnClickListener(v -> {
            ImageItem item = app.imageFolders.get(holder.getAdapterPosition());
            show(item.folderName);
            // A full redraw moves the highlight from the old album to the new one.
            notifyDataSetChanged();
            listener.onResult(item);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageItem item = app.imageFolders.get(position);
        ((ImageView) holder.itemView.findViewById(R.id.albumThumb)).setImageBitmap(ImageAdapter.thumb(item.path));
        ((TextView) holder.itemView.findViewById(R.id.albumName)).setText(item.folderName + " (" + albums.get(item.folderName).size() + ")");
        holder.itemView.setBackgroundColor(Objects.equals(item.folderName, selected) ? 0x40FF5722 : 0);
    }
}
