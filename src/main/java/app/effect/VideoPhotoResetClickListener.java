/*
 * Leaves the video preview for editing. It clears frame paths, sets isVideoCancelled, removes
 * notification 1001, hides the loader, turns on edit mode, and saves the current selection before
 * finishing.
 */
package app.effect;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import com.drabedex.day.video.maker.activity.VideoPhotoActivity;
import com.drabedex.day.video.maker.utils.MyApplication;

    public class VideoPhotoResetClickListener implements View.OnClickListener {
        public final VideoPhotoActivity activity;

        public VideoPhotoResetClickListener(VideoPhotoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.app.frameImagePaths.clear();
            MyApplication.isVideoCancelled = true;
            ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1001);
            activity.loader.setVisibility(View.GONE);
            MyApplication.isVideoCancelled = true;
            activity.app.isEditMode = true;
            // previousImages is cleared and then refilled from selectedImages, so it holds a copy
            // of the selection as it stood at this click.
            activity.previousImages.clear();
            activity.previousImages.addAll(activity.selectedImages);
            activity.finish();
        }
    }
