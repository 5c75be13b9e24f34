/*
 * Text sticker editor: the user types into an EditText and styles it through font, color,
 * background, shadow and opacity panels, then Done renders the text layout into a bitmap for the
 * calling screen. onCreate loads color arrays from resources and font paths from assets, and wires
 * each panel's grid to its adapter and item listener. showPanel keeps only one style panel visible
 * at a time. The result travels through the static textBitmap field together with RESULT_OK, not
 * through an Intent.
 */
package com.drabedex.day.video.maker.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.drabedex.day.video.maker.R;

import java.io.IOException;

import adapters.BgColorAdapter;
import adapters.FontAdapter;
import adapters.TextColorAdapter;
import listeners.BgColorItemClickListener;
import listeners.FontItemClickListener;
import listeners.TextColorItemClickListener;

public class TextStickerActivity extends AppCompatActivity implements View.OnClickListener {

    public EditText editText;
    public Button yesButton, noButton;

    /**
     * Static arrays filled from resource arrays in onCreate; every onCreate replaces them.
     */
    public static int[] colors, Bgcolors;
    /**
     * Asset paths under fonts/, filled in onCreate; stays null if the asset listing throws.
     */
    public String[] fonts;

    public LinearLayout fontLayout, colorLayout, editTextLayout, shadowLayout, opacityLayout, BgLayout;

    public GridView fontGridView, colorGridView, BgGridView;

    public SeekBar opacitySeekBar;

    public ProgressBar progressBar;
    public ImageView doneView;

