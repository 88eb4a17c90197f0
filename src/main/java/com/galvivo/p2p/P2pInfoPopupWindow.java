/*
 * Shows a popup centred over the anchor view with the P2P task status for one url. show stores the
 * url as the key, opens the popup and starts a main-thread runnable. The runnable asks the P2P
 * provider for that key's status and reposts itself every 1000 ms. Dismissing the popup removes
 * the pending runnable, which ends the loop.
 */
package com.galvivo.p2p;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IP2pProvider;

/**
 * Popup over the player with the state of the P2P task of a url, read again every second while
 * it shows.
 */
public class P2pInfoPopupWindow extends PopupWindow {

    private final View anchorView;
    private final TextView infoText;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String taskKey;

    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            IP2pProvider provider = ComponentManager.getInstance().getProvider(IP2pProvider.class);
            // A missing provider or a null status falls back to the no-info text, so the old
            // status text is not left on screen.
            String status = provider == null ? null : provider.getTaskStatus(taskKey);
            infoText.setText(status == null ? infoText.getResources().getString(R.string.player_p2p_no_info) : status);
            handler.postDelayed(this, 1000);
        }
    };

    public P2pInfoPopupWindow(Activity activity, View anchorView) {
        super(View.inflate(activity, R.layout.player_p2p_info_popup, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.anchorView = anchorView;
        infoText = getContentView().findViewById(R.id.tv_p2p_info);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        setOnDismissListener(this::stopTimer);
    }

    public void show(String url) {
        taskKey = url;
        showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        // Clearing any pending run first keeps a second show from starting a second refresh chain.
        handler.removeCallbacks(refresher);
        refresher.run();
    }

    public void stopTimer() {
        handler.removeCallbacks(refresher);
    }
}
