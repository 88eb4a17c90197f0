package com.galvivo.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.global.UrlConfigHelper;
import com.galvivo.module.FragmentSetting;
import com.galvivo.stubserver.StubServer;
import com.galvivo.utils.DefaultSPTools;
import com.galvivo.utils.GlobalApp;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * For the user screens' tests (a rule): a fresh stub server per test with the app pointed at it
 * and logged out, a login through UserProvider, and a wait that runs the main looper.
 */
public class UserTestServer extends ExternalResource {
    private StubServer server;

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
        server.stop();
    }

    public static void login(String name, String pass) throws InterruptedException {
        UserProvider.getInstance().requestLoginByName(name, pass, false, null);
        waitFor(() -> UserProvider.getInstance().isLogin());
    }

    /** The fragment host as the app's own start(context) opens it. */
    public static CommonFragmentActivity started(Consumer<Context> start) {
        start.accept(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();
    }

    /** The screen that the settings' entry of this id opens. */
    public static Intent openedFromSettings(int entryId) {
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
