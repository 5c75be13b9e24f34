package adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.day.video.maker.R;
import com.drabedex.day.video.maker.activity.VideoPhotoActivity;
import com.drabedex.day.video.maker.service.ImageCreatorService;
import com.drabedex.day.video.maker.utils.MyApplication;

import themes.ThemeSong;

/**
 * The slideshow themes. A choice sets MyApplication.selectedTheme and renders the frames again
 * from the start, with the theme's song unless the user chose music.
 */
public class AnimationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final VideoPhotoActivity activity;
    public final MyApplication app = MyApplication.instance;

    public AnimationAdapter(VideoPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return ThemeSong.values().length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_animation, parent, false)) {
        };
        holder.itemView.setOnClickListener(v -> {
            ThemeSong theme = ThemeSong.values()[holder.getAdapterPosition()];
            if (theme == app.selectedTheme) {
                return;
            }
            app.selectedTheme = theme;
            notifyDataSetChanged();
            // As when the photos change: the service stops, and a second later the frames are
            // cleared and rendered again with the new theme.
            MyApplication.stopCreation = true;
            activity.stopService(new Intent(activity, ImageCreatorService.class));
            activity.playback.stop();
            activity.seekBar.postDelayed(() -> {
                MyApplication.stopCreation = false;
                app.frameImagePaths.clear();
                app.minChangedPosition = Integer.MAX_VALUE;
                activity.startService(new Intent(activity, ImageCreatorService.class).putExtra("selected_theme", app.getThemeName()));
                // As in onCreate: the theme's song is extracted first, and that task resumes.
                if (app.customMusic) {
                    activity.playback.resume();
                } else {
                    activity.new AudioExtractTask().start();
                }
            }, 1000);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThemeSong theme = ThemeSong.values()[position];
        TextView view = (TextView) holder.itemView;
        view.setText(theme.toString());
        view.setBackgroundColor(theme == app.selectedTheme ? 0xFFFF5722 : 0xFF444444);
    }
}
