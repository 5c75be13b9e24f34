/*
 * Closes the delete confirmation dialog it was built with when its button is tapped, leaving the
 * file and the list untouched.
 */
package com.drabedex.day.video.maker.activity;

import android.app.Dialog;
import android.view.View;

public final class CancelDeleteListener implements View.OnClickListener {
    public final Dialog dialog;

    public CancelDeleteListener(final Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        dialog.dismiss();
    }
}
