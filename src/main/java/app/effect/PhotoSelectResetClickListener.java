/*
 * Clears every selected image through the app object, then resets the counter and both lists on
 * the select screen.
 */
package app.effect;

import android.view.View;

import com.drabedex.day.video.maker.activity.PhotoSelectActivity;

    public class PhotoSelectResetClickListener implements View.OnClickListener {
        public final PhotoSelectActivity activity;

        public PhotoSelectResetClickListener(PhotoSelectActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Removing from the last index down keeps the indices still to visit valid. With 3
            // images it removes index 2, then 1, then 0.
            for (int i = (activity.app.selectedImages.size()) - 1; i >= 0; i--) {
                activity.app.removeSelectedImage(i);
            }
            activity.imageCountText.setText("0");
            activity.selectedAdapter.notifyDataSetChanged();
            activity.imageAdapter.notifyDataSetChanged();
        }
    }
