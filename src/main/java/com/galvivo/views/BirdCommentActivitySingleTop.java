package com.galvivo.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.galvivo.base.CommonFragmentActivity;

/**
 * CommonFragmentActivity declared singleTop in the manifest: opening the same screen again while
 * it is on top reuses it instead of stacking a copy.
 */
public class BirdCommentActivitySingleTop extends CommonFragmentActivity {

    public static void start(Context context, Class<? extends Fragment> fragmentClass) {
        Intent intent = getIntent(context, BirdCommentActivitySingleTop.class, fragmentClass, null);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
