/*
 * Hosts any fragment in a swipe-to-close screen. The start methods put the caller's bundle and the
 * fragment's class name into the intent. doOnCreate creates that fragment through the fragment
 * factory, gives it all of the intent's extras as arguments and adds it to the container.
 * onActivityResult passes each result on to every attached fragment.
 */
package com.galvivo.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.galvivo.bird.R;

/**
 * A screen that shows one fragment, named by its class in the intent; the extras are the
 * fragment's arguments too.
 */
public class CommonFragmentActivity extends SwipeFragmentActivity {
    /**
     * Extra key of the fragment's class name; it also ends up in the fragment's arguments.
     */
    private static final String EXTRA_FRAGMENT = "common_fragment_class";

    public static void start(Context context, Class<? extends Fragment> fragmentClass) {
        start(context, fragmentClass, null);
    }

    public static void start(Context context, Class<? extends Fragment> fragmentClass, Bundle bundle) {
        Intent intent = getIntent(context, CommonFragmentActivity.class, fragmentClass, bundle);
        // Starting an activity from a context that is not an Activity, such as an application or
        // service, requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, Class<? extends Fragment> fragmentClass, Bundle bundle, int requestCode) {
        activity.startActivityForResult(getIntent(activity, CommonFragmentActivity.class, fragmentClass, bundle), requestCode);
    }

    /**
     * The bundle is copied in first and the class name after, so a bundle key equal to
     * EXTRA_FRAGMENT is overwritten. host lets other activities reuse this intent layout.
     */
    protected static Intent getIntent(Context context, Class<? extends Activity> host, Class<? extends Fragment> fragmentClass, Bundle bundle) {
        Intent intent = new Intent(context, host);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra(EXTRA_FRAGMENT, fragmentClass.getName());
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.baseui_fragment_activity;
    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        // Adding the fragment again here would stack a second copy over the restored one.
        if (savedInstanceState != null) {
            // the fragment manager restores the fragment itself
            return;
        }
        String className = getIntent().getStringExtra(EXTRA_FRAGMENT);
        // The default fragment factory needs a public no-argument constructor on the named class.
        Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), className);
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction()
                .add(R.id.baseui_fragment_container, fragment)
                .commit();
    }

    /**
     * Results of screens the activity starts for its fragment (getActivity().startActivityForResult)
     * go on to the fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every attached fragment gets every result, so each fragment must check the request code
        // itself.
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
