/*
 * Robolectric tests for TextStickerActivity, the screen that turns typed text into a bitmap
 * sticker. The activity is rebuilt before every test at a fixed screen size and density, so layout
 * widths and the drawn bitmap are repeatable. tap clicks a grid cell through its adapter view.
 * width compares typefaces by measuring text, because Typeface objects cannot be compared for the
 * face they draw. The result leaves the screen through the static TextStickerActivity.textBitmap,
 * which the Done tests clear and read.
 */
package com.drabedex.day.video.maker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.TextView;

import com.drabedex.day.video.maker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TextStickerActivityTest {

    TextStickerActivity activity;

    // Built as SinglePhotoEffectActivity and VideoEffectActivity start it (request 5555).
    @Before
    public void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextStickerActivity.class);
        activity = Robolectric.buildActivity(TextStickerActivity.class, intent).setup().get();
    }

    void tap(GridView grid, int position) {
        // A freshly inflated cell is passed with its position as both position and id, which is
        // what the grid's item-click listener receives.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /**
     * "mmmiii" at 40 px separates faces well: in a monospace face m and i have the same advance,
     * while proportional faces make m much wider, so the widths differ clearly.
     */
    float width(Typeface face) {
        Paint paint = new Paint();
        paint.setTextSize(40);
        paint.setTypeface(face);
        return paint.measureText("mmmiii");
    }

    @Test
    public void fontGridShowsEachAssetFontInItsFaceAndTapSetsTheTypeface() throws Exception {
        GridView grid = activity.fontGridView;
        // The grid holds one cell per file under assets/fonts.
        assertEquals(activity.getAssets().list("fonts").length, grid.getAdapter().getCount());
        int mono = Arrays.asList(activity.fonts).indexOf("fonts/DejaVuSansMono.ttf");
        TextView item = (TextView) grid.getAdapter().getView(mono, null, grid);
        // The label is the file name with its folder and .ttf extension removed.
        assertEquals("DejaVuSansMono", item.getText().toString());
        float monoWidth = width(Typeface.createFromAsset(activity.getAssets(), "fonts/DejaVuSansMono.ttf"));
        // The cell draws its own label in the font it offers.
        assertEquals(monoWidth, width(item.getTypeface()), 0.01f);
        // Before any tap, the edit text's width differs from the mono width by more than 0.5 px,
        // so the later equality is caused by the tap.
        assertNotEquals(monoWidth, width(activity.editText.getTypeface()), 0.5f);
        tap(grid, mono);
        assertEquals(monoWidth, width(activity.editText.getTypeface()), 0.01f);
    }

    @Test
    public void colourAndBackgroundGridsSetTheTextColourAndTheColourBehindIt() {
        int[] colours = activity.getResources().getIntArray(R.array.textcolorarray);
        assertEquals(colours.length, activity.colorGridView.getAdapter().getCount());
        // Positions map straight into the colour resource arrays: cell 2 gives textcolorarray[2].
        tap(activity.colorGridView, 2);
        assertEquals(colours[2], activity.editText.getCurrentTextColor());
        int[] backgrounds = activity.getResources().getIntArray(R.array.textcolorbgarray);
        assertEquals(backgrounds.length, activity.BgGridView.getAdapter().getCount());
        tap(activity.BgGridView, 1);
        // The background is set as a ColorDrawable, so its colour can be read back exactly.
        assertEquals(backgrounds[1], ((ColorDrawable) activity.editText.getBackground()).getColor());
    }

    @Test
    public void toolButtonsHideTheKeyboardAndShowOnePanelEachAndOpacityAndShadowChangeTheText() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is already up on open, so hiding it is something the tool buttons must do.
        assertTrue(shadowOf(imm).isSoftInputVisible());
        // Robolectric answers getCurrentFocus() from this field, not from the focused view.
        shadowOf(activity).setCurrentFocus(activity.editText);
        // Each pair is a tool button and the panel it opens.
        int[][] panels = {{R.id.dFont, R.id.dFontsLayout}, {R.id.dColor, R.id.dTextColorLayout},
                {R.id.dBg, R.id.dTextBgLayout}, {R.id.dOpacity, R.id.dTextOpacityLayout}, {R.id.dShadow, R.id.dShadowLayout}};
        for (int[] tool : panels) {
            activity.findViewById(tool[0]).performClick();
            for (int[] other : panels) {
                // After each tap exactly one panel is visible, its own; the arrays are compared by
                // identity, which is enough because each row is one array object.
                assertEquals(other == tool, activity.findViewById(other[1]).getVisibility() == View.VISIBLE);
            }
        }
        assertFalse(shadowOf(imm).isSoftInputVisible());
        assertEquals(View.VISIBLE, activity.editTextLayout.getVisibility());
        // Opacity maps progress over the 255 range: 51 / 255 = 0.2.
        activity.opacitySeekBar.setProgress(51);
        assertEquals(0.2f, activity.editText.getAlpha(), 0.001f);
        activity.yesButton.performClick();
        // Yes applies a fixed shadow: radius 3, offset (-1, 1), opaque black.
        assertEquals(3f, activity.editText.getShadowRadius(), 0f);
        assertEquals(-1f, activity.editText.getShadowDx(), 0f);
        assertEquals(1f, activity.editText.getShadowDy(), 0f);
        assertEquals(0xFF000000, activity.editText.getShadowColor());
        activity.noButton.performClick();
        // No removes the shadow by setting its radius back to 0.
        assertEquals(0f, activity.editText.getShadowRadius(), 0f);
    }

    @Test
    public void doneWithoutTextToastsAndStays() {
        // The static survives between tests, so it is cleared first and the null check reflects
        // only this tap.
        TextStickerActivity.textBitmap = null;
        activity.doneView.performClick();
        assertEquals("Please Enter Some Text", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.doneView.getVisibility());
        assertNull(TextStickerActivity.textBitmap);
    }

    @Test
    public void doneReturnsTheTypedTextDrawnInTheChosenColour() {
        activity.editText.setText("Hello");
        tap(activity.colorGridView, 2);
        int red = activity.getResources().getIntArray(R.array.textcolorarray)[2];
        // Pending main-looper work runs before Done, so the typed text and colour are laid out
        // when the bitmap is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        activity.doneView.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap bitmap = TextStickerActivity.textBitmap;
        // The bitmap is a capture of editTextLayout, so its width matches that view.
        assertEquals(activity.editTextLayout.getWidth(), bitmap.getWidth());
        int inColour = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // Only exact matches count, so anti-aliased edge pixels are left out; that is why
                // the threshold of 200 is modest.
                if (bitmap.getPixel(x, y) == red) inColour++;
            }
        }
        assertTrue("pixels in the chosen colour: " + inColour, inColour > 200);
    }

    @Test
    public void backClosesWithoutAResult() {
        activity.findViewById(R.id.dBack).performClick();
        assertTrue(activity.isFinishing());
        // RESULT_CANCELED is the code an activity returns when it never sets a result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
