package ads;

import android.app.Activity;

/**
 * Interstitial ads and the ad flags the more-apps answer sets. The ad service never fills, so no
 * interstitial is ever ready and every show call goes straight on to its callback.
 */
public class AdManager {
    private static AdManager instance;
    public static boolean initialized;
    // "isstart" of the more-apps answer: shows the start screen's more-apps block and the video
    // export dialog's ad section.
    public static String adsEnabled = "false";
    // "isservice" of the more-apps answer: shows the single-photo export dialog's ad section.
    public static String showNativeAd = "false";

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    // Nothing to preload: the ad service never fills.
    public void init(Activity activity) {
    }

    public void showInterstitial(Activity activity, AdCallback callback) {
        callback.onComplete();
    }

    public interface AdCallback {
        void onComplete();
    }
}
