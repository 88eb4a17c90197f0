/*
 * Shows a live room as a card with its cover, name and description, and opens that room when the
 * card is tapped. bindData stores the room bean, and onClick passes the whole bean to the live
 * activity.
 */
package com.galvivo.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.module.live.ActivityLive;
import com.galvivo.net.data.RespRoomWrapper;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.views.widgets.RectRelativeLayout;

public class LiveRoomCardImpl extends AbsCardItemView implements View.OnClickListener {

    private ViewHolder holder;

    private RespRoomWrapper.DataBean room;

    public LiveRoomCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_room_card_impl;
    }

    @Override
    public void onClick(View v) {
        // The full bean is passed rather than an id; it is still null if the card is tapped before
        // any bind.
        ActivityLive.start(getContext(), room);
    }

    @Override
    protected void initView(View root) {
        holder = new ViewHolder(root);
        setOnClickListener(this);
    }

    @Override
    public void bindData(CardItemData data) {
        // The payload must be a RespRoomWrapper.DataBean; a null payload throws on the first
        // getter.
        room = (RespRoomWrapper.DataBean) data.getData();
        BirdImageLoader.load(holder.thumbView, room.getImgCover());
        holder.nameView.setText(room.getName());
        holder.infoView.setText(room.getDes());
    }

    static class ViewHolder {
        ImageView thumbView;

        TextView nameView;

        TextView infoView;

        ViewHolder(View root) {
            thumbView = (ImageView) root.findViewById(R.id.iv_thumb);
            RectRelativeLayout wrapperLayout = (RectRelativeLayout) root.findViewById(R.id.layout_wrapper);
            nameView = (TextView) root.findViewById(R.id.tv_name);
            infoView = (TextView) root.findViewById(R.id.tv_info);
        }
    }
}
