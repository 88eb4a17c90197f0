/*
 * Shows an entry from the user's follow history as a card and opens the detail player for it on
 * tap. bindData stores both the card data and the cast VideoFollow. onClick reads the drama id
 * from the stored card data. A long press posts an edit event on the default EventBus instead of
 * opening anything.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.db.VideoFollow;
import com.galvivo.event.EditEvent;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.utils.StringUtils;
import com.galvivo.views.widgets.RoundFrameLayout;

import org.greenrobot.eventbus.EventBus;

public class FollowDramaCardImpl extends AbsCardItemView implements View.OnClickListener, View.OnLongClickListener {

    private ViewHolder holder;
    private VideoFollow follow;
    private CardItemData cardData;

    public FollowDramaCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.follow_movie_card;
    }

    @Override
    public void onClick(View v) {
        // Guards a tap that arrives before the first bind, when there is no data to read a drama
        // id from.
        if (cardData == null) {
            return;
        }
        ActivityDetailPlayer.start(getContext(), ((VideoFollow) cardData.getData()).getVideoDramaId());
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so the click listener is not also triggered when
        // the finger lifts.
        EventBus.getDefault().post(new EditEvent(0));
        return true;
    }

    public FollowDramaCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(View root) {
        holder = new ViewHolder(root);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    public FollowDramaCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindData(CardItemData data) {
        cardData = data;
        follow = (VideoFollow) data.getData();
        BirdImageLoader.load(holder.thumbView, follow.getVideoCover());
        // Video type 2 is described by its episode number, formatted into the episode template.
        // Every other type is described by the saved playback position, passed as a long to
        // formatDuration.
        holder.infoView.setText(follow.getVideoType() == 2 ?
                ("您上次看到  " + String.format("第%s集", follow.getVideoPart()))
                :
                ("您上次看到  " + StringUtils.formatDuration((long) follow.getCurrTime())
                ));
        holder.nameView.setText(follow.getVideoName());
        // An empty or null remark hides the view. The text is set either way, so a hidden view
        // simply holds the empty value.
        holder.remarkView.setVisibility(TextUtils.isEmpty(follow.getRemark()) ? View.GONE : View.VISIBLE);
        holder.remarkView.setText(follow.getRemark());
    }

    static class ViewHolder {
        ImageView thumbView;

        TextView remarkView;

        TextView nameView;

        TextView infoView;

        /**
         * Each view is looked up once by id from the inflated root.
         */
        ViewHolder(View root) {
            thumbView = (ImageView) root.findViewById(R.id.iv_thumb);
            remarkView = (TextView) root.findViewById(R.id.tv_remark);
            RoundFrameLayout roundLayout = (RoundFrameLayout) root.findViewById(R.id.layout_thumb);
            nameView = (TextView) root.findViewById(R.id.tv_name);
            infoView = (TextView) root.findViewById(R.id.tv_info);
        }
    }
}
