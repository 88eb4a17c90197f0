/*
 * Shows one movie's detail playback screen. The start overloads fill in a stored video URL and
 * launch the screen. doOnCreate finishes any earlier instance, reads the extras and builds a
 * BirdVideoPlayer inside PlayerDetailLayout. It loads the movie at once only if the offline check
 * lets it through, then reports the play, shows an interstitial and the danmu tip. Back, activity
 * results, rotation and destroy are all passed on to the layout, which owns playback state.
 */
package com.galvivo.module.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.galvivo.adv.AdvManager;
import com.galvivo.adv.views.AdvInterstitialDialog;
import com.galvivo.base.BaseFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.db.VideoRecord;
import com.galvivo.db.service.VideoRecordService;
import com.galvivo.module.player.player.BirdVideoPlayer;
import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.player.HiveVideoPlayer;
import com.galvivo.utils.DefaultSPTools;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.net.NetworkUtils;
import com.galvivo.views.widgets.SwitchImageView;
import com.galvivo.views.widgets.dialog.TDialog;
import com.galvivo.views.widgets.guide.GuideBuilder;
import com.galvivo.views.widgets.guide.GuideManager;
import com.galvivo.views.widgets.guide.IGuideView;

import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.Nullable;

public class ActivityDetailPlayer extends BaseFragmentActivity {

    /**
     * Most recently created screen, shared across launches so a new one can finish the old one in
     * doOnCreate.
     */
    private static ActivityDetailPlayer sInstance;

    private ViewHolder mViewHolder;
    private BirdVideoPlayer mVideoPlayer;
    private String mVideoPath = "";
    private int mMovieId = -1;
    private int mVideoSeek;

    /**
     * A false value skips the offline warning once: checkNetwork sets it back to true on every
     * pass that does not show the dialog.
     */
    public static boolean sShouldCheckNetwork = true;


    /**
     * Returns true when loading may start now. When offline with checking on, it returns true if
     * "play_limit_status" was saved true and "play_limit_time" is today. Otherwise it shows a
     * non-cancelable warning and returns false, so loading then happens only through the dialog's
     * confirm button.
     */
    private boolean checkNetwork() {
        if (!NetworkUtils.isNetworkAvailable(this) && sShouldCheckNetwork) {
            // The saved choice lasts only for the calendar day it was confirmed; with the default
            // time 0 isToday is false, so a first offline play always asks.
            if (DefaultSPTools.getInstance().getBoolean("play_limit_status", false) && DateUtils.isToday(DefaultSPTools.getInstance().getLong("play_limit_time", 0))) {
                return true;
            }
            TDialog.Builder builder = new TDialog.Builder(getSupportFragmentManager());
            builder.setWidthRatio(getBaseContext(), 0.8f);
            builder.setLayoutId(R.layout.dialog_warning_play_layout);
            builder.setCancelable(false);
            builder.setClickIds(R.id.layout_check, R.id.tv_btn_cancel, R.id.tv_btn_submit);
            // One listener serves all three click ids: the check row only toggles the switch,
            // cancel just closes, and confirm stores the choice with the current time before
            // loading.
            builder.setOnBindViewListener((viewHolder, view, dialog) -> {
                SwitchImageView switchImageView = (SwitchImageView) viewHolder.getView(R.id.iv_check);
                if (view.getId() == R.id.tv_btn_submit) {
                    DefaultSPTools.getInstance().putBoolean("play_limit_status", switchImageView.getSwitchStatus());
                    DefaultSPTools.getInstance().putLong("play_limit_time", System.currentTimeMillis());
                    mViewHolder.playerLayout.loadMovie(mMovieId, mVideoPath);
                    dialog.dismissAllowingStateLoss();
                }
                if (view.getId() == R.id.tv_btn_cancel) {
                    dialog.dismissAllowingStateLoss();
                }
                if (view.getId() == R.id.layout_check) {
                    switchImageView.setSwitchStatus(!switchImageView.getSwitchStatus());
                }
            });
            builder.build().show();
            return false;
        }
        sShouldCheckNetwork = true;
        return true;
    }

    /**
     * All overloads reach the five-argument start, using "" for "look up the path" and -1 for "no
     * seek".
     */
    public static void start(Context context, int movieId) {
        start(context, movieId, "");
    }

    public static void start(Context context, int movieId, int currentSeek) {
        start(context, movieId, "", currentSeek);
    }

    public static void start(Context context, int movieId, String videoPath) {
        start(context, movieId, videoPath, -1);
    }

    public static void start(Context context, int movieId, String videoPath, String playUrl) {
        start(context, movieId, videoPath, playUrl, -1);
    }

    public static void start(Context context, int movieId, String videoPath, int currentSeek) {
        start(context, movieId, videoPath, null, currentSeek);
    }

