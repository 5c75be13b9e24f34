/*
 * Builds the music screen's song list in its constructor: audio rows from the media store, sorted
 * by title, are copied into the shared MyApplication.audioList, and a ListView over the static
 * musicAdapter is added to the activity's pager. A tap stores the row in MyApplication.audioIndex,
 * shows the player controls and asks the activity to play that path. The adapter then redraws, and
 * getView highlights the row whose position equals audioIndex.
 */
package music;

import android.database.Cursor;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drabedex.day.video.maker.activity.MusicSelectActivity;
import com.drabedex.day.video.maker.utils.MyApplication;

import java.util.Locale;

import model.MusicTrack;

/**
 * The song list of the music screen: reads the device's songs from the media store into
 * MyApplication.audioList and shows them in a list inside the screen's pager; a tap plays the song
 * and makes it the current entry, which the list marks.
 */
public class MusicListController {
    public interface MusicListListener {
        void playAudio(String path);
    }

    public static MusicAdapter musicAdapter;
    final MusicSelectActivity activity;

    public MusicListController(final MusicSelectActivity activity) {
        this.activity = activity;
        // Cleared first, so building the controller again does not append the songs a second time.
        MyApplication.audioList.clear();
        // The projection columns are read below by index (0 title, 1 path, 2 duration), so their
        // order here must stay in step with those reads.
        Cursor c = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION},
                null, null, MediaStore.Audio.Media.TITLE);
        // A null cursor leaves the list empty, and the adapter then shows no rows.
        if (c != null) {
            while (c.moveToNext()) {
                MusicTrack track = new MusicTrack();
                track.name = c.getString(0);
                track.path = c.getString(1);
                track.duration = c.getInt(2);
                MyApplication.audioList.add(track);
            }
            c.close();
        }
        musicAdapter = new MusicAdapter();
        ListView list = new ListView(activity);
        list.setBackgroundColor(Color.WHITE);
        list.setAdapter(musicAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyApplication.audioIndex = position;
                activity.playMode = 0;
                activity.playAudioLayout.setVisibility(View.VISIBLE);
                activity.playAudio(MyApplication.audioList.get(position).path);
                // Redraws every row, so the tapped row takes the highlight and the previous
                // current row loses it.
                musicAdapter.refresh();
            }
        });
        activity.viewPager.addView(list);
    }

    public class MusicAdapter extends BaseAdapter {
        public int getCount() {
            return MyApplication.audioList.size();
        }

        public Object getItem(int position) {
            return MyApplication.audioList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are only ever TextViews created here, so a recycled view is cast back and its
            // text, padding and colours are all set again.
            TextView row = convertView != null ? (TextView) convertView : new TextView(activity);
            MusicTrack track = MyApplication.audioList.get(position);
            // Turns milliseconds into whole seconds, then minutes and zero-padded seconds: 125000
            // ms gives s = 125 and "2:05".
            int s = (int) (track.duration / 1000);
            row.setText(String.format(Locale.US, "%s  %d:%02d", track.name, s / 60, s % 60));
            // 14 dp in pixels: at density 2 this is 28.
            int pad = (int) (14 * activity.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            boolean current = position == MyApplication.audioIndex;
            row.setBackgroundColor(current ? Color.rgb(60, 140, 220) : Color.TRANSPARENT);
            row.setTextColor(current ? Color.WHITE : Color.DKGRAY);
            return row;
        }

        public void refresh() {
            notifyDataSetChanged();
        }
    }
}
