// Stand-in for JiaoZi video player (cn.jzvd): the player with a thumbnail over the video; a tap starts, pauses or resumes it.
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class JZVideoPlayerStandard extends JZVideoPlayer {
    public final ImageView thumbImageView;
    // Leaves full screen; the player has no full screen of its own, so it stays hidden.
    public final ImageView tinyBackImageView;

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tinyBackImageView = new ImageView(context);
        tinyBackImageView.setVisibility(View.GONE);
        tinyBackImageView.setOnClickListener(v -> currentScreen = 0);
        addView(tinyBackImageView);
        setOnClickListener(v -> {
            if (JZVideoPlayerManager.current != this) {
                onEvent(ON_CLICK_START);
                startVideo();
            } else if (videoView.isPlaying()) {
                onEvent(ON_CLICK_PAUSE);
                videoView.pause();
            } else {
                onEvent(ON_CLICK_RESUME);
                videoView.start();
            }
        });
    }

    @Override
    public void startVideo() {
        super.startVideo();
        thumbImageView.setVisibility(View.GONE);
    }
}
