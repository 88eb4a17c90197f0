/*
 * Provides the action row under a movie: favorite, share, download and cast. bindData sets the
 * favorite state from the drama's user favorites. setVideo records the current episode and its
 * path, and an empty path dims the download button. Favoriting calls the add or remove API
 * depending on the button's selected state, and keeps the returned id for the next removal.
 * Downloading may first ask whether to fetch the current video or pick episodes, then charges
 * through the VIP control before it starts the download and shows a toast.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.anim.AnimUtils;
import com.galvivo.bird.R;
import com.galvivo.module.FragmentTaskCenter;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaUserFavoriteBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdVipControl;
import com.galvivo.utils.DownloadPlayerCenter;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.utils.CollectionUtil;
import com.galvivo.views.DialogDownloadEpisodeSelector;
import com.galvivo.views.DialogDownloadSelector;
import com.galvivo.views.DialogDownloadTypeSelector;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.TextDrawableView;

public class MovieExtraCardImpl extends AbsCardItemView implements View.OnClickListener  {

    public MovieExtraCardImpl(Context context) {
        super(context);
    }

    public MovieExtraCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieExtraCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private ViewHolder holder;
    DramaBean drama;
    DramaVideosBean videoBean;
    /**
     * Server id of the user's favorite record. It is set from the drama on bind or from the add
     * response, and it is sent when removing.
     */
    private String favoriteId;
    @Override
    protected int getLayoutId() {
        return R.layout.movie_extra_card_impl;
    }

    @Override
    protected void initView(View rootView) {
        holder = new ViewHolder(rootView);
        holder.favoriteView.setOnClickListener(this);
        holder.downloadView.setOnClickListener(this);
        holder.favoriteView.setOnClickListener(this);
        holder.castView.setOnClickListener(this);
        holder.shareView.setOnClickListener(this);
    }

    /**
     * Empty until setVideo finds a path; it sets the download button's alpha.
     */
    private String videoPath = "";
    @Override
    public void bindData(CardItemData data) {
        drama = (DramaBean) data.data;
        // Any entry in the user-favorite list counts as favorited; only the first entry's id is
        // kept.
        boolean favorite = drama.getUserFavorite() != null && !drama.getUserFavorite().isEmpty();
        if (favorite) {
            favoriteId = "" + ((DramaUserFavoriteBean) drama.getUserFavorite().get(0)).getId();
        }
        // The selected flag is the state that toggleFavorite and updateFavoriteView read.
        holder.favoriteView.setSelected(favorite);
        updateDownloadAlpha();
        updateFavoriteView();
    }

    public void reset() {
    }

    public void showDownloadOptions() {
        if (drama == null) {
            return;
        }
        // Example: a season with 12 episodes asks for the download type, while a single film goes
        // straight to downloadVideo.
        if (BirdFormatUtils.getEpisodeCount(drama) > 1) {
            DialogDownloadTypeSelector.show(getContext(), (dialog, type)-> {
                // Type 0 downloads the video set by setVideo; type 1 opens the episode picker for
                // the whole drama.
                if (type == 0) {
                    downloadVideo();  // 下载当前视频。
                } else if (type == 1) {
                    DialogDownloadEpisodeSelector.start(getContext(), drama);
                }
                dialog.dismiss();
                // The callback has to return a value, so null is returned after the dialog is
                // dismissed.
                return null;
            });
        } else {
            downloadVideo();
        }
    }

    private void downloadVideo() {
        // Deferred by 100 ms through this view's message queue.
        postDelayed(()->{
            // Stops with a toast when no download entries exist for this drama and video.
            if (CollectionUtil.isEmpty(BirdFormatUtils.getDownloadVideos(drama, videoBean))) {
                CommonToast.showToast("暂无下载地址!");
                return ;
            }
            DialogDownloadSelector.show(getContext(), drama, videoBean, (selector, bean) -> {
                selector.dismiss();
                // The download starts only once the consume call succeeds; on failure only a toast
                // about insufficient points is shown.
                BirdVipControl.consumeForDrama(drama, new BirdVipControl.OnConsumeListener(){
                    @Override
                    public void onSuccess() {
                        DownloadPlayerCenter.showDownloadDetector(getContext(), drama, bean, bean.getPath());
                        String tips = drama.getName() + " 已加入下载！";
                        // For seasons, the toast adds the episode number of the current video.
                        if (drama.isSeason()) {
                            tips = drama.getName() + " 第" + videoBean.getEpisode() + "集 已加入下载！";
                        }
                        CommonToast.getInstance().showSuccess(tips);
                    }
                    @Override
                    public void onFailure(String message) {
                        CommonToast.getInstance().showFailure("积分不足！");
                    }
                });
            });

        }, 100);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_vip_tips) {
            FragmentTaskCenter.start(getContext());
        }
        // Either the text or its surrounding layout can trigger the toggle.
        if (v.getId() == R.id.tv_favorite || v.getId() == R.id.layout_favorite) { // 收藏
            AnimUtils.playClickAnim(v);
            toggleFavorite();
        }
        if (v.getId() == R.id.tv_share) {
            AnimUtils.playClickAnim(v);
            if (drama != null) {
                ActivityShare.startWithMovie(getContext(), drama.getName(), drama.getId());
            }
        }
        if (v.getId() == R.id.tv_download) {
            AnimUtils.playClickAnim(v);
            showDownloadOptions();
        }
        if (v.getId() == R.id.tv_cast) {
            if (v.getId() == R.id.tv_cast) {
                AnimUtils.playClickAnim(v);
            }
            // Casting only happens when the card sits in ActivityDetailPlayer and that activity
            // has a player; otherwise the tap only plays the animation.
            if (getContext() instanceof ActivityDetailPlayer) {
                ActivityDetailPlayer activity = (ActivityDetailPlayer) getContext();
                if (activity.getVideoPlayer() != null) {
                    activity.getVideoPlayer().startCast(false);
                }
            }
        }
    }

    private void toggleFavorite() {
        // Logged-out users get a toast and no request is sent.
        if (!UserProvider.getInstance().isLogin()) {
            CommonToast.showToast("请登录后再操作！");
            return ;
        }
        // The request chosen depends on the selected state at the time of the tap; the view
        // changes only after the server confirms.
        if (!holder.favoriteView.isSelected()) {
            // 收藏
            BirdApiService.getInstance().addFavorite(drama.getId() + "")
                .compose(RxTransformer.handleResult())
                .subscribe(new OnHttpStateListener<String>() {
                    @Override
                    public void onSuccess(String data) throws Throwable {
                        // 收藏成功。
                        favoriteId = data;
                        // The response body becomes the new favorite id, which the next removal
                        // sends.
                        holder.favoriteView.setSelected(true);
                        updateFavoriteView();
                    }
                });
        }
        if (holder.favoriteView.isSelected()) {
            // Removal sends the id stored from bind or from the last successful add.
            BirdApiService.getInstance().removeFavorite(favoriteId + "").compose(RxTransformer.DEFAULT).subscribe(new OnHttpStateListener(){
                @Override
                public void onSuccess(Object data) throws Throwable {
                    // 取消收藏。
                    holder.favoriteView.setSelected(false);
                    updateFavoriteView();
                }
            });
        }
    }

    private void updateFavoriteView() {
        // Selected shows red and the favorited label; otherwise it shows grey and the plain label.
        holder.favoriteView.setTextColor(getResources().getColor(
                holder.favoriteView.isSelected() ? R.color.color_red : R.color.color_ff666666));
        holder.favoriteView.setDrawableColor(getResources().getColor(
                holder.favoriteView.isSelected() ? R.color.color_red : R.color.color_ff666666));
        holder.favoriteView.setText(holder.favoriteView.isSelected() ? "已收藏" : "收藏");
    }

    public void updateDownloadAlpha() {
        // Example: an empty path gives half opacity, and any path gives full opacity.
        holder.downloadView.setAlpha(TextUtils.isEmpty(videoPath) ? 0.5f : 1f);
    }

    public void setVideo(DramaVideosBean videoBean) {
        // Reads the drama, so bindData has to run first for the path to reflect it.
        this.videoPath = BirdFormatUtils.getVideoPath(drama, videoBean);
        this.videoBean = videoBean;
        updateDownloadAlpha();
        DLog.d("MovieExtraCardImpl", "videoPath=" + videoPath);
    }

    static class ViewHolder {
        TextDrawableView favoriteView;
        TextDrawableView shareView;
        TextDrawableView downloadView;
        TextDrawableView castView;

        ViewHolder(View rootView) {
            favoriteView = rootView.findViewById(R.id.tv_favorite);
            shareView = rootView.findViewById(R.id.tv_share);
            downloadView = rootView.findViewById(R.id.tv_download);
            castView = rootView.findViewById(R.id.tv_cast);
            LinearLayout pagerIcons = rootView.findViewById(R.id.layout_icons);
        }
    }
}
