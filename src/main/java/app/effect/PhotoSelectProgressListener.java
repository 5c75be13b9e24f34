/*
 * Task callback that refreshes the image list and shows the received item's folder name as the
 * album title.
 */
package app.effect;

import com.drabedex.day.video.maker.activity.PhotoSelectActivity;

import listener.TaskListener;
import model.ImageItem;

    public class PhotoSelectProgressListener implements TaskListener<Object> {
        public final PhotoSelectActivity activity;

        public PhotoSelectProgressListener(PhotoSelectActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onResult(ImageItem imageItem) {
            activity.imageAdapter.notifyDataSetChanged();
            // imageItem must not be null here, since its folderName is read directly.
            activity.albumNameText.setText(imageItem.folderName);
        }
    }