    /**
     * Holds the rendered sticker after Done; being static, it outlives this activity once finish()
     * runs.
     */
    public static Bitmap textBitmap = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_text);

        findViewById(R.id.dBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });

        progressBar = findViewById(R.id.dProgressBar);
        progressBar.setVisibility(View.GONE);

        findViewById(R.id.dFont).setOnClickListener(this);
        findViewById(R.id.dColor).setOnClickListener(this);
        findViewById(R.id.dShadow).setOnClickListener(this);
        findViewById(R.id.dBg).setOnClickListener(this);
        findViewById(R.id.dOpacity).setOnClickListener(this);

        doneView = findViewById(R.id.dDone);
        doneView.setOnClickListener(this);

        new ProgressDialog(this).setMessage("Please wait...");

        Resources resources = getApplication().getResources();
        TypedArray ta = resources.obtainTypedArray(R.array.textcolorarray);
        int[] array = new int[ta.length()];
        for (int i = 0; i < ta.length(); i++) {
            // Each entry is read with default 0, so an entry that is not a color becomes 0, fully
            // transparent, in the array.
            int id = ta.getColor(i, 0);
            array[i] = id;
        }
        // recycle returns the TypedArray to the system, and it must not be used afterwards.
        ta.recycle();
        colors = array;

        Resources resources1 = getApplication().getResources();
        TypedArray ta1 = resources1.obtainTypedArray(R.array.textcolorbgarray);
        int[] array1 = new int[ta1.length()];
        for (int i = 0; i < ta1.length(); i++) {
            int id = ta1.getColor(i, 0);
            array1[i] = id;
        }
        ta1.recycle();
        Bgcolors = array1;

        editTextLayout = findViewById(R.id.dEditTextLayout);
        fontLayout = findViewById(R.id.dFontsLayout);
        colorLayout = findViewById(R.id.dTextColorLayout);
        opacityLayout = findViewById(R.id.dTextOpacityLayout);
        shadowLayout = findViewById(R.id.dShadowLayout);
        BgLayout = findViewById(R.id.dTextBgLayout);

        fontGridView = findViewById(R.id.dFontGridView);
        colorGridView = findViewById(R.id.dTextColorGridView);
        BgGridView = findViewById(R.id.dTextBgGridView);
        editText = findViewById(R.id.dEditText);
        // Focus plus SHOW_IMPLICIT asks for the keyboard at once, so typing can start without a
        // tap.
        editText.requestFocus();

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);

        opacitySeekBar = findViewById(R.id.dOpacitySeekbar);
        // 255 matches the divisor in the listener below, so the text starts fully opaque.
        opacitySeekBar.setProgress(255);

        int i;

        try {
            String[] allFiles = getAssets().list("fonts");
            fonts = allFiles;
            if (allFiles != null) {
                for (i = 0; i < allFiles.length; i++) {
                    // Prefixed in place, so fonts sees the same paths: an asset named a.ttf
                    // becomes fonts/a.ttf, ready for asset loading.
                    allFiles[i] = "fonts/" + allFiles[i];
                }
                fontGridView.setAdapter(new FontAdapter(this, allFiles));
                fontGridView.setOnItemClickListener(new FontItemClickListener(this));
            }

        } catch (IOException e) {
            // On failure the font grid gets no adapter and fonts stays null; the rest of setup
            // still runs.
            e.printStackTrace();
        }
        if (colors != null) {
            colorGridView.setAdapter(new TextColorAdapter(this, colors));
            colorGridView.setOnItemClickListener(new TextColorItemClickListener(this));
        }
        if (Bgcolors != null) {
            BgGridView.setAdapter(new BgColorAdapter(Bgcolors, this));
            BgGridView.setOnItemClickListener(new BgColorItemClickListener(this));
        }

        // The font panel is the one shown first.
        showPanel(fontLayout);

        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean touch) {
                // Progress 0 to 255 maps to alpha 0 to 1; for example 128 gives about 0.50. Only
                // the EditText fades.
                editText.setAlpha((float) progress / 255.0f);
            }

            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public final void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // These buttons get their listeners only when the shadow panel is opened.
        yesButton = findViewById(R.id.dYes);
        noButton = findViewById(R.id.dNo);

    }


    /**
     * Hides all five style panels and then shows the given one; the edit text layout is left
     * untouched.
     */
    public final void showPanel(LinearLayout p0) {
        colorLayout.setVisibility(View.GONE);
        fontLayout.setVisibility(View.GONE);
        BgLayout.setVisibility(View.GONE);
        opacityLayout.setVisibility(View.GONE);
        shadowLayout.setVisibility(View.GONE);
        p0.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Resets the Done button and spinner to their idle state on every resume.
        if (progressBar != null && doneView != null) {
            progressBar.setVisibility(View.GONE);
            doneView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Every button click first hides the keyboard, so it does not cover the style panels.
        View view = getCurrentFocus();

        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        switch (v.getId()) {
            case R.id.dBg:
                showPanel(BgLayout);
                break;
            case R.id.dColor:
                showPanel(colorLayout);
                break;
            case R.id.dDone:

                InputMethodManager imm1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                View view1 = getCurrentFocus();
                // A fresh unattached View stands in when nothing has focus, so the call below
                // still has a View to take a token from.
                if (view1 == null) {
                    view1 = new View(this);
                }
                if (imm1 != null) {
                    imm1.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }

                // Empty text ends here with a toast; Done stays visible and nothing is rendered.
                if (editText.length() == 0) {
                    Toast.makeText(this, "Please Enter Some Text", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    doneView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                }

                // Hiding the cursor and clearing focus keep the caret out of the rendered image.
                editText.setCursorVisible(false);
                editText.clearFocus();
                View editTextLayout = this.editTextLayout;
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                View view2 = getCurrentFocus();
                if (view2 == null) {
                    view2 = new View(this);
                }
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view2.getWindowToken(), 0);
                }
                // Render the edited text layout into a bitmap for the caller
                Bitmap bitmap = Bitmap.createBitmap(editTextLayout.getWidth(), editTextLayout.getHeight(), Bitmap.Config.ARGB_8888);
                // Drawing onto a canvas backed by the bitmap copies the layout's current look,
                // shadow and text alpha included; createBitmap above needs a non-zero width and
                // height, so the layout must already be measured.
                editTextLayout.draw(new Canvas(bitmap));
                // The caller reads the image from this static field; the result carries no Intent
                // data.
                TextStickerActivity.textBitmap = bitmap;
                setResult(Activity.RESULT_OK);
                finish();

                break;
            case R.id.dFont:
                showPanel(fontLayout);
                break;
            case R.id.dOpacity:
                showPanel(opacityLayout);
                break;
            case R.id.dShadow:
                showPanel(shadowLayout);

                // Listeners are created anew on each shadow tab click, replacing the previous
                // ones.
                yesButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // Shadow of radius 3, offset one pixel left and one pixel down, in black.
                        editText.setShadowLayer(3, -1, 1, getResources().getColor(R.color.black));
                    }
                });

                noButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // A radius of 0 removes the shadow layer, so the color given here has no
                        // visible effect.
                        editText.setShadowLayer(0, 0, 0, Color.WHITE);
                    }
                });

                break;
        }

    }
}
