/*
 * Carries out a confirmed delete. It reads the item at the owner's stored position, deletes that
 * file, asks the media scanner to rescan its path, then drops the item from the adapter's list and
 * refreshes the grid. When the list becomes empty it shows the activity's empty-state layout, and
 * it closes the dialog last.
 */
package com.drabedex.day.video.maker.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

public final class ConfirmDeleteListener implements View.OnClickListener {
    public final com.drabedex.day.video.maker.activity.DeleteClickListener owner;
    public final Dialog dialog;

    public ConfirmDeleteListener(final com.drabedex.day.video.maker.activity.DeleteClickListener owner, final Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        final File file =
            new File(((SavedVideoActivity.VideoItem) owner.adapter.mListData.get(owner.position)).path);

        // The boolean from delete is not checked, so the steps below run whether or not the file
        // was removed.
        file.delete();

        // The scan broadcast for the deleted path lets the media store drop its record of the
        // file.
        final Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        final Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        owner.adapter.mContext.sendBroadcast(mediaScanIntent);

        owner.adapter.mListData.remove(owner.position);
        // notify the removal, then rebind the items that moved up
        owner.adapter.notifyItemRemoved(owner.position);
        owner.adapter.notifyItemRangeChanged(owner.position, owner.adapter.mListData.size());
        if (owner.adapter.mListData.isEmpty()) {
            // mActivity is set by the adapter's constructor; the check keeps the empty-state step
            // from running without it.
            if (owner.adapter.mActivity != null) {
                owner.adapter.mActivity.dEmpty.setVisibility(View.VISIBLE);
            }
        }

        dialog.dismiss();
    }
}
