package com.drabedex.day.video.maker.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import ads.TemplateStyle;

/**
 * The slot a native ad is shown in.
 */
public class TemplateView extends FrameLayout {
    public s3.b_2 nativeAd;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyles(TemplateStyle styles) {
        if (styles.background != null) {
            setBackground(styles.background);
        }
    }

    public void setNativeAd(s3.b_2 nativeAd) {
        this.nativeAd = nativeAd;
    }
}
