/*
 * Checks the frames ImageCreatorService renders between neighbouring photos: 30 per pair, so four
 * photos give 90. setUp selects four photos, opens the preview and waits for its render. The
 * frames field refers to the same list object MyApplication owns, so it shows the frames of any
 * later render as well.
 */
package com.drabedex.day.video.maker.service;

import static com.drabedex.day.video.maker.activity.VideoPhotoActivityTest.near;
import static com.drabedex.day.video.maker.activity.VideoPhotoActivityTest.pixel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.drabedex.day.video.maker.activity.VideoPhotoActivityTest;
import com.drabedex.day.video.maker.utils.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;
import java.util.List;

/** The slideshow frames rendered between neighbouring photos, as the preview starts them. */
@RunWith(RobolectricTestRunner.class)
public class ImageCreatorServiceTest {
    final List<String> frames = MyApplication.instance.frameImagePaths;

    @Before
    public void setUp() throws Exception {
        VideoPhotoActivityTest.select(4);
        VideoPhotoActivityTest.open();
        VideoPhotoActivityTest.render();
    }

    @Test
    public void rendersThirtyFramesPerPairShowingThePhotosAndTheChange() {
        assertEquals(90, frames.size());
        assertEquals(MyApplication.outputWidth, BitmapFactory.decodeFile(frames.get(45)).getWidth());
        // Photo 0 (red, a black square at the top left), then the shine into photo 1 (green).
        assertTrue(near(Color.RED, pixel(frames.get(0), 0.5f, 0.5f)));
        assertTrue(near(Color.BLACK, pixel(frames.get(0), 0.1f, 0.1f)));
        int middle = pixel(frames.get(20), 0.5f, 0.5f);
        // Red and green both above 150 mean frame 20 mixes photo 0 with photo 1.
        assertTrue(Color.red(middle) > 150 && Color.green(middle) > 150);
        assertTrue(near(Color.GREEN, pixel(frames.get(30), 0.5f, 0.5f)));
        // Frame 89 is the last one, showing photo 3 in yellow.
        assertTrue(near(Color.YELLOW, pixel(frames.get(89), 0.5f, 0.5f)));
    }

    @Test
    public void startsAgainFromTheLowestChangedPhoto() throws Exception {
        // Taken before the second render, so file times show which frames were rewritten.
        long rendered = System.currentTimeMillis();
        // Photos 2 and 3 change places: the pair 0-1 stays, the pairs from 1-2 on are rendered again.
        Collections.swap(MyApplication.instance.selectedImages, 2, 3);
        // Pair 1-2 starts at frame 30, so frames 0 to 29 are kept and frames 30 onwards are
        // written again.
        MyApplication.instance.minChangedPosition = 2;
        MyApplication.instance.startService(new Intent(MyApplication.instance, ImageCreatorService.class).putExtra("selected_theme", "Shine"));
        VideoPhotoActivityTest.render();
        assertEquals(90, frames.size());
        assertTrue(new File(frames.get(29)).lastModified() <= rendered);
        assertTrue(new File(frames.get(30)).lastModified() >= rendered);
        // After the swap, photo 2's place holds the old yellow photo 3, so pair 1-2 ends in yellow
        // at frame 59 and the last pair ends in blue at frame 89.
        assertTrue(near(Color.YELLOW, pixel(frames.get(59), 0.5f, 0.5f)));
        assertTrue(near(Color.BLUE, pixel(frames.get(89), 0.5f, 0.5f)));
    }
}
