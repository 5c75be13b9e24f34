/*
 * Robolectric tests for SwapPhotoActivity, the screen where picked photos are reordered by
 * long-press dragging. setUp borrows PhotoSelectActivityTest's photo fixture. openFromPicker walks
 * the real picker flow and builds SwapPhotoActivity from the intent the picker starts. The tests
 * then check the state shared through MyApplication: selectedImages, minChangedPosition,
 * imageOrderChanged and isSwapping. drag turns a long press and release into raw touch events sent
 * straight to the RecyclerView.
 */
package com.drabedex.day.video.maker.activity;

import static com.drabedex.day.video.maker.TestMedia.count;
import static com.drabedex.day.video.maker.TestMedia.item;
import static com.drabedex.day.video.maker.activity.PhotoSelectActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.day.video.maker.R;
import com.drabedex.day.video.maker.utils.MyApplication;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import model.ImageItem;

@RunWith(RobolectricTestRunner.class)
public class SwapPhotoActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    final PhotoSelectActivityTest photos = new PhotoSelectActivityTest();

    @Before
    public void setUp() throws Exception {
        // JUnit applies @Rule fields only on the class being run, so the helper's own
        // TemporaryFolder is never created; it gets this class's folder before photos() writes
        // into it.
        photos.tmp = tmp;
        photos.photos();
    }

    /** From the start: the four Trips photos picked in order, then Next. */
    SwapPhotoActivity openFromPicker() {
        PhotoSelectActivity picker = PhotoSelectActivityTest.open(R.id.dPhotoVideo);
        item(picker.albumRecycler, 1).performClick();
        // Picking in index order fixes the order of selectedImages, which the swap test snapshots
        // as its reference.
        for (int i = 0; i < 4; i++) {
            item(picker.imageRecycler, i).performClick();
        }
        picker.findViewById(R.id.dDoneLayout).performClick();
        // The intent the Done tap started carries the picker's extras, so the activity built from
        // it opens exactly as the app would open it.
        Intent intent = shadowOf(picker).getNextStartedActivity();
        SwapPhotoActivity activity = Robolectric.buildActivity(SwapPhotoActivity.class, intent).setup().get();
        // Runs the main-looper tasks posted during setup, so the list is laid out before callers
        // read item positions.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A long press on one item, dragged and let go over another (the list is not scrolled). */
    static void drag(RecyclerView list, int from, int to) {
        // All three events share one down time, which ties them into a single gesture.
        long down = SystemClock.uptimeMillis();
        View a = item(list, from), b = item(list, to);
        // The +5 offsets put the touch just inside each item's top-left corner; getLeft and getTop
        // are relative to the RecyclerView, which is the frame dispatchTouchEvent expects.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, a.getLeft() + 5, a.getTop() + 5, 0));
        // The move is stamped 600 ms after the press, so the press has been held past a long-press
        // timeout before the finger travels.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 600, MotionEvent.ACTION_MOVE, b.getLeft() + 5, b.getTop() + 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 700, MotionEvent.ACTION_UP, b.getLeft() + 5, b.getTop() + 5, 0));
    }

    @Test
    public void draggingOnePhotoOntoAnotherSwapsThem() {
        SwapPhotoActivity activity = openFromPicker();
        MyApplication app = MyApplication.instance;
        // A copy is needed because the drags reorder app.selectedImages itself, and a plain
        // reference would change along with it.
        List<ImageItem> before = new ArrayList<>(app.selectedImages);
        assertEquals(4, count(activity.selectedRecycler));
        assertEquals(View.GONE, activity.findViewById(R.id.list_empty).getVisibility());
        View first = item(activity.selectedRecycler, 0), fourth = item(activity.selectedRecycler, 3);
        // Item 3 sits in the same column as item 0 but lower, so the drag below crosses rows and
        // its coordinates land on real items.
        assertEquals(first.getLeft(), fourth.getLeft());
        assertTrue(fourth.getTop() > first.getTop());

        drag(activity.selectedRecycler, 3, 1);
        // Position 3 and position 1 trade places: [0,1,2,3] becomes [0,3,2,1]; a move would have
        // given [0,3,1,2].
        assertEquals(List.of(before.get(0), before.get(3), before.get(2), before.get(1)), app.selectedImages);
        assertEquals(1, app.minChangedPosition);
        assertTrue(MyApplication.imageOrderChanged);
        // On [0,3,2,1], dragging position 2 onto 3 trades their photos, giving [0,3,1,2].
        drag(activity.selectedRecycler, 2, 3);
        assertEquals(List.of(before.get(0), before.get(3), before.get(1), before.get(2)), app.selectedImages);
        // This swap only touched positions 2 and 3, yet the value stays 1, so it keeps the lowest
        // changed position seen so far.
        assertEquals(1, app.minChangedPosition);
    }

    @Test
    public void doneOpensTheVideoScreenAndBackReturns() {
        SwapPhotoActivity activity = openFromPicker();
        // Opened from the picker, the screen sets isSwapping; Done clears it but keeps the
        // activity open underneath the video screen.
        assertTrue(MyApplication.instance.isSwapping);
        activity.findViewById(R.id.dDoneLayout).performClick();
        assertEquals(VideoPhotoActivity.class.getName(), next(activity));
        assertFalse(MyApplication.instance.isSwapping);
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.dBack).performClick();
        assertTrue(activity.isFinishing());
        // Back leaves the selection of four photos in place for the picker.
        assertEquals(4, MyApplication.instance.selectedImages.size());
    }

    /** As the preview opens it: Done and Back both hand RESULT_OK back; with no photos the empty view shows. */
    @Test
    public void fromThePreviewDoneAndBackReturnOk() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SwapPhotoActivity.class).putExtra("extra_from_preview", true);
        // Each button finishes its activity, so every pass builds a fresh one from the same
        // intent.
        for (int id : new int[]{R.id.dDoneLayout, R.id.dBack}) {
            SwapPhotoActivity activity = Robolectric.buildActivity(SwapPhotoActivity.class, intent).setup().get();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.list_empty).getVisibility());
            activity.findViewById(id).performClick();
            // Both buttons set RESULT_OK on this entry, while from the picker Back only finishes.
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertTrue(activity.isFinishing());
            assertFalse(MyApplication.instance.isSwapping);
        }
    }
}
