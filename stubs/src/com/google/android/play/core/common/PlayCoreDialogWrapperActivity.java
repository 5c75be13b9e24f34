// Stand-in for Play Core (the review dialog host): never started, as no review is available.
package com.google.android.play.core.common;

import android.app.Activity;

public class PlayCoreDialogWrapperActivity extends Activity {
}
