/*
 * Opens a confirmation dialog for deleting the video at one adapter position; the adapter creates
 * one of these on each bind. The yes button gets a ConfirmDeleteListener that reads this
 * listener's adapter and position, and the no button gets a CancelDeleteListener that only closes
 * the dialog.
 */
package com.drabedex.day.video.maker.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import com.drabedex.day.video.maker.R;

public final class DeleteClickListener implements View.OnClickListener {
    public final SavedVideoActivity.VideoAdapter adapter;
    public final int position;

    public DeleteClickListener(SavedVideoActivity.VideoAdapter videoAdapter, int adapterPosition) {
        this.adapter = videoAdapter;
        this.position = adapterPosition;
    }

    @Override
    public final void onClick(final View view) {
        final Dialog mDialog = new Dialog(adapter.mContext, R.style.WideDialog);
        // The no-title feature must be requested before setContentView, or the platform throws.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCancelable(true);
        mDialog.setContentView(R.layout.dialog_delete);
        // A transparent window background lets the dialog layout's own shape show.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mDialog.findViewById(R.id.btn_yes).setOnClickListener(new com.drabedex.day.video.maker.activity.ConfirmDeleteListener(this, mDialog));

        mDialog.findViewById(R.id.btn_no).setOnClickListener(new com.drabedex.day.video.maker.activity.CancelDeleteListener(mDialog));

        mDialog.show();
    }
}
