/*
 * Click listener that only dismisses the dialog it was given; the exit dialog's No button uses it.
 */
package com.drabedex.day.video.maker.activity;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogListener implements View.OnClickListener{

    public final Dialog dialog;

    public DismissDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
