package audio;

import android.view.View;

/** On play: the play button hides and the pause button shows. */
public class PlayViewListener implements Runnable {
    final AudioPlayerController controller;

    public PlayViewListener(AudioPlayerController controller) {
        this.controller = controller;
    }

    public void run() {
        controller.playView.setVisibility(View.GONE);
        controller.pauseView.setVisibility(View.VISIBLE);
    }
}
