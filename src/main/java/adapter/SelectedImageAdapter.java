package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.day.video.maker.R;
import com.drabedex.day.video.maker.utils.MyApplication;

import listener.TaskListener;
import model.ImageItem;

/**
 * The selected photos (MyApplication.selectedImages). Where a listener is set (the strips of the
 * picker and the preview) a tap takes the photo out of the selection and tells the listener.
 */
public class SelectedImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public MyApplication application = MyApplication.instance;
    public TaskListener<Object> listener;

    public SelectedImageAdapter(Context context) {
    }

    @Override
    public int getItemCount() {
        return application.selectedImages.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected_image, parent, false)) {
        };
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                int position = holder.getAdapterPosition();
                ImageItem item = application.selectedImages.get(position);
                application.removeSelectedImage(position);
                // Frames rendered from this position on no longer fit.
                application.minChangedPosition = Math.min(application.minChangedPosition, position);
                notifyDataSetChanged();
                listener.onResult(item);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView.findViewById(R.id.selectedThumb)).setImageBitmap(ImageAdapter.thumb(application.selectedImages.get(position).path));
    }
}
