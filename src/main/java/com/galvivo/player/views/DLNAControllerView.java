/*
 * Draws the overlay shown while casting, reading the device name from the ICastProvider that
 * ComponentManager returns. The exit button stops casting and then asks the bound HiveVideoPlayer
 * to hide the overlay. initView must run before setShowMode, setDlnaProgress or reset, because
 * those use the text views it finds.
 */
package com.galvivo.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.base.BaseLayout;
import com.galvivo.player.HiveVideoPlayer;
import com.galvivo.player.R;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.ICastProvider;
import com.galvivo.utils.utils.StringUtils;

/**
 * Shown over the player while it casts: the device, the cast position (in show mode) and a button
 * that ends casting.
 */
public class DLNAControllerView extends BaseLayout {

    private HiveVideoPlayer player;
    private TextView deviceText;
    private TextView progressText;
    private boolean showMode;

    public DLNAControllerView(Context context) {
        super(context);
    }

    public DLNAControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_dlna_controller_view;
    }

    @Override
    protected void initView(View view) {
        deviceText = view.findViewById(R.id.tv_dlna_device);
        progressText = view.findViewById(R.id.tv_dlna_progress);
        // stop gets a null callback, so nothing waits for the device to confirm. Without
        // bindPlayer, only casting stops and the overlay stays.
        view.findViewById(R.id.tv_dlna_exit).setOnClickListener(v -> {
            ICastProvider provider = ComponentManager.getInstance().getProvider(ICastProvider.class);
            if (provider != null) {
                provider.stop(null);
            }
            if (player != null) {
                player.setDlnaVisibility(false);
            }
        });
    }

    public void bindPlayer(HiveVideoPlayer player) {
        this.player = player;
    }

    public void setShowMode(boolean showMode) {
        this.showMode = showMode;
        progressText.setVisibility(showMode ? VISIBLE : GONE);
    }

    public void setDlnaProgress(int progress) {
        progressText.setText(StringUtils.formatDuration(progress));
    }

    /**
     * The device name is read again each time the overlay becomes visible, and it is cleared when
     * no cast provider is registered.
     */
    public void onVisibilityChanged(boolean visible) {
        if (!visible) {
            return;
        }
        ICastProvider provider = ComponentManager.getInstance().getProvider(ICastProvider.class);
        deviceText.setText(provider == null ? null : provider.getDeviceInfo());
    }

    /**
     * Clears the shown position but keeps the visibility that the last show mode chose.
     */
    public void reset() {
        progressText.setText(null);
        progressText.setVisibility(showMode ? VISIBLE : GONE);
    }
}
