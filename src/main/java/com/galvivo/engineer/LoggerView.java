/*
 * Keeps one floating panel that shows a JsonRenderView over the bottom of an activity's window.
 * show picks the target activity, detaches the panel from any earlier window, refreshes the
 * rendered config and adds the panel to the decor view; a lifecycle callback removes it when that
 * activity is destroyed. When no activity exists yet, show waits for the first resumed one and
 * runs again with it.
 */
package com.galvivo.engineer;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.galvivo.utils.GlobalApp;

/**
 * Engineer mode's floating panel: the cloud config, key by key (JsonRenderView), laid over the
 * bottom of an activity.
 */
public class LoggerView extends ScrollView {
    private static LoggerView instance;

    private final JsonRenderView renderView;

    private LoggerView() {
        super(GlobalApp.getContext());
        // Alpha 0xCC is 204 of 255, about 80% opaque black behind the text.
        setBackgroundColor(Color.argb(0xCC, 0, 0, 0));
        renderView = new JsonRenderView(getContext(), null);
        addView(renderView);
    }

    public static synchronized LoggerView getInstance() {
        // Returns null while the application context is not set, so callers must check the result.
        if (instance == null && GlobalApp.getContext() != null) {
            instance = new LoggerView();
        }
        return instance;
    }

    /**
     * Shows the panel over the given activity, or over the current one when it is null; with no
     * activity yet (at start) over the first one that is resumed.
     */
    public void show(Activity activity) {
        Activity target = activity != null ? activity : GlobalApp.getCurrentActivity();
        if (target == null) {
            showOnFirstResumed((Application) getContext().getApplicationContext());
            return;
        }
        // A view can have only one parent, so the panel leaves its previous window before it is
        // added to the new one.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        renderView.updateConfig();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        ViewGroup decor = (ViewGroup) target.getWindow().getDecorView();
        decor.addView(this, params);
        // Each show registers one more callback, bound to this target and removed when it fires.
        removeOnDestroy(target, decor);
    }

    private void removeOnDestroy(final Activity target, final ViewGroup decor) {
        final Application application = target.getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                // Callbacks fire for every activity in the application, so only the target's
                // destruction counts.
                if (activity != target) {
                    return;
                }
                application.unregisterActivityLifecycleCallbacks(this);
                // The panel may have moved to another activity's decor since, and must not be
                // pulled from there.
                if (getParent() == decor) {
                    decor.removeView(LoggerView.this);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }
        });
    }

    private void showOnFirstResumed(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Unregistered first so that only the first resumed activity gets the panel; show
                // then has a non-null target and does not wait again.
                application.unregisterActivityLifecycleCallbacks(this);
                show(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
