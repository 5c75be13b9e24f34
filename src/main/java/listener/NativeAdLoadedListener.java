package listener;

import android.view.View;

import com.drabedex.day.video.maker.R;
import com.drabedex.day.video.maker.activity.StartActivity;
import com.drabedex.day.video.maker.nativead.TemplateView;

import ads.TemplateStyle;
import m4.j40;
import s3.b_2;

/**
 * Shows a loaded native ad in the start screen's template, in place of the label.
 */
public class NativeAdLoadedListener implements b_2.b_3 {
    public final StartActivity activity;

    public NativeAdLoadedListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(j40 nativeAd) {
        if (activity.isDestroyed()) { nativeAd.a(); return; }
        activity.bannerAd = nativeAd;
        TemplateView template = activity.findViewById(R.id.my_template);
        template.setVisibility(View.VISIBLE);
        activity.findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
        template.setStyles(new TemplateStyle());
        template.setNativeAd(nativeAd);
    }
}
