/*
 * Drives a movie detail and playback screen. loadMovie fetches the drama detail, puts locally
 * downloaded copies of its videos in front as extra sources, fills the detail cards and, when
 * instant play is on, picks a video for the player. Playback then runs from pickVideoToPlay
 * through setVideoPathAndTryToPlay to setVideoPath, and doRealPlay starts the video, resuming from
 * a requested or recorded position, when the extra view's play click fires. The player and extra
 * view come from outside through setupPlayer and setupPlayerExtra, and the lifecycle callbacks use
 * them without null checks, so both must be set first. EventBus events drive the drawers, menus,
 * episode choice, casting and the free-watch share unlock, while the lifecycle callbacks pause,
 * save watch records and release the player.
 */
package com.galvivo.module.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.arialyy.aria.core.download.DownloadEntity;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.BaseFragment;
import com.galvivo.bird.R;
import com.galvivo.card.CommentDetailLayout;
import com.galvivo.card.MovieDetailCardImpl;
import com.galvivo.card.MovieExtraCardImpl;
import com.galvivo.card.MovieInfoCardImpl;
import com.galvivo.card.MovieTagsCardImpl;
import com.galvivo.db.service.VideoFollowService;
import com.galvivo.db.service.VideoRecordService;
import com.galvivo.download.aria.AriaDownloadHandler;
import com.galvivo.event.CommentDetailEvent;
import com.galvivo.event.DramaDownloadEvent;
import com.galvivo.event.MovieDetailEvent;
import com.galvivo.event.MovieFreeEvent;
import com.galvivo.event.PlayerEpisodeSelectedEvent;
import com.galvivo.event.PlayerSpeedSelectedEvent;
import com.galvivo.event.ShowDanmuInputViewEvent;
import com.galvivo.event.ShowImagePreviewsEvent;
import com.galvivo.event.ShowPlayerMenuEvent;
import com.galvivo.event.VideoSourceChangedEvent;
import com.galvivo.exception.BaseException;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.module.player.episode_pager.MovieEpisodeCardImpl;
import com.galvivo.module.player.menus.EpisodeMenuListDialog;
import com.galvivo.module.player.menus.EpisodeSourceMenuListDialog;
import com.galvivo.module.player.menus.PlaySpeedMenuDialog;
import com.galvivo.module.player.menus.SourceMenuView;
import com.galvivo.module.player.player.BirdVideoPlayer;
import com.galvivo.module.player.player.ControllerListenerImpl;
import com.galvivo.module.player.player.PlayerControllerLayoutForHor;
import com.galvivo.module.search.ActivitySearch;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.net.BaseResult;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.ConfigDrama;
import com.galvivo.net.data.ConfigSystemCommon;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.player.CoreVideoPlayer;
import com.galvivo.player.HiveVideoPlayer;
import com.galvivo.player.PlayerAdapter;
import com.galvivo.player.float_video.FloatPlayerHandler;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.danmu.DanmuConfig;
import com.galvivo.plugin.event.DLNAEvent;
import com.galvivo.plugin.provider.ICastProvider;
import com.galvivo.plugin.provider.IDanmuManagerProvider;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdVipControl;
import com.galvivo.utils.CommonVideoParser;
import com.galvivo.utils.DownloadPlayerCenter;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.utils.ShareHelper;
import com.galvivo.utils.StatisticsHelper;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.utils.CollectionUtil;
import com.galvivo.utils.utils.StringUtils;
import com.galvivo.views.CommentInputDialog;
import com.galvivo.views.DanmuCommentView;
import com.galvivo.views.DialogCastTips;
import com.galvivo.views.FeedbackTextButton;
import com.galvivo.views.PreviewImageView;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.drawer.DrawerListener;
import com.galvivo.views.widgets.drawer.DrawerView;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 影片详情播放页面
 */
public class PlayerDetailFragment extends BaseFragment implements PlayerAdapter.OnPlayerStatusListener {

    // UI
    private HiveVideoPlayer mVideoPlayer;  //播放器控制

