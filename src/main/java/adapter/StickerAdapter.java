/*
 * Shows each sticker drawable in a row and reports the tapped one's resource id to the listener
 * that callers set.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.day.video.maker.R;

/** The sticker pictures; a tap hands the picture's resource id to the listener. */
public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnStickerClickListener {
        void onStickerClick(Integer resId);
    }

    /**
     * Drawable resource ids, kept as given and indexed by adapter position both when binding and
     * on a tap.
     */
    public final Integer[] images;
    public OnStickerClickListener listener;

    public StickerAdapter(Context context, Integer[] images) {
        this.images = images;
    }

    @Override
    public int getItemCount() {
        return images.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker, parent, false)) {
        };
        // The id is read at tap time from the holder's current position, not the position it was
        // bound at.
        holder.itemView.setOnClickListener(v -> listener.onStickerClick(images[holder.getAdapterPosition()]));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(images[position]);
    }
}
