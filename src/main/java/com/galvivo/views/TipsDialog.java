package com.galvivo.views;

import android.app.Activity;
import android.app.Dialog;

/**
 * The tips dialog of the tab screen. At most one is open; back closes it first.
 */
public class TipsDialog extends Dialog {
    private static TipsDialog sCurrent;
    private static CharSequence sPendingTip;

    private TipsDialog(Activity activity, CharSequence tip) {
        super(activity);
        android.widget.TextView text = new android.widget.TextView(activity);
        int padding = (int) (24 * activity.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(tip);
        setContentView(text);
        setOnDismissListener(dialog -> {
            if (sCurrent == this) sCurrent = null;
        });
    }

    /**
     * Shows the pending tip, if there is one, once.
     */
    public static void showIfNeeded(Activity activity) {
        if (sPendingTip == null || activity.isFinishing()) return;
        sCurrent = new TipsDialog(activity, sPendingTip);
        sPendingTip = null;
        sCurrent.show();
    }

    /**
     * Closes the open tips dialog: 1 when one was open, 0 otherwise.
     */
    public static int dismissCurrent() {
        if (sCurrent != null && sCurrent.isShowing()) {
            sCurrent.dismiss();
            sCurrent = null;
            return 1;
        }
        return 0;
    }
}
