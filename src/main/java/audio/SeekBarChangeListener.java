/*
 * Moves the controller's player when the user drags the bar and updates the start label from the
 * same value. Drag start and drag stop do nothing.
 */
package audio;

import android.widget.SeekBar;

/** Seeks the player to where the user drags the bar. */
public class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    final AudioPlayerController controller;

    public SeekBarChangeListener(AudioPlayerController controller) {
        this.controller = controller;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made from code arrive with fromUser false and are skipped, so they never seek.
        // No seek is tried while the player is null.
        if (fromUser && controller.player != null) {
            controller.player.seekTo(progress);
            controller.updateStartTxt(progress);
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
