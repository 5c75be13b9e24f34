/*
 * Called back after the selection changes. It rewrites the selected-images counter from the app's
 * selectedImages list and redraws the image adapter's items.
 */
package app.effect;

import com.drabedex.day.video.maker.activity.PhotoSelectActivity;

import listener.TaskListener;
import model.ImageItem;

    public class PhotoSelectCountListener implements TaskListener<Object> {
        public final PhotoSelectActivity activity;

        public PhotoSelectCountListener(PhotoSelectActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onResult(ImageItem imageItem) {
            // The builder only turns the size into text, so 0 selected shows "0".
            activity.imageCountText.setText(new StringBuilder("").append(String.valueOf(activity.app.selectedImages.size())).append("").toString());
            activity.imageAdapter.notifyDataSetChanged();
        }
    }
