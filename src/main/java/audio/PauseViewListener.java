package audio;

import android.view.View;

/** On pause: the pause button hides and the play button shows. */
public class PauseViewListener implements Runnable {
    final AudioPlayerController controller;

    public PauseViewListener(AudioPlayerController controller) {
        this.controller = controller;
    }

    public void run() {
        controller.pauseView.setVisibility(View.GONE);
        controller.playView.setVisibility(View.VISIBLE);
    }
}
