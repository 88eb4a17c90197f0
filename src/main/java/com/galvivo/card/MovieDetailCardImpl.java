/*
 * Shows a movie's detail panel: name, cover, rating, key info, cast, director and an HTML
 * introduction. bindData fills the views from a DramaBean, and tapping the introduction opens a
 * one-item menu that sends its current text to a translation dialog. Close and cover taps are not
 * handled here. They are posted on the default EventBus for other code to act on: a
 * MovieDetailEvent(false) for close, and a ShowImagePreviewsEvent with the cover thumbnail path
 * for the cover. resetViews puts placeholder dashes and a zero rating back.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.event.MovieDetailEvent;
import com.galvivo.event.ShowImagePreviewsEvent;
import com.galvivo.module.translate.TranslateDialogGoogle;
import com.galvivo.net.data.DramaBean;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.views.popmenu.PopMenuManager;
import com.galvivo.views.widgets.RatingBar;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public class MovieDetailCardImpl extends AbsCardItemView implements View.OnClickListener {

    public MovieDetailCardImpl(Context context) {
        super(context);
    }

    public MovieDetailCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieDetailCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private DramaBean drama;
    private ViewHolder holder;

    @Override
    protected int getLayoutId() {
        return R.layout.movie_detail_card_impl;
    }

    @Override
    protected void initView(View rootView) {
        holder = new ViewHolder(rootView);
        // The card, the cover and the close button share one handler that branches on the view id.
        setOnClickListener(this);
        holder.coverImage.setOnClickListener(this);
        holder.closeButton.setOnClickListener(this);
    }

    @Override
    public void bindData(CardItemData data) {
        // Needs the holder built by initView, and reads the drama's fields without null checks.
        drama = (DramaBean) data.data;
        holder.actorText.setText(drama.getActor());
        holder.directorText.setText(drama.getDirector());
        // 评分
        BirdFormatUtils.bindRating(holder.ratingBar, holder.ratingText, drama.getStars());
        // 显示电影要点信息。
        holder.infoText.setText(BirdFormatUtils.formatDramaInfo(drama));
        // 显示电影介绍。
        holder.detailText.setText(Html.fromHtml(drama.getIntro()));
        // The intro is rendered from HTML first, so the translation menu later receives its plain
        // displayed text.
        holder.movieNameView.setText(drama.getName());

        BirdImageLoader.load(holder.coverImage, drama.getCoverImage().getThumbnailPath(), R.color.color_bg);

        // The listener is set again on each bind; it reads the intro from the view at tap time, so
        // it translates whatever text is shown then. The menu is anchored on the title view.
        holder.detailText.setOnClickListener((v)->{
            PopMenuManager.Companion.getInstance().showMenu(holder.titleText,
                Arrays.asList("翻译简介"), (view, value, position)->{
                    // 翻译添加到这里。
                    TranslateDialogGoogle.showTranslate(getContext(), holder.detailText.getText().toString());
                });
        });
    }

    static class ViewHolder {
        TextView movieNameView; // 电影名称
        ImageView closeButton;  // 关闭按钮。

        RatingBar ratingBar;    // 评分控件。
        TextView ratingText;    // 评分文字.
        TextView infoText;      // 科普信息

        TextView actorText;     // 主演
        TextView directorText;  // 导演
        TextView titleText;     // marker标题
        TextView detailText;    // 详细信息。

        ImageView coverImage;       // 封面
        ViewHolder(View rootView) {
            movieNameView = rootView.findViewById(R.id.tv_movie_name);
            closeButton = rootView.findViewById(R.id.iv_close);

            ratingBar = rootView.findViewById(R.id.rating_movie);
            ratingText = rootView.findViewById(R.id.tv_movie_rating);
            infoText = rootView.findViewById(R.id.tv_info);

            actorText = rootView.findViewById(R.id.tv_actor);
            directorText = rootView.findViewById(R.id.tv_director);

            titleText = rootView.findViewById(R.id.tv_title);
            detailText = rootView.findViewById(R.id.tv_detail);
            coverImage = rootView.findViewById(R.id.iv_cover);
            RelativeLayout detailRootLayout = rootView.findViewById(R.id.layout_detail_root);    // 详情整体布局。
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) { // 关闭详情
            EventBus.getDefault().post(new MovieDetailEvent(false));
        }
        if (v.getId() == R.id.iv_cover) { // 预览封面。
            // Sends the thumbnail path of the drama from the last bindData, the same path loaded
            // into the cover.
            EventBus.getDefault().post(new ShowImagePreviewsEvent(drama.getCoverImage().getThumbnailPath()));
        }
    }

    /**
     * Returns early when initView has not built the holder yet; otherwise puts a dash into each
     * listed text field and sets the rating to zero.
     */
    public void resetViews() {
        if (holder == null) {
            return ;
        }
        holder.actorText.setText("-");
        BirdFormatUtils.bindRating(holder.ratingBar, holder.ratingText, 0);
        holder.infoText.setText("-");
        holder.detailText.setText("-");
        holder.movieNameView.setText("-");
    }
}
