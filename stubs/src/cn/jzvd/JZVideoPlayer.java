// Stand-in for JiaoZi video player (cn.jzvd): a frame holding a VideoView that plays the file given to setUp.
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

public class JZVideoPlayer extends FrameLayout {
    // Event types sent to the listener.
    static final int ON_CLICK_START = 0, ON_CLICK_PAUSE = 3, ON_CLICK_RESUME = 4, ON_AUTO_COMPLETE = 6;
    static JZUserActionStandard userAction;
    public int currentScreen;
    public String url;
    public final VideoView videoView;

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnCompletionListener(mp -> onEvent(ON_AUTO_COMPLETE));
    }

    public static void setJzUserAction(JZUserActionStandard action) {
        userAction = action;
    }

    public static void releaseAllVideos() {
        if (JZVideoPlayerManager.current != null) {
            JZVideoPlayerManager.current.videoView.stopPlayback();
            JZVideoPlayerManager.current = null;
        }
    }

    public void setUp(String url, int screen, String title) {
        this.url = url;
        // The title argument is ignored here, while the library's standard player shows it as the
        // video's title.
        currentScreen = screen;
    }

    public void startVideo() {
        releaseAllVideos();
        JZVideoPlayerManager.current = this;
        videoView.setVideoPath(url);
        videoView.start();
    }

    void onEvent(int type) {
        if (userAction != null) {
            userAction.onEvent(type, url, currentScreen);
        }
    }
}
