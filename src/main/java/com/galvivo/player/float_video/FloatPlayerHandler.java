/*
 * Keeps at most one floating player, in a single shared instance. attachPlayer closes any player
 * already floating and records where the new content view sat: parent, index, layout params and
 * controller type. It then wraps the view in a FrameLayout added to the top activity's content and
 * switches the controller to type 2. dismiss restores the view from those records and close stops
 * the player; both end in clear.
 */
package com.galvivo.player.float_video;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galvivo.player.HiveVideoPlayer;
import com.galvivo.player.esplayer.IFloatPlayerInterface;

/**
 * Moves a player out of its place into a small window at the bottom right of the top activity,
 * with the float controller, and back again (dismiss) or away for good (close).
 */
public class FloatPlayerHandler implements IFloatPlayerHandler {

    private static final FloatPlayerHandler INSTANCE = new FloatPlayerHandler();

    private IFloatPlayerInterface floating;
    private FrameLayout window;
    private ViewGroup originParent;
    private int originIndex;
    private ViewGroup.LayoutParams originParams;
    private int originControllerType;

    public static FloatPlayerHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void attachPlayer(IFloatPlayerInterface player) {
        HiveVideoPlayer hivePlayer = player.getHivePlayer();
        Activity activity = hivePlayer.getTopActivity();
        View content = player.getContentView();
        // Floating the same player again is ignored.
        if (activity == null || content == null || floating == player) {
            return;
        }
        // The previous floating player is stopped, not put back.
        close();
        floating = player;
        originParent = (ViewGroup) content.getParent();
        if (originParent != null) {
            originIndex = originParent.indexOfChild(content);
            originParams = content.getLayoutParams();
            originParent.removeView(content);
        }
        // No controller counts as type 0, the default, for the way back.
        originControllerType = hivePlayer.getController() == null ? 0 : hivePlayer.getController().getControllerType();

        // A 1080 px wide display gives 648 × 364 (648 * 9 / 16 = 364 in integer division), placed
        // at the bottom right corner.
        int width = activity.getResources().getDisplayMetrics().widthPixels * 3 / 5;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, width * 9 / 16, Gravity.BOTTOM | Gravity.END);
        window = new FrameLayout(activity);
        window.addView(content, new FrameLayout.LayoutParams(-1, -1));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(window, lp);
        hivePlayer.setupController(2);
    }

    /**
     * Puts the floating player back where it came from, with its earlier controller.
     */
    public void dismiss() {
        if (floating == null) {
            return;
        }
        IFloatPlayerInterface player = floating;
        View content = player.getContentView();
        removeWindow(content);
        if (originParent != null) {
            // The index is clamped because the parent may have lost children while the player
            // floated; the saved params restore its old size.
            originParent.addView(content, Math.min(originIndex, originParent.getChildCount()), originParams);
        }
        player.getHivePlayer().setupController(originControllerType);
        clear();
    }

    /**
     * Stops the floating player and removes the window.
     */
    public void close() {
        if (floating == null) {
            return;
        }
        HiveVideoPlayer player = floating.getHivePlayer();
        removeWindow(floating.getContentView());
        // Here the content is not put back in its old parent; it only leaves the window.
        player.stop();
        clear();
    }

    /**
     * A player activity went away: a player floating over it goes with it.
     */
    public void onPlayerActivityDestroy() {
        if (floating == null) {
            return;
        }
        HiveVideoPlayer player = floating.getHivePlayer();
        Activity activity = player.getTopActivity();
        // A null, finishing or destroyed top activity ends the floating player for good; a live
        // one keeps it.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            close();
            player.destroy();
        }
    }

    private void removeWindow(View content) {
        if (window != null) {
            window.removeView(content);
            if (window.getParent() != null) {
                ((ViewGroup) window.getParent()).removeView(window);
            }
        }
    }

    /**
     * originIndex and originControllerType are not reset; each attach overwrites them before they
     * are read.
     */
    private void clear() {
        floating = null;
        window = null;
        originParent = null;
        originParams = null;
    }
}
