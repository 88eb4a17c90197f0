package com.galvivo.views;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.base.BaseLayout;
import com.galvivo.bird.R;
import com.galvivo.event.ShowDanmuInputViewEvent;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.danmu.IDanmuView;
import com.galvivo.plugin.provider.IDanmuManagerProvider;
import com.galvivo.utils.DefaultSPTools;

import org.greenrobot.eventbus.EventBus;

/**
 * Danmu bar: a prompt that opens the danmu input, and the "弹" switch that shows or hides the
 * danmus. The switch state is kept in the preferences, shared by every bar.
 */
public class DanmuCommentView extends BaseLayout {

    private static final String KEY_DANMU_ENABLE = "danmu_enable";

    private TextView switchText;

    public DanmuCommentView(Context context) {
        super(context);
    }

    public DanmuCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_danmu_comment_view;
    }

    @Override
    protected void initView(View view) {
        switchText = view.findViewById(R.id.tv_danmu_switch);
        view.findViewById(R.id.tv_danmu_input).setOnClickListener(v ->
                EventBus.getDefault().post(new ShowDanmuInputViewEvent()));
        switchText.setOnClickListener(v -> {
            DefaultSPTools.getInstance().putBoolean(KEY_DANMU_ENABLE, !isDanmuEnabled());
            reset();
        });
        reset();
    }

    private boolean isDanmuEnabled() {
        return DefaultSPTools.getInstance().getBoolean(KEY_DANMU_ENABLE, true);
    }

    /**
     * Shows the stored switch state, on the switch and on the danmu view.
     */
    public void reset() {
        boolean enabled = isDanmuEnabled();
        switchText.setSelected(enabled);
        IDanmuManagerProvider provider = ComponentManager.getInstance().getProvider(IDanmuManagerProvider.class);
        IDanmuView danmuView = provider == null ? null : provider.getDanmuView();
        if (danmuView instanceof View) {
            ((View) danmuView).setVisibility(enabled ? VISIBLE : GONE);
        }
    }

    /**
     * After a rotation: the bar under the player shows in portrait only, where the full-screen
     * controls are not there to send danmus.
     */
    public void refreshLayout() {
        setVisibility(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? GONE : VISIBLE);
        reset();
    }
}
