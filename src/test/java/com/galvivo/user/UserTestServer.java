package com.galvivo.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.global.UrlConfigHelper;
import com.galvivo.module.FragmentSetting;
import com.galvivo.stubserver.StubServer;
import com.galvivo.utils.DefaultSPTools;
import com.galvivo.utils.GlobalApp;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * For the user screens' tests (a rule): a fresh stub server per test with the app pointed at it
 * and logged out, screens opened as the app opens them (destroyed after the test, so that none
 * stays on the default EventBus), a login through UserProvider, and a wait that runs the main looper.
 */
public class UserTestServer extends ExternalResource {
    private StubServer server;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Override
    protected void before() throws Throwable {
        server = StubServer.start();
        GlobalApp.init(RuntimeEnvironment.getApplication());
        DefaultSPTools.getInstance().putString("config_domain_data", server.url());
        UrlConfigHelper.applyDomainConfig();
        UserProvider.getInstance().logout();
    }

    @Override
    protected void after() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            Activity activity = opened.get(i).get();
            try {
                opened.get(i).destroy();
            } catch (RuntimeException e) {
                // a tab of the tab screen that fails to be torn down does not keep its screen on the bus
            }
            unregister(activity);
            if (activity instanceof FragmentActivity) {
                for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                    unregister(f);
                }
            }
        }
        server.stop();
    }

    private static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void login(String name, String pass) throws InterruptedException {
        UserProvider.getInstance().requestLoginByName(name, pass, false, null);
        waitFor(() -> UserProvider.getInstance().isLogin());
    }

    public <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller;
    }

    /** The fragment host as the app's own start(context) opens it. */
    public CommonFragmentActivity started(Consumer<Context> start) {
        start.accept(RuntimeEnvironment.getApplication());
        return open(CommonFragmentActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).get();
    }

    /** The screen that the settings' entry of this id opens. */
    public Intent openedFromSettings(int entryId) {
        Activity settings = started(FragmentSetting::start);
        settings.findViewById(entryId).performClick();
        return shadowOf(settings).getNextStartedActivity();
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
