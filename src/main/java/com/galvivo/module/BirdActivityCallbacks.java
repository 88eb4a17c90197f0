/*
 * Tracks the foreground activity for the app and reacts to clipboard changes. Created and resumed
 * activities become currentActivity, and destroying that same activity clears it. In release
 * builds, each resume runs DialogDownloadAdd.checkClipboard, and so does each clipboard change
 * while a stored activity is not finishing. In debug builds, resume and pause report page
 * start/end and session resume/pause to MobclickAgent.
 */
package com.galvivo.module;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.os.Bundle;

import com.galvivo.config.BuildConfig;
import com.galvivo.views.download.DialogDownloadAdd;
import com.umeng.analytics.MobclickAgent;

public class BirdActivityCallbacks implements Application.ActivityLifecycleCallbacks, ClipboardManager.OnPrimaryClipChangedListener {

    /**
     * The most recently created or resumed activity; it is cleared when that activity is destroyed.
     */
    public static Activity currentActivity;

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;

        if (BuildConfig.IS_RELEASE) {
            DialogDownloadAdd.checkClipboard(currentActivity);
        }

        if (BuildConfig.IS_DEBUG) {
            // Page start here pairs with page end in onActivityPaused, so each resume/pause pair
            // brackets one page view.
            MobclickAgent.onPageStart(activity.getClass().getName());
            MobclickAgent.onResume(activity);
        }

    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (BuildConfig.IS_DEBUG) {
            MobclickAgent.onPageEnd(activity.getClass().getName());
            MobclickAgent.onPause(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // This clears the field only when the destroyed activity is the one stored.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onPrimaryClipChanged() {
        // Clipboard changes can arrive with no live activity, so the check is skipped when none is
        // stored or the stored one is finishing.
        if (BuildConfig.IS_RELEASE && null != currentActivity
                && !currentActivity.isFinishing()) {
            DialogDownloadAdd.checkClipboard(currentActivity);
        }
    }
}
