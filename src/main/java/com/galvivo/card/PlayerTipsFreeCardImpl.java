/*
 * Shows a free-watch prompt over the player, offering either a share panel or an ad panel
 * depending on the free-watch config loaded once in initView. onCardAction stores the drama and
 * shows or hides the whole card. onClick either opens sharing for that drama or posts a
 * MovieFreeEvent with code 3.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adv.views.AdvPlayTipView;
import com.galvivo.bird.R;
import com.galvivo.event.MovieFreeEvent;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.net.data.ConfigSystemCommon;
import com.galvivo.net.data.DramaBean;

import org.greenrobot.eventbus.EventBus;

public class PlayerTipsFreeCardImpl extends AbsCardItemView
        implements View.OnClickListener {

    private ViewHolder viewHolder;
    private DramaBean drama;
    /**
     * Loaded once in initView; a null value shows the close button and picks the ad panel.
     */
    private ConfigSystemCommon config;

    @Override
    protected int getLayoutId() {
        return R.layout.player_tips_free_card_impl;
    }

    /**
     * Share needs onCardAction to have stored a non-null drama first. The close button and every
     * other click, including ones forwarded by the ad view's proxy listener, post the same event
     * code 3.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_share) {
            ActivityShare.startWithMovie(getContext(), drama.getName(), drama.getId());
        } else if (v.getId() == R.id.iv_close) {
            EventBus.getDefault().post(new MovieFreeEvent(3));
        } else {
            EventBus.getDefault().post(new MovieFreeEvent(3));
        }
    }

    static class ViewHolder {
        Button shareButton;
        LinearLayout shareLayout;
        AdvPlayTipView advView;
        FrameLayout advLayout;
        ImageView closeButton;

        FrameLayout rootLayout;

        ViewHolder(View rootView) {
            TextView tipsMsg1 = rootView.findViewById(R.id.tv_tips_msg_1);
            shareButton = rootView.findViewById(R.id.btn_share);
            shareLayout = rootView.findViewById(R.id.layout_share);
            advView = rootView.findViewById(R.id.adv_view);
            advLayout = rootView.findViewById(R.id.layout_adv);
            closeButton = rootView.findViewById(R.id.iv_close);
            rootLayout = rootView.findViewById(R.id.layout_root);
        }
    }

    public PlayerTipsFreeCardImpl(Context context) {
        super(context);
    }

    public PlayerTipsFreeCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerTipsFreeCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(View view) {
        viewHolder = new ViewHolder(view);
        viewHolder.shareButton.setOnClickListener(this);
        viewHolder.closeButton.setOnClickListener(this);
        viewHolder.advView.setOnProxyClickListener(this);

        config = ConfigSystemCommon.load();
        // freeClose 1 hides the close button; a missing config or free-watch section keeps it
        // visible.
        if (config != null && config.getFreeWatch() != null && config.getFreeWatch().getFreeClose() == 1) {
            viewHolder.closeButton.setVisibility(GONE);
        } else {
            viewHolder.closeButton.setVisibility(VISIBLE);
        }
    }

    @Override
    public void bindData(CardItemData cardItemData) {
    }

    /**
     * params must be a DramaBean or null and is stored for every action. Action 1 shows the card
     * with the share panel when freeType is 0, and with the ad panel for any other value or a
     * missing config; any other action hides the whole card.
     */
    @Override
    public void onCardAction(int action, Object params) {
        super.onCardAction(action, params);
        drama = (DramaBean) params;
        if (action == 1) {
            if (config != null && config.getFreeWatch() != null
                    && config.getFreeWatch().getFreeType() == 0) {
                viewHolder.rootLayout.setVisibility(VISIBLE);
                viewHolder.shareLayout.setVisibility(VISIBLE);
                viewHolder.advLayout.setVisibility(GONE);
            } else {
                viewHolder.rootLayout.setVisibility(VISIBLE);
                viewHolder.shareLayout.setVisibility(GONE);
                viewHolder.advLayout.setVisibility(VISIBLE);
            }
        } else {
            viewHolder.rootLayout.setVisibility(GONE);
        }
    }
}
