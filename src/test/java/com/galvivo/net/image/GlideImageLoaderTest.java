/*
 * Writes a 7 by 5 PNG into the cache directory, loads it through GlideImageLoader into an
 * ImageView, and waits until the view holds a bitmap of the same size.
 */
package com.galvivo.net.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class GlideImageLoaderTest {

    @After
    public void tearDown() {
        // Releases the Glide singleton so that the next test starts with a fresh instance.
        Glide.tearDown();
    }

    @Test
    public void localImageReachesTheView() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(activity.getCacheDir(), "seven_by_five.png");
        // A blank RGB image is enough, because only its size is checked.
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", file);
        ImageView view = new ImageView(activity);
        // Glide waits for the target view's size; the view is as big as the image.
        view.setLayoutParams(new ViewGroup.LayoutParams(7, 5));

        new GlideImageLoader().loadWithColorPlaceholder(activity, view, file.getAbsolutePath());

        // Polls for up to 500 rounds of 10 ms, about 5 seconds, and idles the main looper each
        // round so that the decoded result can be delivered. The loop stops once the view holds a
        // BitmapDrawable rather than the color placeholder.
        for (int i = 0; i < 500 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(view.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // A size of 7 by 5 shows that the bitmap was not rescaled on its way to the view.
        assertEquals(7, bitmap.getWidth());
        assertEquals(5, bitmap.getHeight());
    }
}
