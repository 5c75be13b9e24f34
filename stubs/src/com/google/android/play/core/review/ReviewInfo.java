// Stand-in for Play Core (ReviewInfo): never made, as no review is available.
package com.google.android.play.core.review;

import android.app.PendingIntent;

public abstract class ReviewInfo {
    public abstract PendingIntent b();
}