    public static void start(Context context, int movieId, String videoPath, String playUrl, int currentSeek) {
        // -1 is the "no movie" value also used as the default in doOnCreate, so such calls are
        // ignored.
        if (movieId == -1) {
            return;
        }
        if (context instanceof ActivityDetailPlayer) {
            ((Activity) context).finish();
        }
        // An empty videoPath falls back to the URL of a locally saved record, if one exists for
        // this id.
        VideoRecord record = VideoRecordService.findRecordById(movieId);
        if (record != null && TextUtils.isEmpty(videoPath)) {
            videoPath = record.getVideoUrl();
        }
        Intent intent = new Intent(context, ActivityDetailPlayer.class);
        intent.putExtra("movieId", movieId);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("videoSeek", currentSeek);
        intent.putExtra("playUrl", playUrl);
        context.startActivity(intent);
    }


    /**
     * 视频播放统计
     */
    private void statisticPlay() {
        // The play is reported on the io scheduler and both results are discarded, so the screen
        // never waits on it.
        BirdApiService.getInstance().recordPlay(0, mMovieId).subscribeOn(Schedulers.io()).subscribe(new OnHttpListener<BaseResult<String>>() {
            @Override
            public void onSuccess(BaseResult<String> data) throws Throwable {

            }

            @Override
            public boolean onFailure(Throwable e) {
                return true;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_player;
    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        // Keeps one live instance: the previous screen is finished before this one takes the
        // static slot.
        if (null != sInstance) {
            sInstance.finish();
        }
        sInstance = this;
        mMovieId = getIntent().getIntExtra("movieId", -1);
        mVideoPath = getIntent().getStringExtra("videoPath");
        mVideoSeek = getIntent().getIntExtra("videoSeek", -1);
        mViewHolder = new ViewHolder(this);
        mVideoPlayer = new BirdVideoPlayer(this);
        mViewHolder.playerLayout.getPlayerContainer().addView(mVideoPlayer);
        mVideoPlayer.setupController(0);
        mViewHolder.playerLayout.bindPlayer(getSupportFragmentManager(), mVideoPlayer, new PlayerExtraView(this));
        // The seek from the extras is applied only on this path; the dialog's confirm path calls
        // loadMovie alone.
        if (checkNetwork()) {
            mViewHolder.playerLayout.loadMovie(mMovieId, mVideoPath);
            mViewHolder.playerLayout.setSeekProgress(mVideoSeek);
        }
        // The report, the interstitial and the guide run whether or not the network check passed.
        statisticPlay();


        AdvInterstitialDialog.showDialog(this, GlobalApp.getInteger2(R.integer.ad_interstitial_play));

        // A bottom padding of 68dp positions the tip about the danmu switch, stored under the key
        // "danmu_switch_tips".
        new GuideBuilder()
                .setConfirmText((CharSequence) "我知道啦")
                .setTipText("点击右上角\"弹\"字可关闭弹幕呦！")
                .setGuideType(0)
                .setCycleSeconds(20)
                .setDelaySeconds(0)
                .setTipKey("danmu_switch_tips")
                .setPadding(0, 0, 0, DP * 68)
                .setCallbackListener(new IGuideView.ICallbackListener() {
                    @Override
                    public void onDismiss() {
                    }

                    @Override
                    public boolean onGuideAction(@Nullable GuideManager guideManager) {
                        return false;
                    }
                })
                .setActivity(this)
                .show();
    }

    public DramaVideosBean getCurrentVideoBean() {
        return mViewHolder.playerLayout.getCurrentVideoBean();
    }

    @Override
    public void initSystemBar(Context activity) {
        // On API 21 and later, content is laid out under transparent status and navigation bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mViewHolder.playerLayout.dispatchActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The layout gets the back press first, and a true result consumes it.
        if (mViewHolder.playerLayout.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    public HiveVideoPlayer getVideoPlayer() {
        return mVideoPlayer;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the current resources configuration; landscape hides system UI for the full-screen
        // layout, portrait restores it, and any other value leaves the layout unchanged.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mViewHolder.playerLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            mViewHolder.playerLayout.setFullscreenLayout();
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mViewHolder.playerLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            mViewHolder.playerLayout.setNormalLayout();
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points here, so a late destroy of a replaced screen does not
        // drop the newer one.
        if (sInstance == this) {
            sInstance = null;
        }
        // Layout and ad views are torn down before the base class finishes destruction.
        mViewHolder.playerLayout.onDestroy();
        AdvManager.getInstance().destroyAdViews(this);
        super.onDestroy();
    }

    /**
     * Looks the layout up by id, so it must be built after the content view from getLayoutId is
     * set.
     */
    static class ViewHolder {
        PlayerDetailLayout playerLayout;

        ViewHolder(FragmentActivity activity) {
            playerLayout = activity.findViewById(R.id.player_detail_player);
        }
    }
}
