/*
 * Tests the saved-videos screen, reached through the start screen's creations tile, against a
 * folder under AppPaths.savePath that clean deletes before each test. videos fills the folder with
 * copies of one short clip and sets their modification times to fix their order. open builds the
 * screen, rows and names read the grid back, and delete drives a row's delete button and its
 * confirmation dialog. The tests check newest-first order, the two-column layout, thumbnails, the
 * empty view, the hand-off to sharing, and deletion.
 */
package com.drabedex.day.video.maker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabedex.day.video.maker.R;
import com.drabedex.day.video.maker.TestMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import helper.AppPaths;

@RunWith(RobolectricTestRunner.class)
public class SavedVideoActivityTest {
    static final File DIR = new File(AppPaths.savePath, "Republic Photo Effect Video");

    @Before
    public void clean() {
        // Deleting the folder first means every test starts with no saved videos, or no folder at
        // all.
        AppPaths.deleteFile(DIR);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Saved videos a.mp4, b.mp4, ... copied from one clip, the i-th modified at times[i] seconds. */
    static void videos(long... times) throws Exception {
        // The source clip is made in the parent folder, so it is never listed itself.
        File clip = TestMedia.clip(new File(DIR.getParentFile(), "clip.mp4"), 1);
        DIR.mkdirs();
        for (int i = 0; i < times.length; i++) {
            // The file name comes from the index: i = 2 gives 'c', so c.mp4.
            File f = new File(DIR, (char) ('a' + i) + ".mp4");
            Files.copy(clip.toPath(), f.toPath());
            // Times are given in seconds and set in milliseconds.
            f.setLastModified(times[i] * 1000);
        }
    }

    /** The start screen's "My creations" tile, then the screen it opens. */
    static SavedVideoActivity open() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.dCreation).performClick();
        Intent next = shadowOf(start).getNextStartedActivity();
        SavedVideoActivity saved = Robolectric.buildActivity(SavedVideoActivity.class, next).setup().get();
        // Idling lets the list load before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return saved;
    }

    static ViewGroup rows(SavedVideoActivity saved) {
        // The grid's first child wraps the row container, so the helpers rely on this two-level
        // nesting.
        return (ViewGroup) ((ViewGroup) saved.dCreationGrid.getChildAt(0)).getChildAt(0);
    }

    static String names(SavedVideoActivity saved) {
        StringBuilder s = new StringBuilder();
        // Names are joined with spaces and trimmed, so an empty grid gives "".
        for (int i = 0; i < rows(saved).getChildCount(); i++) {
            s.append(((TextView) rows(saved).getChildAt(i).findViewById(R.id.dVideoName)).getText()).append(' ');
        }
        return s.toString().trim();
    }

    /** Taps the delete button of row i and answers the dialog with btn_yes or btn_no. */
    static void delete(SavedVideoActivity saved, int i, int answer) {
        rows(saved).getChildAt(i).findViewById(R.id.dDelete).performClick();
        // The latest dialog is the delete confirmation opened by the tap.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(answer).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void listsVideosNewestFirstInTwoColumnsWithThumbnails() throws Exception {
        // The times for a, b and c are 2000, 1000 and 3000, so newest first gives c, a, b.
        videos(2000, 1000, 3000);
        SavedVideoActivity saved = open();
        assertEquals(View.GONE, saved.dEmpty.getVisibility());
        assertEquals("c.mp4 a.mp4 b.mp4", names(saved));
        View first = rows(saved).getChildAt(0), second = rows(saved).getChildAt(1), third = rows(saved).getChildAt(2);
        // Rows 0 and 1 share a line and row 2 starts under row 0, which gives two per line.
        assertEquals(first.getTop(), second.getTop());
        assertTrue(second.getLeft() > first.getLeft());
        assertEquals(first.getLeft(), third.getLeft());
        assertTrue(third.getTop() > first.getTop());
        // The thumbnail is the clip's first frame (160x120).
        BitmapDrawable thumb = (BitmapDrawable) ((ImageView) first.findViewById(R.id.dVideoIcon)).getDrawable();
        assertEquals(160, thumb.getBitmap().getWidth());
        assertEquals(120, thumb.getBitmap().getHeight());
    }

    @Test
    public void showsEmptyViewWithoutFolderOrFiles() {
        // The first open has no folder at all; the second has an empty one, and the grid never
        // gets an adapter.
        assertEquals(View.VISIBLE, open().dEmpty.getVisibility());
        DIR.mkdirs();
        SavedVideoActivity saved = open();
        assertEquals(View.VISIBLE, saved.dEmpty.getVisibility());
        assertNull(saved.dCreationGrid.getAdapter());
    }

    @Test
    public void tapOnThumbnailOpensShareScreenFromTheList() throws Exception {
        // b is newer than a, so a.mp4 is in row 1.
        videos(1000, 2000);
        SavedVideoActivity saved = open();
        rows(saved).getChildAt(1).findViewById(R.id.dVideoIcon).performClick();
        Intent share = shadowOf(saved).getNextStartedActivity();
        assertEquals(ShareVideoActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(new File(DIR, "a.mp4").getAbsolutePath(), share.getStringExtra("filepath"));
        // The share screen also receives the backpressed flag set to true.
        assertTrue(share.getBooleanExtra("backpressed", false));
    }

    @Test
    public void deleteYesRemovesTheFileAndRebindsTheRowsAfterIt() throws Exception {
        // The times fall from a to c, so the rows read a, b, c and row 1 is b.mp4.
        videos(3000, 2000, 1000);
        SavedVideoActivity saved = open();
        delete(saved, 1, R.id.btn_yes);
        assertFalse(new File(DIR, "b.mp4").exists());
        assertEquals("a.mp4 c.mp4", names(saved));
        // c.mp4 moved up to row 1: its delete button now names it.
        delete(saved, 1, R.id.btn_yes);
        assertFalse(new File(DIR, "c.mp4").exists());
        assertTrue(new File(DIR, "a.mp4").exists());
        assertEquals(View.GONE, saved.dEmpty.getVisibility());
        delete(saved, 0, R.id.btn_yes);
        // After the last delete the folder is empty, the grid has no rows and the empty view shows
        // again.
        assertEquals(0, DIR.list().length);
        assertEquals("", names(saved));
        assertEquals(View.VISIBLE, saved.dEmpty.getVisibility());
    }

    @Test
    public void deleteNoKeepsEverything() throws Exception {
        videos(2000, 1000);
        SavedVideoActivity saved = open();
        // Answering no leaves the file and the list order unchanged.
        delete(saved, 0, R.id.btn_no);
        assertTrue(new File(DIR, "a.mp4").exists());
        assertEquals("a.mp4 b.mp4", names(saved));
    }
}
