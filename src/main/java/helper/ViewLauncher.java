package helper;

import android.content.Intent;
import android.view.View;

/** Starts screens from a view. */
public class ViewLauncher {
    public static void launch(View view, Intent intent) {
        view.getContext().startActivity(intent);
    }
}
