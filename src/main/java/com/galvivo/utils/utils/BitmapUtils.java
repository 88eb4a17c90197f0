package com.galvivo.utils.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.galvivo.utils.GlobalApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtils {

    /** The folder saved images go to: the app's external cache. */
    public static String getSaveDir() {
        File dir = GlobalApp.appContext.getExternalCacheDir();
        return (dir != null ? dir : GlobalApp.appContext.getCacheDir()).getPath();
    }

    /** A new image file name, unique by time. */
    public static String getFileName() {
        return "IMG_" + System.currentTimeMillis() + ".jpg";
    }

    /** Saves the bitmap under the name in getSaveDir (PNG for a .png name, else JPEG) and returns its path. */
    public static String saveBitmap(Bitmap bitmap, String fileName) {
        File file = new File(getSaveDir(), fileName);
        Bitmap.CompressFormat format = fileName.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
            return file.getPath();
        } catch (IOException e) {
            return null;
        }
    }

    /** Draws the view as it is now into an image, saves it and returns the path. */
    public static String saveViewBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return saveBitmap(bitmap, getFileName());
    }

    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** A drawable resource (an image or a shape) drawn at its own size. */
    public static Bitmap decodeResource(int resId) {
        Drawable drawable = ContextCompat.getDrawable(GlobalApp.appContext, resId);
        if (drawable == null) {
            return null;
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
