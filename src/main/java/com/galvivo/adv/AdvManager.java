/*
 * Singleton behind the ad views. createPresenter builds a presenter fixed to the app's own ad
 * places, with refreshing turned off. addAdView files each third-party ad view under the activity
 * it shows in. destroyAdViews takes that activity's list out of the map, tells each view that has
 * a lifecycle that it is destroyed, and detaches it from its parent.
 */
package com.galvivo.adv;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galvivo.adv.contract.IAdvBaseContract;
import com.galvivo.adv.presenter.AdvBasePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Gives the ad views their presenter over the server's ad places, and keeps the third-party ad
 * views shown in each activity until destroyAdViews releases them.
 */
public class AdvManager {

    /**
     * Cloud config key of the app's own ad places.
     */
    public static final String PROVIDER_NAME = "config.ad.data";

    private static final AdvManager INSTANCE = new AdvManager();

    /**
     * Activity keys are held weakly, and each list grows only through addAdView.
     */
    private final Map<Activity, List<View>> adViews = new WeakHashMap<>();

    public static AdvManager getInstance() {
        return INSTANCE;
    }

    public AdvBasePresenter createPresenter(Context context, IAdvBaseContract.IView view) {
        AdvBasePresenter presenter = new AdvBasePresenter() {
            @Override
            protected String getProviderName() {
                return PROVIDER_NAME;
            }

            @Override
            protected boolean isRefreshEnabled() {
                return false;
            }

            @Override
            protected void refreshAd() {
            }
        };
        // init runs before the presenter is returned, so the caller can load from it at once.
        presenter.init(context, view);
        return presenter;
    }

    public void addAdView(Context context, View adView) {
        // Views made with a non-activity context are not tracked.
        if (!(context instanceof Activity) || adView == null) {
            return;
        }
        List<View> views = adViews.get(context);
        if (views == null) {
            views = new ArrayList<>();
            adViews.put((Activity) context, views);
        }
        views.add(adView);
    }

    public void destroyAdViews(Activity activity) {
        // Removing the list first makes a second call for the same activity return at once.
        List<View> views = adViews.remove(activity);
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view instanceof IAdvBaseContract.IViewLifecycle) {
                ((IAdvBaseContract.IViewLifecycle) view).onDestroy();
            }
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    }
}
