package com.galvivo.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Hands texts and files to the system's share sheet. The link ways (primary to quaternary) are the
 * share buttons of the share screen; each sends the text to the apps the user picks.
 */
public class ShareUtils {

    private static ShareUtils instance;
    private final Context context;

    private ShareUtils(Context context) {
        // The application context keeps the long-lived instance from holding on to an activity.
        this.context = context.getApplicationContext();
    }

    public static ShareUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ShareUtils(context);
        }
        return instance;
    }

    public void shareLinkPrimary(String link) {
        send(link, null);
    }

    public void shareLinkSecondary(String link) {
        send(link, null);
    }

    public void shareLinkTertiary(String link) {
        send(link, null);
    }

    public void shareLinkQuaternary(String link) {
        send(link, null);
    }

    public void shareWithText(String link, String text) {
        send(text + "\n" + link, null);
    }

    public void shareLinkWithFile(String link, File file) {
        send(link, file);
    }

    public void shareTextWithFile(String text, File file) {
        send(text, file);
    }

    public void shareFileOther(File file) {
        send(null, file);
    }

    public void shareFile(File file) {
        send(null, file);
    }

    public void shareFileAlt(File file) {
        send(null, file);
    }

    public void shareText(Context context, String text) {
        send(text, null);
    }

    private void send(String text, File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The type depends only on whether a file is attached; any attached file is announced as
        // an image.
        intent.setType(file == null ? "text/plain" : "image/*");
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        if (file != null) {
            // The authority must match a FileProvider declared in the manifest, and the file must
            // lie under one of its configured paths, or getUriForFile throws
            // IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // This lets the receiving app read the content URI without storage permission of its
            // own.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        Intent chooser = Intent.createChooser(intent, null);
        // A new task is needed because an application context has no activity task to start into.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
