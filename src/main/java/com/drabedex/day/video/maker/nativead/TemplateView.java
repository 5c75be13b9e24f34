/*
 * Holds a native ad and applies a style to this frame. Only the style's background is used, and
 * the ad is just stored for other code to read.
 */
package com.drabedex.day.video.maker.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import ads.TemplateStyle;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * The slot a native ad is shown in.
 */
public class TemplateView extends FrameLayout {
    public NativeAd nativeAd;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyles(TemplateStyle styles) {
        // A null background leaves the current one as it is.
        if (styles.background != null) {
            setBackground(styles.background);
        }
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
