/*
 * Forwards each click on the view it is set on to the controller's pause method, holding nothing
 * but that controller.
 */
package audio;

import android.view.View;

public class PauseClickListener implements View.OnClickListener {
    final AudioPlayerController controller;

    public PauseClickListener(AudioPlayerController controller) {
        this.controller = controller;
    }

    public void onClick(View v) {
        controller.pause();
    }
}
