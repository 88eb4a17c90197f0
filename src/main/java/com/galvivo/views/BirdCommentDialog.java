package com.galvivo.views;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.galvivo.base.CommonFragmentActivity;

/**
 * Shows one fragment in a dialog-styled window over the calling screen, for a result.
 */
public class BirdCommentDialog extends CommonFragmentActivity {

    public static void start(Activity activity, Class<? extends Fragment> fragmentClass, Bundle bundle, int requestCode) {
        activity.startActivityForResult(getIntent(activity, BirdCommentDialog.class, fragmentClass, bundle), requestCode);
    }

    @Override
    protected void onCreateBefore() {
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog);
    }
}
