package helper;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.util.List;

/** Plays theme frames as an animation over the preview. */
public class FrameAnimationManager {
    public static FrameAnimationManager instance;
    public final Handler handler;

    public FrameAnimationManager(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    /** Shows the picture files one after another in the view, looping, while running. */
    public class FrameSequence implements Runnable {
        public final ImageView view;
        public final List<String> frames;
        public boolean running;
        public int index;

        public FrameSequence(ImageView view, List<String> frames) {
            this.view = view;
            this.frames = frames;
        }

        public synchronized void start() {
            running = true;
            handler.removeCallbacks(this);
            handler.post(this);
        }

        @Override
        public synchronized void run() {
            if (!running || frames.isEmpty()) {
                return;
            }
            view.setImageBitmap(BitmapFactory.decodeFile(frames.get(index)));
            index = (index + 1) % frames.size();
            // 20 frames a second, as in the exported video.
            handler.postDelayed(this, 50);
        }
    }
}
