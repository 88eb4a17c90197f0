/*
 * Plays a single URL or local file full screen, choosing this activity or ActivityPortraitPlayer
 * from the last saved orientation. doOnCreate takes the URL from the "url" extra or the launch
 * data URI, installs the offline controller, the P2P info button and the listeners, then parses
 * the URL asynchronously. mStartAdvFinished and mPlayerUrl coordinate the parse result with the ad
 * shown in PlayerExtraView, so playback can start whichever finishes first. DLNA events from
 * EventBus stop local playback and toggle the cast overlay; destroy unregisters and runs the
 * WATCH_VIDEO task.
 */
package com.galvivo.module.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.galvivo.base.BaseFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.module.player.player.PlayerControllerLayoutForOffline;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.p2p.P2pInfoPopupWindow;
import com.galvivo.player.HiveVideoPlayer;
import com.galvivo.player.OnControllerListener;
import com.galvivo.player.PlayerAdapter;
import com.galvivo.player.float_video.FloatPlayerHandler;
import com.galvivo.player.views.LayoutProgress;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.event.DLNAEvent;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.utils.CommonVideoParser;
import com.galvivo.utils.DefaultSPTools;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.SwitchImageView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityHorizontalPlayer extends BaseFragmentActivity implements PlayerExtraView.OnAdvListener {

    /**
     * Preference key for the last orientation: onConfigurationChanged writes it and start reads it
     * to pick the activity class.
     */
    private static final String CONFIGURATION_ORIENTATION = "configuration_orientation";

    private IThunderProvider mThunderProvider;
    private String mOriginUrl;
    /**
     * Parsed play URL; it stays null until the parser succeeds, which onFinished checks before
     * starting.
     */
    private String mPlayerUrl;
    private ViewHolder mViewHolder;
    private PlayerControllerLayoutForOffline mControllerView;
    private P2pInfoPopupWindow mP2pInfoPopupWindow;

    private OnControllerListenerImpl mControllerListenerImpl;
    /**
     * Set by the float button and consumed by the next configuration change.
     */
    private boolean isFloatClicked = false;
    private SwitchImageView mScaleView;
    private LayoutProgress mPlayProgress;
    /**
     * Becomes true once the ad listener reports onFinished; it is reset here for each create.
     */
    private boolean mStartAdvFinished = false;

    public ActivityHorizontalPlayer() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_horizontal_player;
    }

    @Override
    protected void doOnCreateBefore(Bundle savedInstanceState) {
        // requestWindowFeature has effect only before the content view is set, which is why it
        // happens in the pre-create hook.
        super.doOnCreateBefore(savedInstanceState);
        //去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        mViewHolder = new ViewHolder(this);
        EventBus.getDefault().register(this);
        mThunderProvider = ComponentManager.getInstance().getProvider(IThunderProvider.class);
        mOriginUrl = getIntent().getStringExtra("url");
        mStartAdvFinished = false;
        // A data URI, if present, replaces the "url" extra.
        handleSchemaIntent();
        mControllerView = new PlayerControllerLayoutForOffline(this);
        mViewHolder.player.setCustomController(mControllerView);
        mViewHolder.player.setupController(4);
        mViewHolder.rootLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        mScaleView = mControllerView.findViewById(R.id.image_scale);
        setCustomView();
        setP2pInfo(mOriginUrl);
        mControllerListenerImpl = new OnControllerListenerImpl();
        mViewHolder.player.setOnControllerListener(mControllerListenerImpl);
        mViewHolder.player.setOnPlayerStatusListener(mControllerListenerImpl);
        mViewHolder.player.setVideoName(getIntent().getStringExtra("name"));
        mPlayProgress = mViewHolder.player.findViewById(R.id.play_progress);
        mPlayProgress.setStopEnable(false);
        mViewHolder.extraView.findViewById(R.id.iv_back).setVisibility(View.GONE);
        // Registers this activity so the extra view's ad calls onFinished.
        PlayerExtraView.setAdvListener(mViewHolder.extraView, this);
        // Only success is handled. The path is set 500 ms later, and the ad flag is read at that
        // moment. If the ad is already done, setVideoPathDelayed is used; if not, setVideoPath is
        // used and onFinished later calls startPlayer. If the ad finishes before parsing,
        // onFinished sees an empty URL and does nothing, leaving this runnable to set the path.
        CommonVideoParser.newInstance().parse(true, mOriginUrl, new CommonVideoParser.OnParserListener() {
            @Override
            public void onSuccess(String playUrl) {
                mPlayerUrl = playUrl;
                mViewHolder.player.postDelayed(() -> {
                    if (mStartAdvFinished) {
                        mViewHolder.player.setVideoPathDelayed(mPlayerUrl);
                    } else {
                        mViewHolder.player.setVideoPath(mPlayerUrl);
                    }
                }, 500);
            }
        });

    }

    /**
     * Covers launches through a URI, where the URL arrives as intent data rather than as an extra.
     */
    private void handleSchemaIntent() {
        if (getIntent().getData() != null) {
            mOriginUrl = getIntent().getData().toString();
        }
    }

    private void setCustomView() {
        mScaleView.setPadding(DP * 8, DP * 8, DP * 8, DP * 8);
        mScaleView.setDrawableChecked(R.mipmap.icon_player_scale);
        mScaleView.setDrawableUnchecked(R.mipmap.icon_player_scale);
    }

    /**
     * Hides the P2P button when the normalized URL is empty. Otherwise one popup is created
     * lazily, reused on later clicks, and not shown again while already showing.
     */
    private void setP2pInfo(String p2pInfo) {
        p2pInfo = CommonVideoParser.normalizeUrl(p2pInfo);
        View rt = mViewHolder.player.viewHolder.controllerLayout.findViewById(R.id.image_bt);
        if (rt == null) {
            return;
        }
        rt.setVisibility(TextUtils.isEmpty(p2pInfo) ? View.GONE : View.VISIBLE);
        if (TextUtils.isEmpty(p2pInfo)) {
            return;
        }
        // Lambdas need an effectively final copy of the reassigned parameter.
        String finalP2pInfo = p2pInfo;
        rt.setOnClickListener(v -> {
            if (null == mP2pInfoPopupWindow) {
                mP2pInfoPopupWindow = new P2pInfoPopupWindow(this, mViewHolder.rootLayout);
            }
            if (!mP2pInfoPopupWindow.isShowing()) {
                mP2pInfoPopupWindow.show(finalP2pInfo);
            }
        });
    }

    @Override
    public void initSystemBar(Context activity) {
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
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After the float button, a return to portrait hands the player to FloatPlayerHandler 500
        // ms later. The flag is cleared on every change, so only the first change after a click
        // counts.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && isFloatClicked) {
            mViewHolder.player.postDelayed(() -> FloatPlayerHandler.getInstance().attachPlayer(mViewHolder.player), 500);
        }
        isFloatClicked = false;
        // Saved so the next start opens the matching horizontal or portrait activity.
        DefaultSPTools.getInstance().putInt(CONFIGURATION_ORIENTATION, this.getResources().getConfiguration().orientation);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDLNAEvent(@NonNull DLNAEvent event) {
        // Casting stops local playback and shows the DLNA overlay; a stop event only hides the
        // overlay and does not resume.
        if (event.type == DLNAEvent.TYPE_CASTED) {
            mViewHolder.player.stop();
            mViewHolder.player.setDlnaVisibility(true);
        }
        if (event.type == DLNAEvent.TYPE_STOPPED) {
            mViewHolder.player.setDlnaVisibility(false);
        }
    }

    @Override
    protected void onDestroy() {
        // The WATCH_VIDEO task runs on every destroy, after the bus registration is dropped and
        // the player is destroyed.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mViewHolder.player.destroy();
        TaskHelper.getInstance().executeTask(TaskHelper.TaskType.WATCH_VIDEO);
    }

    @Override
    public void onFinished() {
        mStartAdvFinished = true;
        // Starts only if parsing already produced a URL; otherwise the parse callback sets the
        // path with the ad flag now true.
        if (!TextUtils.isEmpty(mPlayerUrl)) {
            mViewHolder.player.startPlayer();
        }
    }

    /**
     * One object serves as both controller and status listener; onBackClick is the only callback
     * that returns true, after finishing the activity.
     */
    public class OnControllerListenerImpl implements OnControllerListener, PlayerAdapter.OnPlayerStatusListener {
        @Override
        public boolean onBackClick(View view) {
            finish();
            return true;
        }

        @Override
        public boolean onLockClick(View view) {
            return false;
        }

        @Override
        public boolean onFloatClick(View view) {
            // Remembers the click for onConfigurationChanged; false is still returned.
            isFloatClicked = true;
            return false;
        }

        @Override
        public boolean onSeekGesture(View view, int currentPosition, float speed) {
            return false;
        }

        @Override
        public int getCurrentPlayDuration() {
            return 0;
        }

        @Override
        public int getCurrentPlayProgress() {
            return 0;
        }


        @Override
        public boolean onCheckedChanged(View view, boolean isChecked) {
            return false;
        }

        @Override
        public boolean onSwitchChanged(View view, boolean isChecked) {
            return false;
        }

        @Override
        public boolean onMenuClick(View view) {
            return false;
        }

        @Override
        public boolean onPrevClick(View v) {
            return false;
        }

        @Override
        public boolean onNextClick(View v) {
            return false;
        }

        @Override
        public boolean onShareClick(View view) {
            return false;
        }

        @Override
        public boolean onDownloadClick(View view) {
            return false;
        }

        @Override
        public void onScaleChanged(float scale) {
        }

        @Override
        public void onVolumeChanged(int volume) {
        }

        @Override
        public void onPlayerStatusChanged(int currentStatus, Object extra) {
            // While the DLNA overlay is hidden, the extra view is visible only for status 4 and
            // hidden for every other status.
            if (!mViewHolder.player.isDlnaVisible()) {
                PlayerExtraView.setExtraVisible(mViewHolder.extraView, currentStatus == 4);
            }
        }
    }

    /**
     * Id lookups that need the content view already set.
     */
    static class ViewHolder {
        HiveVideoPlayer player;
        FrameLayout rootLayout;
        PlayerExtraView extraView;

        ViewHolder(@NonNull BaseFragmentActivity context) {
            player = context.findViewById(R.id.detail_player);
            extraView = context.findViewById(R.id.player_extra_view);
            rootLayout = context.findViewById(R.id.layout_root);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mOriginUrl = intent.getStringExtra("url");
        mViewHolder.player.setVideoPathDelayed(mOriginUrl);
        mViewHolder.player.setVideoName(intent.getStringExtra("name"));
    }

    @Override
    protected void onPause() {
        // Pause and resume follow the activity lifecycle so playback stops while the screen is
        // hidden.
        super.onPause();
        mViewHolder.player.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mViewHolder.player.resume();
    }

    public static void start(Context mContext, String url, String videoName) {
        // Empty URLs are ignored and others are trimmed before their type is checked.
        if (TextUtils.isEmpty(url)) return;
        url = url.trim();

        // 判断文件类型
        if (CommonVideoParser.getUrlType(url) == 0) {
            File video = new File(url);
            if (!video.exists()) {
                CommonToast.show("文件不存在，可能已被删除！");
                return;
            }
        }

        // With no saved value, landscape is assumed, so the first launch opens this activity.
        int orientation = DefaultSPTools.getInstance().getInt(CONFIGURATION_ORIENTATION, Configuration.ORIENTATION_LANDSCAPE);
        Intent intent = new Intent();
        intent.setClass(mContext, orientation == Configuration.ORIENTATION_LANDSCAPE ? ActivityHorizontalPlayer.class : ActivityPortraitPlayer.class);
        intent.putExtra("url", Uri.parse(url).toString());
        intent.putExtra("name", videoName);
        mContext.startActivity(intent);
    }

}
