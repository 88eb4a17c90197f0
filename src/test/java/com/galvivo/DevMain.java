package com.galvivo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command: boots the app under Robolectric (its host here) from a plain main(),
 * launches the manifest's launcher activity, follows it to the tab screen, opens each tab and
 * prints its visible texts and saves a PNG of it under target/.
 *
 * Run: mvn -q test-compile exec:exec@run-app
 */
public final class DevMain {

    public static void main(String[] args) {
        // normally set by Surefire's argLine
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // the app's server (stubs/server) on a free local port; BaseConfig reads this setting
        StubServer server;
        try {
            server = StubServer.start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("galvivo.server", server.url());
        System.out.println("server: " + server.url());
        Result result = new JUnitCore().run(Boot.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Not a test Surefire runs (its name does not end in Test); the session that main() starts. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Boot {
        @Test
        public void run() throws Exception {
            android.content.Context app = RuntimeEnvironment.getApplication();
            System.out.println("application: " + app.getClass().getName());
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            String name = launch.getComponent().getClassName();
            Class<? extends Activity> type;
            try {
                type = Class.forName(name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("launcher " + name + " is not in the build yet (see build-excluded.txt)");
                return;
            }
            ActivityController<? extends Activity> c = Robolectric.buildActivity(type, launch).setup();
            shot(c.get(), "devmain");
            // the launcher hands on to the next screen (the splash waits for the cloud config)
            Intent next = null;
            for (int i = 0; i < 100 && next == null; i++) {
                run(200);
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next == null) {
                System.out.println("the launcher started no other screen");
                return;
            }
            Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            run(1500);
            ViewGroup tabs = screen.findViewById(R.id.layout_tabs);
            if (tabs == null) {
                shot(screen, "screen");
                return;
            }
            // each tab of the bar, as a user taps it
            for (int i = 0; i < tabs.getChildCount(); i++) {
                View button = tabs.getChildAt(i);
                button.performClick();
                run(1500);
                System.out.println("== tab " + button.getTag());
                shot(screen, "tab-" + button.getTag());
            }
        }

        /** Runs the main looper for about ms of the app's time while the server answers. */
        private static void run(long ms) throws InterruptedException {
            for (long t = 0; t < ms; t += 100) {
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
        }

        static void shot(Activity activity, String file) throws Exception {
            View root = activity.getWindow().getDecorView();
            System.out.println("screen: " + activity.getClass().getName());
            dump(root, "");
            String out = System.getProperty("screenshot.dir", "target") + "/" + file + ".png";
            Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            try (OutputStream os = new FileOutputStream(out)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("screenshot: " + new File(out).getAbsolutePath());
        }

        private static void dump(View v, String indent) {
            if (v.getVisibility() != View.VISIBLE) {
                return;
            }
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                System.out.println(indent + v.getClass().getSimpleName() + " \"" + ((TextView) v).getText() + "\"");
            }
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
