/*
 * Runs a 200 ms fade on the view's own animator and sets its final visibility when the fade ends.
 */
package com.galvivo.player;

import android.view.View;

/**
 * Fades a view in or out and leaves it VISIBLE or GONE.
 */
public class PlayerAnimHelper {

    public static void animateVisibility(final View view, final boolean visible) {
        // Cancelling first keeps an unfinished fade-out's end action from hiding the view again
        // after this call.
        view.animate().cancel();
        if (visible) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1f).setDuration(200).setListener(null).start();
        } else {
            view.animate().alpha(0f).setDuration(200).withEndAction(() -> {
                view.setVisibility(View.GONE);
                // Restores full alpha so a later plain setVisibility(VISIBLE) shows the view
                // opaque.
                view.setAlpha(1f);
            }).start();
        }
    }
}
