/*
 * Task callback that resizes the preview seek bar to the current image count; the received item is
 * ignored.
 */
package app.effect;

import com.drabedex.day.video.maker.activity.VideoPhotoActivity;

import listener.TaskListener;
import model.ImageItem;

    public class VideoPhotoProgressListener implements TaskListener<Object> {
        public final VideoPhotoActivity activity;

        public VideoPhotoProgressListener(VideoPhotoActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onResult(ImageItem imageItem) {
            // The bar gets thirty units per gap between images, so 4 images give a max of 90.
            activity.seekBar.setMax((activity.selectedImages.size() - 1) * 30);
        }
    }
