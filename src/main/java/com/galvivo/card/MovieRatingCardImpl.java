/*
 * Shows a drama's star rating, its rating count and a button that opens the score dialog. bindData
 * draws the stars and calls updateRatingText, which reads the user's own score cached under
 * DialogScoreRating.scoreRecordKeyPrefix plus the drama id. The button needs a logged-in user;
 * otherwise it starts a login request and shows a toast. When the dialog reports back through
 * onEvent, the drama is replaced with the returned object and the texts are recomputed.
 */
package com.galvivo.card;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.db.service.KeyValueCacheService;
import com.galvivo.net.data.DramaBean;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.CommomListener;
import com.galvivo.utils.utils.StringUtils;
import com.galvivo.views.DialogScoreRating;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.RatingBar;
import com.galvivo.views.widgets.TextDrawableView;

public class MovieRatingCardImpl extends AbsCardItemView implements View.OnClickListener,CommomListener.Callback{

    private DramaBean drama;

    private ViewHolder holder;


    public MovieRatingCardImpl(Context context) {
        super(context);
    }

    public MovieRatingCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieRatingCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(View view) {
        holder = new ViewHolder(view);

        // Only the rating button gets a listener; taps on the stars or the count do nothing here.
        holder.ratingButton.setOnClickListener(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.movie_rating_card_impl;
    }

    static class ViewHolder {
        TextView countView;
        TextView ratingView;
        RatingBar ratingBar;
        TextDrawableView ratingButton;

        ViewHolder(View view) {
            countView = view.findViewById(R.id.rating_count);
            ratingView = view.findViewById(R.id.tv_movie_rating);

            ratingButton = view.findViewById(R.id.rating_btn);
            ratingBar = view.findViewById(R.id.rating_movie);
            LinearLayout ratingLayout = view.findViewById(R.id.layout_rating);
        }
    }

    /**
     * Draws a zero rating only. The button text and the count are left as they are.
     */
    public void resetRating() {
        BirdFormatUtils.bindRating(holder.ratingBar, holder.ratingView, 0);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rating_btn) {
            // A user who is not logged in triggers a login request with the device code and
            // returns without opening the dialog.
            if (!UserProvider.getInstance().isLogin()) {
                UserProvider.getInstance().requestLoginByUncode(UserProvider.getInstance()
                        .getUnicodeOrCreate(), false, null);
                CommonToast.showToast("请登录后再试！");
                return;

            }
            // The dialog needs an Activity. With any other kind of context the click does nothing.
            if (getContext() instanceof Activity)
                DialogScoreRating.show((Activity) getContext(), drama, this);
        }
    }

    @Override
    public void onEvent(int event, Object data) {
        // The event code is ignored, and data is cast straight to DramaBean.
        this.drama = (DramaBean) data;
        updateRatingText();
    }

    /**
     * Returns true when the user has a cached score. Example: starsCount 120 with a cached "4.5"
     * gives "my score 4.5" on the button and a count of 121, since the user's own score is added.
     * With no cached value, the count stays at 120.
     */
    private boolean updateRatingText() {
        try {
            String scoreValue = KeyValueCacheService.getValue(DialogScoreRating.scoreRecordKeyPrefix + drama.getId());
            //如果分数为空(新用户未评过分)
            holder.ratingButton.setText(TextUtils.isEmpty(scoreValue) ? "我要去评分" : String.format("我的评分 %.1f分", Float.parseFloat(scoreValue)));

            //显示评分个数
            int ratingCount = drama.getStarsCount() + (TextUtils.isEmpty(scoreValue) ? 0 : 1);
            holder.countView.setText(String.format("%s人已评", StringUtils.formatCount(ratingCount, false)));

            return !TextUtils.isEmpty(scoreValue);
        } catch (Exception e) {
            // Any exception, such as a cached value that does not parse as a float, is printed and
            // false is returned. Texts set before the failure remain.
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void bindData(CardItemData item) {
        drama = (DramaBean) item.data;

        BirdFormatUtils.bindRating(holder.ratingBar, holder.ratingView, drama.getStars());
        updateRatingText();

    }
}
