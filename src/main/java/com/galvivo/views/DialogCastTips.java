/*
 * Static fields carry a drama from the share prompt to the return check. show stores the drama and
 * player only when the user picks share, then opens the share screen. checkShow, called once the
 * activity is back, acts only when a drama is pending and the share screen reports a result. It
 * then marks the drama shared, clears the pending state and starts casting if the player and
 * activity are still alive.
 */
package com.galvivo.views;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.galvivo.bird.R;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.net.data.DramaBean;
import com.galvivo.player.HiveVideoPlayer;
import com.galvivo.utils.ShareHelper;

import java.lang.ref.WeakReference;

/**
 * Casting a drama needs it shared first: the dialog offers the share, and once the share is done
 * (checkShow on return) the drama counts as shared and casting starts.
 */
public class DialogCastTips {

    private static DramaBean sPendingDrama;
    /**
     * Weak, so a pending entry does not keep the player alive after its screen is gone.
     */
    private static WeakReference<HiveVideoPlayer> sPendingPlayer;

    public static void show(Activity activity, DramaBean drama, HiveVideoPlayer player) {
        if (activity == null || activity.isFinishing() || drama == null) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.player_cast_tips_title)
                .setMessage(R.string.player_cast_tips_message)
                .setNegativeButton(R.string.player_cast_tips_cancel, null)
                .setPositiveButton(R.string.player_cast_tips_share, (dialog, which) -> {
                    sPendingDrama = drama;
                    sPendingPlayer = new WeakReference<>(player);
                    ActivityShare.startWithMovie(activity, drama.getName(), drama.getId());
                })
                .show();
    }

    public static void checkShow(Activity activity) {
        // consumeShareResult is asked only while a drama is pending; with nothing pending the call
        // returns at once.
        if (sPendingDrama == null || !ActivityShare.consumeShareResult()) {
            return;
        }
        ShareHelper.setShared(sPendingDrama);
        HiveVideoPlayer player = sPendingPlayer.get();
        // Cleared before casting, so a second checkShow cannot cast the same drama again.
        sPendingDrama = null;
        sPendingPlayer = null;
        if (player != null && activity != null && !activity.isFinishing()) {
            player.getPlayerAdapter().onCastClick(player);
        }
    }
}
