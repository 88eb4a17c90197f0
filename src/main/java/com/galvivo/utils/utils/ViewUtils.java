/*
 * Changes a view's height or margins in place on its existing layout params, and does nothing when
 * the params are missing or of the wrong kind.
 */
package com.galvivo.utils.utils;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    public static void setHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        params.height = height;
        // Setting the params back asks for a new layout; changing the field alone does not make
        // the view measure again.
        view.setLayoutParams(params);
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            view.setLayoutParams(params);
        }
    }
}
