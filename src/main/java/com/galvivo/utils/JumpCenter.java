/*
 * Entry points that open the login screen or the in-app web page from any context.
 */
package com.galvivo.utils;

import android.content.Context;

import com.galvivo.module.ActivityWeb;
import com.galvivo.module.personal.ActivityLoginV2;
import com.galvivo.user.UserProvider;

public class JumpCenter {

    public static void openLoginIfNeeded(Context ctx) {
        // When the user is already logged in it returns without opening anything, so repeated
        // calls open no extra screens.
        if (UserProvider.getInstance().isLogin()) return;
        ActivityLoginV2.start(ctx);
    }

    public static void startLogin(Context ctx) {
        ActivityLoginV2.start(ctx);
    }

    public static void openWeb(Context ctx, String url) {
        ActivityWeb.start(ctx, url);
    }

}
