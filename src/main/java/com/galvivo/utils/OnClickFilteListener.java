package com.galvivo.utils;

import android.view.View;

/**
 * Click listener for views that act once per tap, such as a back button.
 */
public abstract class OnClickFilteListener implements View.OnClickListener {
}
