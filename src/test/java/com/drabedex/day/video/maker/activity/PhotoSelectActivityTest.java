/*
 * Exercises the photo picker as the start screen opens it, over a fake gallery that TestMedia
 * registers before each test. open taps a start-screen tile, builds PhotoSelectActivity from the
 * intent it starts, and keeps the controller in the static picker so a test can pause and resume
 * it. Selection state lives in MyApplication.instance (selectedImages, albumImages and each
 * ImageItem's selectedCount), and the tests check it against the count label, the selected strip
 * and the per-photo badges. Single-image mode goes instead through the uCrop activity and on to
 * SinglePhotoEffectActivity.
 */
package com.drabedex.day.video.maker.activity;

import static com.drabedex.day.video.maker.TestMedia.item;
import static com.drabedex.day.video.maker.TestMedia.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;


import com.drabedex.day.video.maker.R;
import com.drabedex.day.video.maker.TestMedia;
import com.drabedex.day.video.maker.utils.MyApplication;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import model.ImageItem;

@RunWith(RobolectricTestRunner.class)
public class PhotoSelectActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Two albums: Camera with 2 photos, Trips with 4. */
    @Before
    public void photos() throws Exception {
        TestMedia.install();
        // Storage permissions are granted up front so the picker can read the media store without
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String[] albums = {"Camera", "Camera", "Trips", "Trips", "Trips", "Trips"};
        for (int i = 0; i < albums.length; i++) {
            // Multiplying one base colour by i + 1 gives each picture its own colour; the album
            // name goes into the bucket display name column.
            TestMedia.add("images", TestMedia.picture(tmp.getRoot(), "p" + i + ".png", 0xFF102030 * (i + 1), 240),
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME, albums[i]);
        }
    }

    /**
     * Static so a test can drive the lifecycle of the last picker that open built.
     */
    static ActivityController<PhotoSelectActivity> picker;

    /** Builds the start screen, taps a tile (dPhotoVideo or dSingleImage) and builds the picker it opens. */
    static PhotoSelectActivity open(int tile) {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(tile).performClick();
        Intent next = shadowOf(start).getNextStartedActivity();
        picker = Robolectric.buildActivity(PhotoSelectActivity.class, next).setup();
        // Idling the main looper lets the album query deliver its results before the test looks at
        // the lists.
        shadowOf(Looper.getMainLooper()).idle();
        return picker.get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Returns null when nothing was started, which several tests assert.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void listsAlbumsAndShowsTheTappedAlbumInThreeColumns() {
        PhotoSelectActivity activity = open(R.id.dPhotoVideo);
        // The first album is shown at start: two albums are listed, and the grid holds two photos,
        // which is the Camera album's count.
        assertEquals(2, count(activity.albumRecycler));
        assertEquals(2, count(activity.imageRecycler));
        assertEquals("Trips (4)", ((TextView) item(activity.albumRecycler, 1).findViewById(R.id.albumName)).getText().toString());

        item(activity.albumRecycler, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Trips", text(activity, R.id.dAlbumName));
        assertEquals(4, count(activity.imageRecycler));
        // Items 0 and 2 share a row and item 3 starts the next row under item 0, which gives three
        // per row.
        View first = item(activity.imageRecycler, 0), third = item(activity.imageRecycler, 2), fourth = item(activity.imageRecycler, 3);
        assertEquals(first.getTop(), third.getTop());
        assertTrue(third.getLeft() > first.getLeft());
        assertEquals(first.getLeft(), fourth.getLeft());
        assertTrue(fourth.getTop() > first.getTop());
    }

    @Test
    public void tapsFillTheSelectionAndStripTapsAndResetEmptyIt() {
        PhotoSelectActivity activity = open(R.id.dPhotoVideo);
        MyApplication app = MyApplication.instance;
        // The same photo can be picked twice, so it shows a badge of 2 and the strip holds three
        // entries.
        item(activity.imageRecycler, 0).performClick();
        item(activity.imageRecycler, 0).performClick();
        item(activity.imageRecycler, 1).performClick();
        ImageItem photo = app.albumImages.get(0);
        assertEquals("3", text(activity, R.id.dImageCount));
        assertEquals(3, count(activity.selectedImagesRecycler));
        assertEquals("2", ((TextView) item(activity.imageRecycler, 0).findViewById(R.id.imageCount)).getText().toString());

        // Strip entry 0 is the first pick, photo 0, so tapping it drops the total to 2 and that
        // photo's selectedCount to 1.
        item(activity.selectedImagesRecycler, 0).performClick();
        assertEquals("2", text(activity, R.id.dImageCount));
        assertEquals(2, count(activity.selectedImagesRecycler));
        assertEquals(1, photo.selectedCount);
        assertEquals("1", ((TextView) item(activity.imageRecycler, 0).findViewById(R.id.imageCount)).getText().toString());

        // The reset button empties the selection, zeroes the count and hides the badge.
        activity.findViewById(R.id.dDelete).performClick();
        assertEquals("0", text(activity, R.id.dImageCount));
        assertEquals(0, count(activity.selectedImagesRecycler));
        assertEquals(0, photo.selectedCount);
        assertEquals(View.GONE, item(activity.imageRecycler, 0).findViewById(R.id.imageCount).getVisibility());
    }

    @Test
    public void nextNeedsThreePhotosThenOpensTheSwapScreen() {
        PhotoSelectActivity activity = open(R.id.dPhotoVideo);
        item(activity.imageRecycler, 0).performClick();
        item(activity.imageRecycler, 1).performClick();
        // With only two picked, done shows a toast and starts nothing; a third pick makes it open
        // SwapPhotoActivity, and the picker stays open.
        activity.findViewById(R.id.dDoneLayout).performClick();
        assertEquals("Select more than 2 Images for create a video", ShadowToast.getTextOfLatestToast());
        assertNull(next(activity));

        item(activity.imageRecycler, 1).performClick();
        activity.findViewById(R.id.dDoneLayout).performClick();
        assertEquals(SwapPhotoActivity.class.getName(), next(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void fromThePreviewNextAndBackReturnOkAndKeepTheSelection() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSelectActivity.class).putExtra("extra_from_preview", true);
        // The picker is built without the start screen here, so the static mode flag is set
        // directly.
        StartActivity.photoVideoMode = true;
        PhotoSelectActivity activity = Robolectric.buildActivity(PhotoSelectActivity.class, intent).setup().get();
        for (int i = 0; i < 3; i++) {
            // i % 2 taps photos 0, 1 and 0, which makes three selections from two photos.
            item(activity.imageRecycler, i % 2).performClick();
        }
        activity.findViewById(R.id.dDoneLayout).performClick();
        // Opened from the preview, done returns RESULT_OK and finishes instead of opening the next
        // screen.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertNull(next(activity));

        activity = Robolectric.buildActivity(PhotoSelectActivity.class, intent).setup().get();
        // A second picker shows that back also returns OK and leaves the three app-wide selections
        // in place.
        activity.findViewById(R.id.dBack).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(3, MyApplication.instance.selectedImages.size());
    }

    /** Coming back to the picker (from the swap screen or the preview) redraws the count and the strip. */
    @Test
    public void comingBackRedrawsTheCountAndTheStrip() {
        PhotoSelectActivity activity = open(R.id.dPhotoVideo);
        for (int i = 0; i < 3; i++) {
            item(activity.imageRecycler, 0).performClick();
        }
        // The selection is changed outside the UI; the pause and resume must redraw it, so three
        // picks minus one leaves 2.
        MyApplication.instance.removeSelectedImage(0);
        picker.pause().resume();
        assertEquals("2", text(activity, R.id.dImageCount));
        assertEquals(2, count(activity.selectedImagesRecycler));
        assertEquals("2", ((TextView) item(activity.imageRecycler, 0).findViewById(R.id.imageCount)).getText().toString());
    }

    @Test
    public void backClearsTheSelection() {
        PhotoSelectActivity activity = open(R.id.dPhotoVideo);
        item(activity.imageRecycler, 0).performClick();
        ImageItem photo = MyApplication.instance.albumImages.get(0);
        // Back finishes the picker, empties both app-wide lists and resets the photo's count.
        activity.findViewById(R.id.dBack).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(MyApplication.instance.selectedImages.isEmpty());
        assertTrue(MyApplication.instance.albumImages.isEmpty());
        assertEquals(0, photo.selectedCount);
    }

    /** A wide picture is cropped square to at most 1440 px and handed to the single-photo screen. */
    @Test
    public void singleImageModeCropsThePhotoAndOpensTheEffectScreen() throws Exception {
        File wide = tmp.newFile("wide.jpg");
        try (FileOutputStream out = new FileOutputStream(wide)) {
            // A black 2400 x 1600 JPEG saved at quality 80.
            Bitmap.createBitmap(2400, 1600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        // Added last to Camera, so it is that album's third tile, at index 2.
        TestMedia.add("images", wide, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
        PhotoSelectActivity activity = open(R.id.dSingleImage);
        // Single-image mode hides the selected strip.
        assertEquals(View.GONE, activity.findViewById(R.id.dSelectedImageLayout).getVisibility());
        item(activity.imageRecycler, 2).performClick();
        // In this mode a tap adds nothing to the selection and starts the crop for a result
        // instead.
        assertTrue(MyApplication.instance.selectedImages.isEmpty());
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(69, crop.requestCode);

        // Building UCropActivity from that intent runs the crop under Robolectric, and its result
        // is handed back to the picker.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        Intent effect = shadowOf(activity).getNextStartedActivity();
        assertEquals(SinglePhotoEffectActivity.class.getName(), effect.getComponent().getClassName());
        String path = effect.getStringExtra("processedImagePath");
        // The crop is written to CropImage.jpg in the cache folder, and that path is passed on to
        // the effect screen.
        assertEquals(new File(activity.getCacheDir(), "CropImage.jpg").getPath(), path);
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Decoding bounds only reads the size without loading the pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, size);
        assertEquals(1440, size.outWidth);
        assertEquals(1440, size.outHeight);
    }

    /** A picture that cannot be read: the crop answers with its error code and nothing opens. */
    @Test
    public void aFailedCropOpensNothing() throws Exception {
        // An empty file stands for the unreadable picture.
        File broken = tmp.newFile("broken.jpg");
        TestMedia.add("images", broken, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
        PhotoSelectActivity activity = open(R.id.dSingleImage);
        item(activity.imageRecycler, 2).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        // Clearing the started activities lets next() see only what the crop result triggers.
        shadowOf(activity).clearNextStartedActivities();
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        assertEquals(96, shadowOf(cropper).getResultCode());
        // The same error code is passed back, and the picker must neither start anything nor
        // finish.
        shadowOf(activity).receiveResult(crop.intent, 96, shadowOf(cropper).getResultIntent());
        assertNull(next(activity));
        assertFalse(activity.isFinishing());
    }
}
