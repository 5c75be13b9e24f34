/*
 * Forwards each click on the view it is set on to the controller's play method, holding nothing
 * but that controller.
 */
package audio;

import android.view.View;

public class PlayClickListener implements View.OnClickListener {
    final AudioPlayerController controller;

    public PlayClickListener(AudioPlayerController controller) {
        this.controller = controller;
    }

    public void onClick(View v) {
        controller.play();
    }
}
