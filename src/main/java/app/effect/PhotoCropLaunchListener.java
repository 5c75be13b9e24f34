/*
 * Runs when an image is picked on the select screen. In photo-video mode it only refreshes the
 * selected count and list and scrolls the list. Otherwise it opens uCrop on that image's file to
 * get a square JPEG crop.
 */
package app.effect;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;

import com.drabedex.day.video.maker.activity.PhotoSelectActivity;
import com.drabedex.day.video.maker.activity.StartActivity;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.util.Collections;
import java.util.List;

import listener.TaskListener;
import model.ImageItem;

    public class PhotoCropLaunchListener implements TaskListener<Object> {
        public final PhotoSelectActivity activity;

        public PhotoCropLaunchListener(PhotoSelectActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onResult(ImageItem imageItem) {
            if (StartActivity.photoVideoMode) {
                // The builder only turns the count into text, so with 5 selected images the label
                // reads "5".
                activity.imageCountText.setText(new StringBuilder("").append(String.valueOf(activity.app.selectedImages.size())).append("").toString());
                activity.selectedAdapter.notifyDataSetChanged();
                // Any exception from the smoothScrollToPosition call is logged and the method returns without
                // cropping.
                try {
                    activity.selectedImagesRecycler.smoothScrollToPosition(activity.app.selectedImages.size() + 1);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            // A null path makes the File constructor throw a NullPointerException before any
            // intent is built.
            List<File> files = Collections.singletonList(new File(imageItem.path));
            // Launch uCrop with a square 1440px output written to the cache directory
            Uri inputUri = Uri.fromFile(files.get(0));
            // The output path is the same cache file name every time, so each new crop overwrites
            // the previous one.
            Uri outputUri = Uri.fromFile(new File(activity.getCacheDir(), "CropImage.jpg"));
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelable("com.yalantis.ucrop.InputUri", inputUri);
            bundle.putParcelable("com.yalantis.ucrop.OutputUri", outputUri);
            bundle.putFloat("com.yalantis.ucrop.AspectRatioX", 1.0F);
            bundle.putFloat("com.yalantis.ucrop.AspectRatioY", 1.0F);
            bundle.putInt("com.yalantis.ucrop.MaxSizeX", 1440);
            bundle.putInt("com.yalantis.ucrop.MaxSizeY", 1440);
            // The toolbar, status bar and active widget colours and the JPEG format go in a second
            // bundle. That bundle is then merged into the first, so the intent carries one flat
            // set of extras.
            Bundle options = new Bundle();
            options.putInt("com.yalantis.ucrop.ToolbarColor", Color.parseColor("#212841"));
            options.putInt("com.yalantis.ucrop.StatusBarColor", Color.parseColor("#212841"));
            options.putInt("com.yalantis.ucrop.UcropColorWidgetActive", Color.parseColor("#212841"));
            options.putString("com.yalantis.ucrop.CompressionFormatName", Bitmap.CompressFormat.JPEG.name());
            bundle.putAll(options);
            intent.setClass(activity, UCropActivity.class);
            intent.putExtras(bundle);
            // The crop runs as a separate activity. Its result is delivered to this
            // PhotoSelectActivity's onActivityResult with request code 69.
            activity.startActivityForResult(intent, 69);
        }
    }
