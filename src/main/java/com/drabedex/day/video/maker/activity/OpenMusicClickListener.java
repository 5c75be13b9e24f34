/*
 * Click handler that silences all playback in the single-photo editor, both preview and music,
 * before opening the music picker screen.
 */
package com.drabedex.day.video.maker.activity;

import android.content.Intent;
import android.view.View;

public final class OpenMusicClickListener implements View.OnClickListener {

    public final SinglePhotoEffectActivity activity;

    public OpenMusicClickListener(SinglePhotoEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.previewPlayer.stopPreview();

        if (null != activity.musicPlayer) {
            activity.musicPlayer.stop();
        }

        activity.stopMusic();
        activity.hideEditors();

        // Request code 101 lets the activity tell this result apart from others when it comes
        // back.
        activity.startActivityForResult(new Intent(activity, MusicSelectActivity.class), 101);

    }
}
