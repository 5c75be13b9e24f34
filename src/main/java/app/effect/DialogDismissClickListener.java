/*
 * Click handler that closes the dialog given at construction. The clicked view is ignored and
 * nothing else happens.
 */
package app.effect;

import android.app.Dialog;
import android.view.View;

    public class DialogDismissClickListener implements View.OnClickListener {
        public final Dialog dialog;

        public DialogDismissClickListener(Dialog dialog) { this.dialog = dialog; }

        @Override
        public void onClick(View v) { dialog.dismiss(); }
    }
