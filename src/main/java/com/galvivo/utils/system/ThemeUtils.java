package com.galvivo.utils.system;

import android.app.Activity;

import com.galvivo.bird.R;

public class ThemeUtils {

    /**
     * Makes the activity's window translucent, so the screen below shows through while it is
     * swiped away. Call before super.onCreate.
     */
    public static void setTranslucentTheme(Activity activity) {
        activity.getTheme().applyStyle(R.style.FoundationTranslucentOverlay, true);
    }
}
