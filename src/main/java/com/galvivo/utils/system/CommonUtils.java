/*
 * Small helpers over system services and intents: the clipboard, links, the soft keyboard, the
 * package version, the locale and a random code. Each reads what it needs from the context or view
 * it is given.
 */
package com.galvivo.utils.system;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Locale;
import java.util.UUID;

public class CommonUtils {

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // The clip carries the label "text" with the plain text as its only item.
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /** A new random unique code for this install: 32 hex digits. */
    public static String generateUncode() {
        // A random UUID has 36 characters with four dashes; dropping them leaves 32 hex digits.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Opens a web link in the browser; an empty link does nothing. */
    public static void openLink(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // A new task is needed because the context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // startActivity throws ActivityNotFoundException when no app handles the link, and
            // that case is ignored.
            context.startActivity(intent);
        } catch (Exception ignored) {
            // no app can open it
        }
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // This hides the keyboard of the window the view belongs to, so the view must be
            // attached to get a token.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static String getVersionName(Context context) {
        try {
            // The version name comes from the manifest of this app's own package.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The language of the device, e.g. "zh_CN". */
    public static String getLanguageCode(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Locale.toString gives language and country joined by an underscore, or just the
        // language, e.g. "en", when no country is set.
        return locale.toString();
    }
}
