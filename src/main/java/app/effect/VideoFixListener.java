/*
 * Reports a video fixing step back to the effect screen. Progress updates its text, failure closes
 * the dialog, and success closes it and builds the editor in a fixed order.
 */
package app.effect;

import com.drabedex.day.video.maker.activity.VideoEffectActivity;

import listener.ProgressListener;

    public class VideoFixListener implements ProgressListener {
        public final VideoEffectActivity activity;

        public VideoFixListener(VideoEffectActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onProgress(final float progress) {
            // Callbacks may arrive on a worker thread, so each view change is posted to the UI
            // thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The value is shown with two decimals, so 42.5 becomes "Video
                    // Fixing....42.50%". The decimal mark follows the default locale.
                    activity.progressText.setText("Video Fixing...." + String.format("%.02f", progress) + "%");
                }
            });
        }

        @Override
        public void onFailure() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.progressDialog.dismiss();
                }
            });
        }

        @Override
        public void onSuccess() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The setup steps run in this order and end with applyTheme on the current
                    // selectedIndex, so the theme is applied after the themes and thumbnails are
                    // loaded.
                    activity.progressDialog.dismiss();
                    activity.setupExportDialog();
                    activity.initViews();
                    activity.copyBackgrounds();
                    activity.loadThemes();
                    activity.loadEffectThumbnails();
                    activity.applyTheme(activity.selectedIndex);
                }
            });
        }
    }
