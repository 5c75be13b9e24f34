/*
 * Click handler that dismisses the dialog given to its constructor, whatever view was clicked.
 */
package app.effect;

import android.app.Dialog;
import android.view.View;

    public class DialogCancelClickListener implements View.OnClickListener {
        public final Dialog dialog;

        public DialogCancelClickListener(Dialog dialog) { this.dialog = dialog; }

        @Override
        public void onClick(View v) { dialog.dismiss(); }
    }
