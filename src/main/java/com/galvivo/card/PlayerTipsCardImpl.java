/*
 * Shows a playback tips card over the player. For dramaType 2 it fills static tip texts and shows
 * the VIP layout. For dramaType 1, when a view costs something and the count is limited, it writes
 * a remaining-views or points message and slides a drawer in, then out again after eight seconds.
 * bindTips stores the drama and drives the drawer through WorkHandler, whose messages come back
 * into handleWorkMessage, and the stored drama decides which share screen a drawer click opens.
 * initView must run before bindTips or setBackButtonVisibly, since both use viewHolder.
 */
package com.galvivo.card;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.module.FragmentTaskCenter;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.net.data.DramaBean;
import com.galvivo.utils.BirdCountHelper;
import com.galvivo.utils.BirdVipControl;
import com.galvivo.views.widgets.drawer.DrawerView;

import java.lang.ref.WeakReference;

public class PlayerTipsCardImpl extends AbsCardItemView
        implements View.OnClickListener {

    private WorkHandler workHandler;
    private ViewHolder viewHolder;
    /**
     * Last drama passed to bindTips; while it is null, a drawer click opens the generic share
     * screen instead of the movie one.
     */
    private DramaBean drama;

    @Override
    protected int getLayoutId() {
        return R.layout.player_tips_card_impl;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_share) {
            FragmentTaskCenter.start(getContext());
        }

        if (v.getId() == R.id.drawer_tips_view) {
            if (drama != null) {
                ActivityShare.startWithMovie(getContext(), drama.getName(), drama.getId());
            } else {
                ActivityShare.start(getContext());
            }
        }

        // Back leaves landscape by requesting portrait, and only finishes the activity when the
        // requested orientation is anything else; nothing happens unless the context is an
        // Activity.
        if (v.getId() == R.id.iv_back) {
            if (getContext() instanceof Activity) {
                Activity activity = (Activity) getContext();
                if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Requires initView to have run; false uses GONE, so the button takes no layout space.
     */
    public void setBackButtonVisibly(boolean enable) {
        viewHolder.backButton.setVisibility(enable ? VISIBLE : GONE);
    }

    static class ViewHolder {
        TextView tvVipTips;
        Button shareButton;
        TextView tipsMsg1;
        TextView tipsMsg3;
        DrawerView drawerTipsView;
        RelativeLayout vipsLayout;
        ImageView backButton;

        ViewHolder(View rootView) {
            tvVipTips = rootView.findViewById(R.id.tv_vip_tips);
            drawerTipsView = rootView.findViewById(R.id.drawer_tips_view);
            tipsMsg1 = rootView.findViewById(R.id.tv_tips_msg_1);
            TextView tipsMsg2 = rootView.findViewById(R.id.tv_tips_msg_2);
            tipsMsg3 = rootView.findViewById(R.id.tv_tips_msg_3);
            shareButton = rootView.findViewById(R.id.btn_share);
            vipsLayout = rootView.findViewById(R.id.layout_vips);
            backButton = rootView.findViewById(R.id.iv_back);
        }
    }

    public PlayerTipsCardImpl(Context context) {
        super(context);
    }

    public PlayerTipsCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerTipsCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Registers this card for the four views; vipsLayout clicks reach onClick but match none of
     * its ids, so they do nothing.
     */
    @Override
    protected void initView(View view) {
        workHandler = new WorkHandler(this);
        viewHolder = new ViewHolder(view);
        viewHolder.backButton.setOnClickListener(this);
        viewHolder.shareButton.setOnClickListener(this);
        viewHolder.vipsLayout.setOnClickListener(this);
        viewHolder.drawerTipsView.setOnClickListener(this);
    }

    @Override
    public void bindData(CardItemData cardItemData) {
    }

    /**
     * Only dramaType 2 and 1 change the view; any other value just stores the drama. Example for
     * type 1: cost 5 and remaining 3 shows today's remaining count 3, opens the drawer at once and
     * closes it 8000 ms later; remaining 0 shows the points balance instead; remaining -1 or cost
     * 0 leaves the card unchanged.
     */
    public void bindTips(int dramaType, int type, DramaBean drama) {
        this.drama = drama;
        if (dramaType == 2) {
            viewHolder.tipsMsg1.setText(getResources().getString(R.string.player_tips_msg_1));
            viewHolder.tipsMsg3.setText(
                    Html.fromHtml(getResources().getString(R.string.player_tips_msg_3)));
            viewHolder.vipsLayout.setVisibility(VISIBLE);
        } else if (dramaType == 1) {
            int remaining = BirdCountHelper.getRemainingCount();
            int cost = BirdVipControl.getConsumeCost(type);
            // -1 means no limit on remaining views
            if (cost != 0 && remaining != -1) {
                if (remaining > 0) {
                    viewHolder.tvVipTips.setText(String.format("今日剩余观看%d次，点击去分享",
                            BirdCountHelper.getRemainingCount()));
                } else if (remaining == 0) {
                    viewHolder.tvVipTips.setText(String.format("金币剩余%d个，点击分享赚金币",
                            BirdVipControl.getPoints()));
                }
                viewHolder.drawerTipsView.setAnimTime(500);
                // Removing pending messages before sending keeps one of each queued, so a repeated
                // call restarts the eight-second window instead of letting an older exit close the
                // new drawer early.
                workHandler.removeMessages(MSG_ENTER);
                workHandler.sendEmptyMessage(MSG_ENTER);
                workHandler.removeMessages(MSG_EXIT);
                workHandler.sendEmptyMessageDelayed(MSG_EXIT, 8000);
                viewHolder.vipsLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * Handler message codes; handleWorkMessage ignores any other value of what.
     */
    private static final int MSG_ENTER = -1;
    private static final int MSG_EXIT = -2;

    /**
     * Holds the card weakly, so a delayed exit still queued does not keep a detached card alive;
     * once the card is collected the message is dropped. It uses the no-argument Handler
     * constructor, so messages run on the looper of the thread that calls initView.
     */
    public static class WorkHandler extends Handler {
        WeakReference<PlayerTipsCardImpl> viewRef;

        public WorkHandler(PlayerTipsCardImpl tipsCard) {
            viewRef = new WeakReference<>(tipsCard);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().handleWorkMessage(msg);
            }
        }
    }

    public void handleWorkMessage(Message msg) {
        switch (msg.what) {
            case MSG_ENTER:
                viewHolder.drawerTipsView.open(null);
                break;

            case MSG_EXIT:
                viewHolder.drawerTipsView.close(null);
                break;

            default:
                break;
        }
    }
}