    /**
     * Loaded detail, set only in updateMovieInfo; it stays null until the first successful load,
     * which is why several handlers check it.
     */
    private DramaBean       mDramaBean;
    /**
     * Video entry currently chosen; onProgress keeps its current time in step with the player, and
     * getCurrentVideoBean exposes it.
     */
    private DramaVideosBean mCurrVideosBean;
    /**
     * One-shot start position from setSeekProgress; doRealPlay reads it once and resets it to 0.
     */
    private int             mCurrVideoSeek; //当前视频播放器播放到的位置
    // 是否显示分享弹出对话框
    private boolean               isShareDialogShow            = false;
    /**
     * Controller callbacks, registered on the player in setupFailureLayout, which runs from
     * setupPlayer and again after each configuration change.
     */
    public ControllerListenerImpl mControllerListenerImpl      = new ControllerListenerImpl() {

        // Returning true takes over the cast click and shows the cast tips dialog, but only when
        // BirdVipControl.canDownload() is true and the drama has not been shared. Returning false
        // lets the player handle the click itself.
        @Override
        public boolean onCastClick(View v) {
            if (BirdVipControl.canDownload() && !ShareHelper.isShared(mDramaBean)) {
                DialogCastTips.show(getActivity(), mDramaBean, mVideoPlayer);
                return true;
            }
            return false;
        }

        // Pauses and shows share state 1 only on the first call while the drama is unshared; the
        // flag is set to true even when the drama is already shared.
        @Override
        public void onFreeWatchViewShow(int visible) {
            if (!isShareDialogShow && !ShareHelper.isShared(mDramaBean)) {
                mVideoPlayer.pause();
                PlayerExtraView.setShareState(mPlayerExtra, 1, mDramaBean);
            }
            isShareDialogShow = true;
        }

        // Receives playback progress as a fraction of the whole video.
        @Override
        public void onProgress(float per) {
            super.onProgress(per);

            if (mVideoPlayer == null) {
                return;
            }

            // Copies the adapter's current progress into the current video entry so that callers
            // of getCurrentVideoBean see the live position.
            if (mCurrVideosBean != null && mVideoPlayer.getPlayerAdapter() != null) {
                mCurrVideosBean.setCurTime(mVideoPlayer.getPlayerAdapter().getCurrentPlayProgress());
            }

            // Treats the video as finished slightly before the end. For a 3600 s video the 0.9995
            // mark comes at about 3598.2 s, so it stops there and lets onPlayFinished try the next
            // episode.
            if (per >= 0.9995f) {
                mVideoPlayer.stop();
                onPlayFinished();
            }

        }
    };
    private PlayerControllerLayoutForHor mPlayerControllerLayoutForHor;
    private PlayerExtraView mPlayerExtra;
    private TextView mErrorRetryBtn;
    private TextView mErrorDownloadBtn;

    /**
     * Last pause state pushed to the extra view; onPlayerStatusChanged updates the view only when
     * this changes.
     */
    private boolean mPausedState = false;
    /**
     * -1 until loadMovie stores an id; the retry button and doRealPlay's record lookup use it.
     */
    private int mMovieId = -1;
    /**
     * Path requested or playing. It stays empty until set, and saveRecord writes nothing while it
     * is empty.
     */
    private String mVideoPath = "";
    // 是否立即播放
    private boolean mInstantPlayEnable = true;
    private FeedbackTextButton mErrorFeedbackBtn;
    /**
     * Looked up again after every setupController call and wired to start a download from the
     * detail pager.
     */
    private View mPlayerImageDownload;
    private ViewHolder mViewHolder;

    /**
     * Returns the host to the detail pager and clears the cards; it does nothing before initView
     * has created the holder.
     */
    public void resetLayout() {
        if (mViewHolder != null) {
            mViewHolder.movieHostLayout.selectFragment(mViewHolder.detailPager.getLayoutTag());
            mViewHolder.movieEpisodeCard.reset();
            mViewHolder.movieInfoCard.clearInfo();
            mViewHolder.movieDetailCard.resetViews();
            mViewHolder.movieExtraCard.reset();
        }
    }

    /**
     * Holds the screen's views: some are found in the fragment layout, the two pagers are built in
     * code, and the header cards are found inside the detail pager's header.
     */
    static class ViewHolder {

        MovieDetailCardImpl     movieDetailCard;
        DrawerView              movieDrawer;
        FrameLayout             drawerLayout;
        StatefulLayout          contentStateLayout;
        DrawerView              commentDrawer;
        CommentDetailLayout     commentDetailLayout;
        DanmuCommentView        danmuCommentView;
        MovieHostLayout         movieHostLayout;
        MovieDetailPager        detailPager;
        MovieCommentPager       commentPager;
        MovieInfoCardImpl       movieInfoCard;
        MovieEpisodeCardImpl    movieEpisodeCard;
        MovieExtraCardImpl      movieExtraCard;
        MovieTagsCardImpl       movieTagsCard;
        SourceMenuView          sourceMenuView;

        /**
         * Needs the fragment's context, so it must run after the fragment is attached.
         */
        ViewHolder(BaseFragment fragment, View rootView) {
            movieDetailCard = rootView.findViewById(R.id.movie_detail_card);
            movieDrawer = rootView.findViewById(R.id.drawer_view);
            drawerLayout = rootView.findViewById(R.id.layout_drawer);
            contentStateLayout = rootView.findViewById(R.id.layout_content_state);
            commentDrawer = rootView.findViewById(R.id.drawer_comment_view);
            commentDetailLayout = rootView.findViewById(R.id.comment_detail_layout);
            danmuCommentView = rootView.findViewById(R.id.danmu_comment_view);
            movieHostLayout = rootView.findViewById(R.id.movie_host_layout);

            // init pager
            detailPager = new MovieDetailPager(fragment.getContext());
            commentPager = new MovieCommentPager(fragment.getContext());
            // header
            movieInfoCard = detailPager.getHeaderLayout().findViewById(R.id.movie_info_card);
            movieEpisodeCard = detailPager.getHeaderLayout().findViewById(R.id.movie_episode_card);
            movieExtraCard = detailPager.getHeaderLayout().findViewById(R.id.movie_extra_card);
            movieTagsCard = detailPager.getHeaderLayout().findViewById(R.id.movie_tag_card);
            sourceMenuView = detailPager.getHeaderLayout().findViewById(R.id.source_menu_view);
            // fragment
            detailPager.setPagerTag(new PagerTag("简介", 0));
            commentPager.setPagerTag(new PagerTag("评论", 0));
            // The comment pager gets a reference to the host that will show it.
            commentPager.setHostLayout(movieHostLayout);
            // wait until view ready
            List fragments = new ArrayList<>();
            fragments.add(detailPager);
            fragments.add(commentPager);
            // The host only receives the two pagers when the posted runnable runs, after the
            // constructor has returned.
            rootView.post(() -> movieHostLayout.notifyDataSetChanged(fragments));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_detail_player;
    }

