/*
 * Binds one drama into a detail card with its name, actors, info line, an embedded rating card, a
 * feedback button and a follow toggle. initView builds the holder and registers the click
 * listeners; bindData stores the card data and drama, refills every child view and styles the
 * follow button from the stored follow record. Tapping follow adds or deletes that record, then
 * calls bindData again with the saved card data so the button shows the new state. videoPath
 * survives rebinds of the same drama, can be set with setVideoPath, or defaults to the drama's
 * first video path; a new follow record saves it.
 */
package com.galvivo.card;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.db.VideoFollow;
import com.galvivo.db.service.VideoFollowService;
import com.galvivo.event.MovieDetailEvent;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.StatisticsHelper;
import com.galvivo.utils.utils.CollectionUtil;
import com.galvivo.views.ActorTextView;
import com.galvivo.views.FeedbackTextButton;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.TextDrawableView;

import org.greenrobot.eventbus.EventBus;

public class MovieInfoCardImpl extends AbsCardItemView implements View.OnClickListener {


    /**
     * Drama from the last bindData. It is null until the first bind, which is why
     * addOrRemoveFollow and onClick check it.
     */
    private DramaBean drama;

    private ViewHolder holder;

    /**
     * Path saved with a new follow record. bindData clears it when a drama with a different id
     * arrives.
     */
    private String videoPath;
    /**
     * Kept so that a follow click can rebind the card with the same data.
     */
    private CardItemData cardData;

    public MovieInfoCardImpl(Context context) {
        super(context);
    }

    public MovieInfoCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieInfoCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(View view) {
        // holder must exist before bindData or clearInfo runs, since both use it without a null
        // check.
        holder = new ViewHolder(view);

        holder.moreView.setOnClickListener(this);
        holder.followView.setOnClickListener(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.movie_info_card_impl ;
    }

    static class ViewHolder {
        TextView nameView;
        TextView moreView;
        TextView infoView;
        MovieRatingCardImpl ratingView;
        ActorTextView actorView;
        TextDrawableView followView ;
        FeedbackTextButton feedbackView ;

        ViewHolder(View view) {
            nameView = view.findViewById(R.id.tv_movie_name);
            infoView = view.findViewById(R.id.tv_info);
            moreView = view.findViewById(R.id.tv_more);

            TextView actorTitleView = view.findViewById(R.id.tv_actor_title);
            actorView = view.findViewById(R.id.tv_actor);

            ratingView =  view.findViewById(R.id.rating_bar);

            followView = view.findViewById(R.id.tv_follow) ;
            feedbackView = view.findViewById(R.id.tv_feedback) ;

            View rateLine = view.findViewById(R.id.view_line) ;

        }
    }

    /**
     * Resets the rating card to zero and sets the text fields to placeholders. drama, videoPath
     * and the follow button keep their current state.
     */
    public void clearInfo() {
        holder.ratingView.resetRating();

        holder.actorView.setText("演员 -");
        holder.infoView.setText("-");
        holder.nameView.setText("-");
    }

    @Override
    public void onClick(View v) {
        // Both ids post the same MovieDetailEvent(true) on the default EventBus, leaving the
        // handling to its subscribers.
        if (v.getId() == R.id.tv_more) {
            EventBus.getDefault().post(new MovieDetailEvent(true));
        }
        if (v.getId() == R.id.rating_btn) {
            EventBus.getDefault().post(new MovieDetailEvent(true));
        }
        if (v.getId() == R.id.tv_follow) {
            // The toggle runs before the rebind, so the follow lookup in bindData already sees the
            // new state. cardData must be set, which means bindData has already run once.
            addOrRemoveFollow();
            bindData(cardData);
            if (drama != null) {
                StatisticsHelper.INSTANCE.reportSubscribeEvent(drama.getName());
            }

        }
    }

    /**
     * 追剧功能
     */
    private void addOrRemoveFollow() {
        if (drama != null) {
            // Whether a record exists for the drama id decides the action. With no record, one is
            // saved with videoPath and two zeros and a toast is shown. With a record, it is
            // deleted and no toast appears.
            VideoFollow saveFollow = VideoFollowService.findFollowById(drama.getId());
            if (saveFollow == null) {
                VideoFollowService.saveFollow(drama, videoPath, 0, 0);
                CommonToast.getInstance().show("追剧成功，记得去“我的”页面查看呦！");
            } else {
                VideoFollowService.deleteFollow(drama.getId());
            }
        }
    }

    @Override
    public void bindData(CardItemData data) {
        this.cardData = data;
        // The previous drama decides whether the path is kept. Example: bind drama 5, call
        // setVideoPath("p"), then bind 5 again and "p" stays; bind drama 7 and the path is
        // cleared, then refilled below from drama 7's first video.
        DramaBean previousDrama = this.drama;
        this.drama = (DramaBean) data.data;
        if (previousDrama != null && previousDrama.getId() != drama.getId()) {
            videoPath = null;
        }

        holder.ratingView.bindData(data);

        holder.actorView.setText(drama.getActor());
        holder.infoView.setText(BirdFormatUtils.formatDramaInfo(drama));

        holder.nameView.setText(drama.getName());
        //电视剧类型
        boolean isSerialType = drama.getType() == 2;
        holder.followView.setVisibility(isSerialType ? View.VISIBLE : View.GONE);
        VideoFollow findFollow = VideoFollowService.findFollowById(drama.getId());
        // The color is color_ffffff when the drama is not followed and color_gran when it is. The
        // same value tints the icon and the text so they match, and the selected state mirrors the
        // follow state.
        int drawableColor = getContext().getResources().getColor(findFollow == null ? R.color.color_ffffff : R.color.color_gran);
        setDrawableColor(drawableColor);
        holder.followView.setSelected(findFollow != null);
        holder.followView.setTextColor(drawableColor);
        holder.followView.setText(findFollow == null ? "去追剧" : "已追剧");

        // A path that is already set takes priority. A later bind of the same drama keeps it; a
        // bind of another drama takes its first video.
        if (TextUtils.isEmpty(videoPath) && !CollectionUtil.isEmpty(drama.getVideos())) {
            videoPath = ((DramaVideosBean) drama.getVideos().get(0)).getPath();
        }

        // The feedback button is given the current drama's id and name on every bind.
        holder.feedbackView.setMovie(drama.getId(), drama.getName());
    }

    /**
     * Tints every non-null compound drawable of the follow button. SRC_IN keeps each drawable's
     * alpha shape and fills it with the given color.
     */
    public void setDrawableColor(int color) {
        final Drawable[] drawables = holder.followView.getCompoundDrawables();
        for (int i = 0, length = drawables.length; i < length; i++) {
            if (drawables[i] != null)
                drawables[i].setColorFilter(new PorterDuffColorFilter(color, android.graphics.PorterDuff.Mode.SRC_IN));
        }
    }

    /**
     * The new path is used by the next follow save. A later bind of a drama with a different id
     * clears it.
     */
    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
