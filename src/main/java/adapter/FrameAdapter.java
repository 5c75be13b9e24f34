/*
 * Offers a row of frame choices, highlights the tapped one and passes its drawable id to the
 * listener, or -1 for the first entry, which stands for no frame.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.day.video.maker.R;

/** The frame pictures, after a first "no frame" entry that gives -1. The chosen one is marked. */
public class FrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface FrameSelectionListener {
        void onFrameSelected(int resId);
    }

    /**
     * Index 0 holds -1 rather than a drawable, so binding never passes it to setImageResource.
     */
    static final int[] frames = {-1, R.drawable.frame1, R.drawable.frame2, R.drawable.frame3, R.drawable.frame4};
    public final FrameSelectionListener listener;
    public int selected;

    public FrameAdapter(FrameSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return frames.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_frame, parent, false)) {
        };
        holder.itemView.setOnClickListener(v -> {
            // selected is an index into frames; its starting value of 0 marks the no-frame entry
            // as chosen.
            selected = holder.getAdapterPosition();
            notifyDataSetChanged();
            listener.onFrameSelected(frames[selected]);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageView view = (ImageView) holder.itemView;
        // The no-frame entry shows the platform's close icon in place of a frame picture.
        view.setImageResource(position == 0 ? android.R.drawable.ic_menu_close_clear_cancel : frames[position]);
        view.setBackgroundColor(position == selected ? 0xFFFF5722 : 0xFF444444);
    }
}