    @Override
    protected void initView() {
        // Every other method uses mViewHolder, so initView must run before loadMovie, resetLayout
        // or any event that touches views.
        mViewHolder = new ViewHolder(this, getCurrentView());
        mViewHolder.contentStateLayout.setProgressFadeOutEnable(true);
    }



    /**
     * 注意传入参数非电影名,而是剧集ID
     * 加载详情,播放页面
     *  @param movieId 剧集ID
     * @param videoPath
     */
    public void loadMovie(int movieId, String videoPath) {
        // The id and path are stored so the retry button can repeat the same request.
        mViewHolder.contentStateLayout.showLoading();

        mMovieId = movieId;
        mVideoPath = videoPath;

        // The map step runs on the raw result before handleResult. An exception thrown outside its
        // try block, for example by parseVideoTree or checkDramaBeanIegal on missing data, becomes
        // a stream error and ends in onFailure.
        BirdApiService.getInstance()
                .getDramaDetail(movieId + "",
                        BirdFormatUtils.getCommonParam())
                .map((Function<BaseResult<DramaBean>, BaseResult>) result -> {
                    //如果该视频的本地下载文件存在，在播放源中的第0项添加播放源：本地文件，使用下载地址，可以免去下载逻辑
                    try {
                        // Completed download tasks are matched to each video: find gets the
                        // video's path and DownloadEntity::getUrl as the key.
                        List<DownloadEntity> completeTasks = AriaDownloadHandler.getInstance().getCompleteTasks();
                        List<DramaVideosBean> videos = new ArrayList<>();
                        for (DramaVideosBean video : result.getData().getVideos()) {
                            DownloadEntity downloadEntity = CollectionUtil.find(completeTasks, video.getPath(), DownloadEntity::getUrl);
                            if (downloadEntity != null) {
                                // The local entry copies the drama id, episode, title and season
                                // from the matched video, but its path is the downloaded file's
                                // path and it is marked as downloaded.
                                DramaVideosBean videosLocal = new DramaVideosBean();
                                videosLocal.setSource("本地文件");
                                videosLocal.setTitleOld("已下载");
                                videosLocal.setPath(downloadEntity.getFilePath());
                                videosLocal.setHasDownload(true);
                                videosLocal.setDramaId(video.getDramaId());
                                videosLocal.setEpisode(video.getEpisode());
                                videosLocal.setTitle(video.getTitle());
                                videosLocal.setSeason(video.getSeason());
                                // Inserting at index 0 reverses the order. If videos A and B are
                                // both downloaded, the temporary list becomes [B', A'], and after
                                // the addAll below the videos read B', A', A, B, and so on.
                                videos.add(0, videosLocal);
                            }
                        }
                        // Local entries go in front of every network source, so the lookups in
                        // pickVideoToPlay reach them before the network entries.
                        result.getData().getVideos().addAll(0, videos);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    // Parses the video tree after the merge, so the tree includes the local
                    // entries.
                    result.getData().parseVideoTree();
                    checkDramaBeanIegal(result.getData());
                    return result;
                })
                .compose(RxTransformer.handleResult())
                .subscribe(new OnHttpStateListener<DramaBean>() {
                    @Override
                    public void onSuccess(DramaBean dramaBean) throws Throwable {
                        // A null body becomes an error instead of binding an empty detail.
                        if (dramaBean == null) {
                            throw new BaseException("获取影片详情出错！");
                        }
                        // updateMovieInfo can also throw, when the drama has no videos, and that
                        // skips showContent.
                        updateMovieInfo(dramaBean);
                        mViewHolder.contentStateLayout.showContent();
                    }

                    @Override
                    public boolean onFailure(Throwable e) {
                        e.printStackTrace();
                        // The retry listener is set again on each failure, and it reloads with the
                        // stored id and path.
                        mViewHolder.contentStateLayout.showError(null);
                        mViewHolder.contentStateLayout.findViewById(R.id.btn_retry)
                                .setOnClickListener(v ->
                                        loadMovie(mMovieId, mVideoPath));
                        return super.onFailure(e);
                    }
                });

        // pagers
        CardItemData data = new CardItemData();
        // The detail pager is refreshed with the movie id at the same time as the detail request,
        // without waiting for its result.
        data.setData(movieId);
        mViewHolder.detailPager.requestRefresh(data);
    }

    /**
     * Replaces every null or empty path in both the video and the download lists with a fixed
     * scheme string, so later path comparisons and player calls never get an empty path.
     */
    private void checkDramaBeanIegal(DramaBean dramaBean) {
        //影片视频地址为空检查
        CollectionUtil.forEach(dramaBean.getVideos(), dramaVideosBean -> {
            if (TextUtils.isEmpty(dramaVideosBean.getPath())) {
                dramaVideosBean.setPath("http://");
            }
        });

        CollectionUtil.forEach(dramaBean.getDownloads(), dramaVideosBean -> {
            if (TextUtils.isEmpty(dramaVideosBean.getPath())) {
                dramaVideosBean.setPath("http://");
            }
        });
    }

    /**
     * 检测是否分享请求
     */
    private void checkFreeWatchShareState() {
        // Runs from onResume and does something only after the free-watch view has been shown. A
        // consumed share result removes the time limit (-1), shows state 2 and marks the drama
        // shared. Without a share result it pauses again, undoing the resume that onResume has
        // just done.
        if (isShareDialogShow) {
            if (ActivityShare.consumeShareResult()) {
                mVideoPlayer.setFreeTime(-1);
                PlayerExtraView.setShareState(mPlayerExtra, 2, mDramaBean);
                CommonToast.showToast("您可以继续观看啦");
                ShareHelper.setShared(mDramaBean);
                isShareDialogShow = false;
            } else {
                mVideoPlayer.pause();
            }
        }
    }

    /**
     * 播放结束处理
     */
    private void onPlayFinished() {
        //判断是否为连续播放，播放下一集
        if(mViewHolder.movieEpisodeCard.playNext()) {
            // Shown only when playNext reports that it moved on; otherwise the player stays
            // stopped after onProgress stopped it.
            CommonToast.showToast("开始播放下一集");
        }
    }

    /**
     * 选中剧集点击选择播放
     *
     * @param videoPath
     */
    private void pickVideoToPlay(String videoPath) {
        // save video path
        mVideoPath = videoPath;

        // check
        if (mDramaBean == null) {
            // The path is stored even without a detail, so updateMovieInfo can play it later
            // through pickVideoToPlay(mVideoPath).
            return;
        }

        //查找历史记录信息
        for (int index = 0; index < mDramaBean.getVideos().size(); ++index) {
            // Looks for an exact path match across all videos, local entries first; the first
            // match is selected on the episode card and loaded.
            if (TextUtils.equals(mDramaBean.getVideos().get(index).getPath(), videoPath)) {
                // video episode selecting
                mViewHolder.movieEpisodeCard.selectEpisode(videoPath);
                // try load new video
                setVideoPathAndTryToPlay(mDramaBean.getVideos().get(index));
                return;
            }
        }

        // Fallback when nothing matches, for example an empty mVideoPath on first load: the entry
        // CommonVideoParser picks from all videos is used, and its path is saved and shown on the
        // info card.
        DramaVideosBean maxVersionVideosBean = CommonVideoParser.getMaxVersionVideo(mDramaBean.getVideos());
        // save and update video path
        mVideoPath = maxVersionVideosBean.getPath();
        mViewHolder.movieInfoCard.setVideoPath(mVideoPath);

        // video episode selecting
        mViewHolder.movieEpisodeCard.selectEpisode(mVideoPath);
        // Pauses the player before the new path is loaded.
        mVideoPlayer.pause();

        setVideoPathAndTryToPlay(maxVersionVideosBean);
    }

    /**
     * 保存播放记录
     */
    private void saveRecord() {
        //判断当前是否有播放源，避免提前返回界面引起空指针问题
        CoreVideoPlayer player = mVideoPlayer.getPlayer();
        // Skips the save when no video is loaded, no detail has arrived or no path is set, for
        // example when the user leaves before playback starts.
        if (player == null || mDramaBean == null || TextUtils.isEmpty(mVideoPath)) {
            return;
        }

        //修改追剧记录中的最新播放
        if (VideoFollowService.findFollowById(mDramaBean.getId()) != null) {
            // The follow record is updated only for dramas already followed; no new follow is
            // created here.
            VideoFollowService.saveFollow(mDramaBean, mVideoPath, 0, 0);
        }

        //保存观看记录
        VideoRecordService.saveRecord(mDramaBean, mVideoPath, player.getCurrentPosition(), player.getDuration());
    }

    /**
     * 获取当前的视频BEAN
     *
     * @return
     */
    public DramaVideosBean getCurrentVideoBean() {
        return mCurrVideosBean;
    }

    /**
     * Makes this entry current, resets its time to 0, and, when a danmu provider is registered,
     * points its config at this entry's drama id and title.
     */
    private void setVideoBeanForDanmu(DramaVideosBean videosBean) {
        mCurrVideosBean = videosBean;
        mCurrVideosBean.setCurTime(0);
        // 弹幕配置
        IDanmuManagerProvider provider = ComponentManager.getInstance()
                .getProvider(IDanmuManagerProvider.class);
        if (provider != null) {
            DanmuConfig config = provider.getConfig();
            config.dramaId = videosBean.getDramaId();
            config.dramaTitle = videosBean.getTitle();
        }
    }

    /**
     * 获取当前播放器对象
     *
     * @return
     */
    public HiveVideoPlayer getPlayer() {
        return mVideoPlayer;
    }

    /**
     * 开始播放，并恢复上次的播放进度
     */
    public void doRealPlay() {
        // Resumes from a position set through setSeekProgress, else from the saved record for
        // mMovieId and mVideoPath. A position of 0 or less starts from the beginning.
        if(mDramaBean != null){
            // The report needs the detail; the seek logic below runs either way.
            StatisticsHelper.INSTANCE.reportPlayEvent("播放事件", mDramaBean.getName());
        }
        // seek mVideoPlayer
        int seek = mCurrVideoSeek > 0 ? mCurrVideoSeek : VideoRecordService.getRecordProgress(mMovieId, mVideoPath);
        // Clearing the value makes the next call use the saved record. For example, after
        // setSeekProgress(120) this call seeks to 120, and a second call falls back to
        // VideoRecordService.
        mCurrVideoSeek = 0;

        // While the cast view is shown, the URL and start position go to the cast provider and the
        // local player is not started. mDramaBean.getName() is called here, so this branch needs a
        // loaded detail.
        if (mVideoPlayer.isDlnaVisible()) {
            ICastProvider provider = ComponentManager.getInstance()
                    .getProvider(ICastProvider.class);
            if (provider != null) {
                provider.play(mVideoPlayer.getCurrentPlayUrl(),mDramaBean.getName(), null);
                provider.seek(seek, null);
            }
            return;
        }

        mVideoPlayer.startPlayer();
        //刷新播放状态
        if (seek > 0) {
            // Shows the resume position, formatted by StringUtils.formatDuration, before seeking.
            CommonToast.showToast("上次播放到"+StringUtils.formatDuration(seek));
            if (mCurrVideosBean != null) {
                mCurrVideosBean.setCurTime(seek);
            }
            // Seeks after startPlayer and after setting the entry's current time, so the time
            // readers see the resume point straight away.
            mVideoPlayer.seekTo(seek);
        } else {
            // A fresh start from the beginning writes a watch record immediately.
            saveRecord();
        }
    }

    /**
     * 调整视频播放进度
     *
     * @param seekSecond
     */
    public void setSeekProgress(int seekSecond) {
        // Read by the next doRealPlay; a value of 0 or less there means the saved record is used
        // instead.
        mCurrVideoSeek = seekSecond;
    }

    /**
     * 调整抽屉布局尺寸
     */
    public void adjustVideoSize() {
        // Both drawers recompute their heights, for example after the player area changes size.
        mViewHolder.movieDrawer.adjustHeight();
        mViewHolder.commentDrawer.adjustHeight();
    }

    /**
     * 返回键处理
     */
    @SuppressLint("SourceLockedOrientationActivity")
    public boolean onBackPressed() {
        // Checks run in a fixed order, and the first match consumes the back press: image preview,
        // then an open movie drawer, then an open comment drawer, then leaving landscape.
        if (PreviewImageView.Companion.isShowing()) {
            PreviewImageView.Companion.dismiss();
            return true;
        }
        if (mViewHolder.drawerLayout.getVisibility() == View.VISIBLE) {
            if (mViewHolder.movieDrawer.getState() == DrawerView.STATE.UP) {
                // The shared drawer layout is hidden only in the close callback, so the close runs
                // while the layout is still visible.
                mViewHolder.movieDrawer.close(new DrawerListener() {
                    @Override
                    public void onClosed(View view) {
                        mViewHolder.drawerLayout.setVisibility(View.GONE);
                    }
                });
                return true;
            } else if (mViewHolder.commentDrawer.getState() == DrawerView.STATE.UP) {
                mViewHolder.commentDrawer.close(new DrawerListener() {
                    @Override
                    public void onClosed(View view) {
                        mViewHolder.drawerLayout.setVisibility(View.GONE);
                    }
                });
                return true;
            }
        }

        // When the controller reports orientation 0, forces portrait and sets the controller's
        // orientation to 1; onConfigurationChanged then applies the portrait layout.
        if (mVideoPlayer != null && mVideoPlayer.getController().getOrientation() == 0) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mVideoPlayer.getController().setOrientation(1);
            return true;
        }
        return false;
    }

