// Stand-in for uCrop (image crop screen): crops the input picture, centred, to the asked ratio and size at once, with no UI.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    static final String EXTRA = "com.yalantis.ucrop.";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        Uri input = extras.getParcelable(EXTRA + "InputUri");
        Uri output = extras.getParcelable(EXTRA + "OutputUri");
        try {
            Bitmap src;
            try (InputStream in = getContentResolver().openInputStream(input)) {
                src = BitmapFactory.decodeStream(in);
            }
            if (src == null) {
                throw new IOException("Cannot decode " + input);
            }
            float ratio = extras.getFloat(EXTRA + "AspectRatioX") / extras.getFloat(EXTRA + "AspectRatioY");
            int w = src.getWidth(), h = src.getHeight();
            if (w > h * ratio) {
                w = Math.round(h * ratio);
            } else {
                h = Math.round(w / ratio);
            }
            Bitmap crop = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h);
            float scale = Math.min(1f, Math.min((float) extras.getInt(EXTRA + "MaxSizeX") / w,
                    (float) extras.getInt(EXTRA + "MaxSizeY") / h));
            if (scale < 1f) {
                crop = Bitmap.createScaledBitmap(crop, Math.round(w * scale), Math.round(h * scale), true);
            }
            Bitmap.CompressFormat format = Bitmap.CompressFormat.valueOf(extras.getString(EXTRA + "CompressionFormatName", "JPEG"));
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                // Quality is always 90 here; uCrop reads it from its compression-quality option,
                // which defaults to 90.
                crop.compress(format, 90, out);
            }
            // Only OutputUri is returned; uCrop also puts the crop's width, height, offsets and
            // aspect ratio.
            setResult(RESULT_OK, new Intent().putExtra(EXTRA + "OutputUri", output));
        } catch (Exception e) {
            setResult(96, new Intent().putExtra(EXTRA + "Error", e));
        }
        finish();
    }
}
