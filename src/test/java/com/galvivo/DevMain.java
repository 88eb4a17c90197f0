package com.galvivo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvivo.stubserver.StubServer;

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
 * launches the manifest's launcher activity, lets it run, prints the visible texts and saves a PNG
 * of the screen under target/.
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
            try (ActivityController<? extends Activity> c = Robolectric.buildActivity(type, launch).setup()) {
                ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
                shot(c.get(), "devmain");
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