    // -------------------- Event -------------------- //

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentDetailEvent(CommentDetailEvent event) {
        // The container is made visible before the drawer opens; on hide it is made gone only once
        // the drawer has finished closing.
        if (event.show) {
            mViewHolder.drawerLayout.setVisibility(View.VISIBLE);
            mViewHolder.commentDetailLayout.bindData(new CardItemData(event.data));
            mViewHolder.commentDrawer.open(null);
        } else {
            mViewHolder.commentDrawer.close(new DrawerListener() {
                @Override
                public void onClosed(View view) {
                    mViewHolder.drawerLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes before setupPlayer are ignored.
        if(mVideoPlayer == null) {
            return;
        }
        // Resizes the player to full screen or the fixed portrait height before the controller is
        // swapped.
        onConfigureChanged(mVideoPlayer);
        //刷新弹幕
        mViewHolder.danmuCommentView.refreshLayout();
        //刷新自带顶部标题栏
        if (mPlayerControllerLayoutForHor != null) {
            mPlayerControllerLayoutForHor.resetDanmu();
        }

        // Landscape installs the horizontal controller (4), refreshes its title and hides the
        // extra view's back button. Portrait uses controller 0 and shows the button; other
        // orientations change neither.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            changePlayerControllerView(4);
            updateControllerMovieInfo();
            if (mPlayerExtra != null) {
                mPlayerExtra.setBackButtonVisibly(false);
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            changePlayerControllerView(0);
            if (mPlayerExtra != null) {
                mPlayerExtra.setBackButtonVisibly(true);
            }
        }
        // The controller swap above can replace the views inside the player, so the failure
        // buttons are looked up and the listeners registered again.
        setupFailureLayout();
    }

    /**
     * For 4, the horizontal controller is created once and reused as the custom controller before
     * setupController runs. Any other value only calls setupController.
     */
    private void changePlayerControllerView(int newOrientation) {
        if (newOrientation == 4) {
            if (mPlayerControllerLayoutForHor == null) {
                mPlayerControllerLayoutForHor = new PlayerControllerLayoutForHor(getContext());
            }
            mVideoPlayer.setCustomController(mPlayerControllerLayoutForHor);
        }
        mVideoPlayer.setupController(newOrientation);
        // Found and wired without a null check, so every controller layout must contain
        // image_download.
        mPlayerImageDownload = mVideoPlayer.findViewById(R.id.image_download);
        mPlayerImageDownload.setOnClickListener(v -> mViewHolder.detailPager.startDownload());
    }

    /**
     * Landscape sets the full-screen window flag and a height of -1, which equals MATCH_PARENT.
     * Portrait clears the flag and uses the player_detail_min_hieght dimension.
     */
    public void onConfigureChanged(View videoContainer) {
        ViewGroup.LayoutParams lp = videoContainer.getLayoutParams();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            lp.height = -1;
            videoContainer.setLayoutParams(lp);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            lp.height = (int) getResources().getDimension(R.dimen.player_detail_min_hieght);
            videoContainer.setLayoutParams(lp);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers in onCreate, before initView and setupPlayer have run; handlers that touch
        // mViewHolder or the player assume both are ready by the time events arrive.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDLNAEvent(DLNAEvent event) {
        // A cast start pauses local playback, hides the pause overlay, shows the cast view on the
        // player, runs the cast task and, when a detail is loaded, reports the event.
        if (event.type == DLNAEvent.TYPE_CASTED) {
            // stop play
            pauseVideo();
            PlayerExtraView.setPauseViewVisible(mPlayerExtra, false);
            // show player to display dlna view
            getPlayer().setDlnaVisibility(true);
            // dlna clicked
            TaskHelper.getInstance().executeTask(TaskHelper.TaskType.MOVIE_CAST);

            if(mDramaBean!= null){
                StatisticsHelper.INSTANCE.reportEvent("投屏", mDramaBean.getName());
            }

        }
        if (event.type == DLNAEvent.TYPE_STOPPED) {
            // A cast stop only hides the cast view; local playback is not resumed here.
            getPlayer().setDlnaVisibility(false);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters first so no event handler runs during teardown, then stops and destroys the
        // player and closes any floating player.
        EventBus.getDefault().unregister(this);
        stopVideo();
        mVideoPlayer.destroy();
        FloatPlayerHandler.getInstance().close();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDramaDownloadEvent(DramaDownloadEvent event) {
        // Passes the current drama, entry and path, which may still be null or empty before the
        // first load.
        DownloadPlayerCenter.showDownloadDetector(getContext(), mDramaBean, mCurrVideosBean, mVideoPath);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovieDetailEvent(MovieDetailEvent event) {
        // Works the same way as the comment drawer: show makes the layout visible first, and hide
        // waits for the close callback.
        if (event.show) {
            mViewHolder.drawerLayout.setVisibility(View.VISIBLE);
            mViewHolder.movieDrawer.open(null);
        } else {
            mViewHolder.movieDrawer.close(new DrawerListener() {
                @Override
                public void onClosed(View view) {
                    mViewHolder.drawerLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovieFreeEvent(MovieFreeEvent event) {
        // Type 3 unlocks like a consumed share in checkFreeWatchShareState, but it also resumes
        // playback.
        if (event.type == 3) {
            mVideoPlayer.setFreeTime(-1);
            mVideoPlayer.resume();
            PlayerExtraView.setShareState(mPlayerExtra, 2, mDramaBean);

            isShareDialogShow = false;
            ShareHelper.setShared(mDramaBean);
            CommonToast.showToast("您可以继续观看啦");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses with no null check, so setupPlayer must have run before the fragment pauses.
        mVideoPlayer.pause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerEpisodeSelectedEvent(PlayerEpisodeSelectedEvent event) {
        // Both are set before the pick, and pickVideoToPlay then replaces mCurrVideosBean with the
        // matching list item or the fallback entry.
        mVideoPath = event.selectedVideo.getPath();
        mCurrVideosBean = event.selectedVideo;
        pickVideoToPlay(mVideoPath);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerSpeedSelectedEvent(PlayerSpeedSelectedEvent event) {
        // Applies the chosen speed directly to the core player inside HiveVideoPlayer.
        getPlayer().getPlayer().setSpeed(event.speed);
    }

    @Override
    public void onPlayerStatusChanged(int status, Object message) {
        // Status -1 reports the failed source and asks the episode card to move to the next
        // source; the toast appears only when a switch happened.
        if (status == -1) {
            StatisticsHelper.INSTANCE.reportPlaySourceError(mCurrVideosBean);
            //切换线路重试，直到没有其他线路
            if(mViewHolder.movieEpisodeCard.switchNextSource()){
                CommonToast.getInstance().show("播放源出错，自动选择其他播放源…");
            }
        } else if (status == 4) {
            ((BirdVideoPlayer) mVideoPlayer).initCacheProvider();
        }
        // Logs every status, including the ones handled above.
        DLog.d("onPlayerStatusChanged status=" + status);

        // While the cast view is shown, the pause overlay is left as it is.
        if (!mVideoPlayer.isDlnaVisible()) {
            // Updates only when the state changes. For statuses 4, 4, 3 in a row, the first shows
            // the overlay, the second does nothing and the third hides it.
            if (mPausedState != (status == 4)) {
                mPausedState = (status == 4);
                PlayerExtraView.setPauseViewVisible(mPlayerExtra, mPausedState);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only when the extra view's cover layout is gone; the cast tips check and the
        // share check follow, and the share check may pause again.
        if (mPlayerExtra.holder.coverLayout.getVisibility() == View.GONE) {
            mVideoPlayer.resume();
            DialogCastTips.checkShow(getActivity());
            checkFreeWatchShareState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowDanmuInputViewEvent(ShowDanmuInputViewEvent event) {
        // Needs both a detail and a current entry; the dialog callback forwards the comment type
        // to the comment pager.
        if (mDramaBean == null || mCurrVideosBean == null) {
            return;
        }
        CommentInputDialog.show(getContext(),
                CommentInputDialog.TYPE_DANMU, mCurrVideosBean,
                (type, message) -> {
                    MovieCommentPager commentPager = mViewHolder.commentPager;
                    if (commentPager != null) {
                        commentPager.onCommentEvent(type);
                    }
                });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowImagePreviewsEvent(ShowImagePreviewsEvent event) {
        // Assumes the fragment's context is an Activity.
        PreviewImageView.Companion.show((Activity) getContext(), event.images, mViewHolder.contentStateLayout);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowPlayerMenuEvent(ShowPlayerMenuEvent event) {
        // Type 0 opens the episode list, 1 opens the source list and 2 opens the speed menu; other
        // types are ignored.
        switch (event.type) {
            case 0:
                EpisodeMenuListDialog.show(getFragmentManager(), mDramaBean, mCurrVideosBean);
                break;
            case 1:
                EpisodeSourceMenuListDialog.show(getFragmentManager(), mDramaBean, mCurrVideosBean);
                break;
            case 2:
                PlaySpeedMenuDialog.show(getFragmentManager());
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mVideoPlayer == null) {
            return;
        }
        // Pauses first so the position saved below is where playback stopped.
        mVideoPlayer.pause();
        saveRecord();
    }

    private void setupFailureLayout() {
        // The buttons come from inside the player. The retry and search handlers call
        // mDramaBean.getName(), so they need a loaded detail; this fragment is also registered as
        // the status and controller listener.
        mErrorFeedbackBtn = mVideoPlayer.findViewById(R.id.feed_back_btn);
        mErrorDownloadBtn = mVideoPlayer.findViewById(R.id.download_btn);
        mErrorRetryBtn = mVideoPlayer.findViewById(R.id.retry_btn);
        mErrorRetryBtn.setOnClickListener(v -> {
            ((BirdVideoPlayer) mVideoPlayer).retry();
            StatisticsHelper.INSTANCE.reportPlayEvent("播放重试", mDramaBean.getName());
        });
        mErrorDownloadBtn.setOnClickListener(v -> {
            ActivitySearch.start(getContext(), mDramaBean.getName());
            StatisticsHelper.INSTANCE.reportPlayEvent("播放搜索", mDramaBean.getName());
        });
        mVideoPlayer.setOnPlayerStatusListener(this);
        mVideoPlayer.setOnControllerListener(mControllerListenerImpl);
    }

    private void updateControllerMovieInfo() {
        // The horizontal title is updated only when the drama, the horizontal controller and the
        // current entry all exist.
        if (mDramaBean != null
                && mPlayerControllerLayoutForHor != null
                && mCurrVideosBean != null) {
            mPlayerControllerLayoutForHor.updateTitle(mDramaBean, mCurrVideosBean);
        }
    }

    public void pauseVideo() {
        if (mVideoPlayer == null) {
            return;
        }
        mVideoPlayer.pause();
    }

    public void stopVideo() {
        if (mVideoPlayer == null) {
            return;
        }
        // Pauses before stopping; both calls do nothing without a player.
        pauseVideo();
        mVideoPlayer.stop();
    }

    // -------------------- View Data -------------------- //

    public void setupPlayer(HiveVideoPlayer videoPlayer) {
        // Installs the portrait controller (0) and then wires the failure buttons and listeners.
        this.mVideoPlayer = videoPlayer;
        changePlayerControllerView(0);
        if (mVideoPlayer != null) {
            setupFailureLayout();
        }
    }

    public void setupPlayerExtra(PlayerExtraView playerExtra) {
        // A null argument is ignored and any earlier extra view is kept.
        if (playerExtra == null) {
            return;
        }
        mPlayerExtra = playerExtra;
    }

    public void setInstantPlayEnable(boolean instantPlayEnable) {
        // Takes effect only if set before the detail arrives, since updateMovieInfo reads it then.
        mInstantPlayEnable = instantPlayEnable;
    }


    // UI refresh
    private void updateMovieInfo(DramaBean dramaBean) throws BaseException {
        // The detail is stored and the free-watch limit applied before the cards are bound. The
        // empty-video check comes after binding, so the cards still show the drama when it throws.
        mDramaBean = dramaBean;

        setFreeWatchConfigs(mDramaBean);

        // 设置源菜单布局
        mViewHolder.sourceMenuView.setDramaBean(mDramaBean);
        // 播放集数选择事件
        mViewHolder.movieEpisodeCard.setOnEpisodeItemListener(episodeData -> {
            // Picking the episode that is already playing is ignored.
            if (episodeData.getPath()
                    .equals(mVideoPath)) {
                return;
            }

            // try select episode to play
            pickVideoToPlay(episodeData.getPath());
        });

        mViewHolder.movieDetailCard.bindData(new CardItemData(mDramaBean));

        // update movie info to UI
        mViewHolder.movieInfoCard.bindData(new CardItemData(mDramaBean));

        mViewHolder.movieEpisodeCard.bindData(new CardItemData(mDramaBean));

        mViewHolder.movieExtraCard.bindData(new CardItemData(mDramaBean));
        mViewHolder.movieTagsCard.bindData(new CardItemData(mDramaBean));

        // start play movie
        if (mDramaBean == null || mDramaBean.getVideos() == null || mDramaBean.getVideos().isEmpty()) {
            throw new BaseException("该影片暂无播放地址!");
        }

        if (mInstantPlayEnable) {
            // With an empty mVideoPath this goes to the fallback branch in pickVideoToPlay.
            pickVideoToPlay(mVideoPath);
        }

        // Runs only when no exception was thrown above; it gives the feedback button the drama id
        // and name.
        mErrorFeedbackBtn.setMovie(mDramaBean.getId(), mDramaBean.getName());

        //加载收藏观看记录信息
        mViewHolder.movieEpisodeCard.loadRecord();
    }

    /**
     * 设置从配置文件和影片详情中解析的已免全和免全配置
     */
    public void setFreeWatchConfigs(DramaBean mDramaBean) {
        // The parameter shadows the field of the same name. Nothing happens unless
        // BirdVipControl.canCast() is true and the system config enables free watch. A per-drama
        // config replaces the global time even when it is 0: with a global 300 and a drama value
        // of 0, the result is 0 and no limit is set.
        ConfigDrama configDrama = mDramaBean.getConfigDrama();

        if (!BirdVipControl.canCast()) {
            return;
        }

        ConfigSystemCommon configSytemCommon = ConfigSystemCommon.load();
        if (configSytemCommon == null
                || configSytemCommon.getFreeWatch() == null
                || !configSytemCommon.getFreeWatch().isFreeEnable()) {
            return;
        }
        long freeWatchExpireTime = configSytemCommon.getFreeWatch().getFreeTime();
        if (configDrama != null) {
            freeWatchExpireTime = configDrama.getFreeTime();
        }
        if(freeWatchExpireTime> 0) {
            // Only positive times are applied; a zero or negative time leaves the player's current
            // limit as it is.
            mVideoPlayer.setFreeTime(freeWatchExpireTime);
        }
    }

    /**
     * Binds the entry to the source menu, comment pager and extra card, then loads its path into
     * the player while paused. Playback starts only when the extra view's play click calls
     * doRealPlay. After the title update, a VideoSourceChangedEvent announces the entry.
     */
    public void setVideoPathAndTryToPlay(DramaVideosBean videosBean) {
        // check and save bean
        mCurrVideosBean = videosBean;
        mViewHolder.sourceMenuView.selectSource(mCurrVideosBean);
        mViewHolder.commentPager.bindData(mDramaBean, mCurrVideosBean);
        mViewHolder.movieExtraCard.setVideo(mCurrVideosBean);
        setVideoPath(videosBean);//播放之前先加载弹幕内容
        PlayerExtraView.bindPlayClick(mPlayerExtra, mDramaBean, v -> {
            doRealPlay();
        });

        updateControllerMovieInfo();

        // 通知新视频选中
        EventBus.getDefault().post(new VideoSourceChangedEvent(mCurrVideosBean));
    }

    private void setVideoPath(DramaVideosBean videosBean) {
        // Without a player the danmu config is not updated either, although the caller has already
        // set mCurrVideosBean.
        if (mVideoPlayer == null) {
            return;
        }

        // The danmu config must point at the new entry before its path reaches the player.
        setVideoBeanForDanmu(videosBean);//播放之前先更新当前视频

        PlayerExtraView.setPauseViewVisible(mPlayerExtra, false);
        // Pauses before the path swap and hides the pause overlay, so the new video sits
        // unpaused-looking until doRealPlay starts it.
        mVideoPlayer.pause();
        mVideoPlayer.setVideoPath(videosBean.getPath());
    }

}
