/*
 * Shows a live room: a video player above a chat view, with chat messages shown over the video.
 * The room arrives either as a full record or as a bare id. onCreateView enters the room at once
 * when the record is present, and otherwise fetches it through getRoomInfo first. enterRoom starts
 * the stream, fills and binds the chat view, registers LiveMessageObserver and PlayerListenerImpl,
 * then reports the visit. Orientation drives two behaviours: back in landscape only returns to
 * portrait, and the input bar over the player is visible only in landscape.
 */
package com.galvivo.module.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.galvivo.bird.R;
import com.galvivo.chat.view.ChatInputDialog;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.RespRoomWrapper;
import com.galvivo.player.BasePlayerActivity;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.chat.ChatViewConfiguration;
import com.galvivo.plugin.chat.IChatView;
import com.galvivo.plugin.provider.IChatProvider;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.utils.system.UIUtils;
import com.galvivo.utils.utils.IntentUtils;
import com.galvivo.views.ChatRoomInputView;
import com.galvivo.views.StatefulLayout;

public class ActivityLive extends BasePlayerActivity implements View.OnClickListener {

    /**
     * One observer per screen; enterRoom registers it under the room id so that room's chat events
     * reach it.
     */
    private LiveMessageObserver mLiveMessageObserver = new LiveMessageObserver();

    private IChatProvider mChatProvider;

    private IChatView mChatView;

    private ChatRoomInputView mPlayerInputView;

    private PlayerListenerImpl mPlayerListenerImpl;

    private ViewHolder mViewHolder;

    private RespRoomWrapper.DataBean mRoomData;

    /**
     * -1 when the screen is opened without a roomId extra; replaced by the record's id whenever
     * room data is supplied.
     */
    private int mRoomId;

    /**
     * Passes the whole room record as a Serializable extra, so onCreateView can enter the room
     * without a network request.
     */
    public static void start(Context context, RespRoomWrapper.DataBean roomData) {
        Intent intent = new Intent(context, ActivityLive.class);
        intent.putExtra("roomData", roomData);
        IntentUtils.startActivity(context, intent);
    }

    /**
     * Passes only the id; onCreateView then finds no room data and fetches it through getRoomInfo.
     */
    public static void start(Context context, int roomId) {
        Intent intent = new Intent(context, ActivityLive.class);
        intent.putExtra("roomId", roomId);
        IntentUtils.startActivity(context, intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live;
    }

    @Override
    protected View getLayoutView() {
        // Sets the provider and chat view that enterRoom binds and onDestroy releases; the chat
        // view's own view becomes the screen's content.
        mChatProvider = ComponentManager.getInstance()
                .getProvider(IChatProvider.class);
        mChatView = mChatProvider.createChatView(this);
        return mChatView.getChatView();
    }

    @Override
    protected int getPlayerHeight() {
        // Player height is 0.557 of the screen width; on a 1080-pixel-wide screen that is 601.56,
        // cast down to 601.
        return (int) (UIUtils.getScreenWidth(this) * 0.557f);
    }

    @Override
    protected int getPlayerType() {
        return 3;
    }

    @Override
    public void initSystemBar(Context context) {
        // From API 21 the translucent flags are cleared and the layout flags let content extend
        // under the status and navigation bars, which are then painted transparent; older versions
        // keep the default bars.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape the first back press only returns the player to portrait and is consumed;
        // normal back handling runs only when the player is in portrait or absent.
        if (mVideoPlayer != null) {
            if (mVideoPlayer.getController().getOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mVideoPlayer.getController().setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.player_input_view) {
            ChatInputDialog.show(this, mRoomId);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The input bar over the player is shown only in landscape; in portrait GONE removes it
        // from layout.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mPlayerInputView.setVisibility(View.VISIBLE);
        } else {
            mPlayerInputView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreateView() {
        mViewHolder = new ViewHolder(this);
        mVideoPlayer.getPlayer().getPlayer().setLiveVideoEnable(true);
        // roomId falls back to -1 when absent, and is overwritten below when the roomData extra is
        // present.
        mRoomId = getIntent().getIntExtra("roomId", -1);
        mRoomData = (RespRoomWrapper.DataBean) getIntent().getSerializableExtra("roomData");
        mBaseViewHolder.rootLayout.setBackgroundColor(Color.WHITE);
        mPlayerListenerImpl = new PlayerListenerImpl(this);
        // The loading state stays until enterRoom shows content or a failed fetch shows the error
        // view.
        mViewHolder.statefulLayout.showLoading();
        mPlayerInputView = findViewById(R.id.player_input_view);
        mPlayerInputView.setOnClickListener(this);
        // With room data already supplied the request is skipped; otherwise the room is fetched by
        // id first.
        if (mRoomData != null) {
            mRoomId = mRoomData.getId();
            enterRoom();
        } else {
            getRoomInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mChatView.release();
    }

    /**
     * On success the result replaces mRoomData and enterRoom runs; on failure the error view's
     * retry calls this method again, so each retry issues one new request.
     */
    public void getRoomInfo() {
        BirdApiService.getInstance().getRoomInfo(mRoomId, BirdFormatUtils.getCommonParam())
                .compose(RxTransformer.DEFAULT)
                .subscribe(new OnHttpStateListener<BaseResult<RespRoomWrapper.DataBean>>() {
                    @Override
                    public void onSuccess(BaseResult<RespRoomWrapper.DataBean> dataBeanBaseResult) throws Throwable {
                        mRoomData = dataBeanBaseResult.getData();
                        enterRoom();
                    }

                    @Override
                    public boolean onFailure(Throwable e) {
                        mViewHolder.statefulLayout.showError(view -> getRoomInfo());
                        return true;
                    }
                });
    }

    /**
     * Needs mRoomData set. The observer and chat mode are keyed by the record's id, while
     * addRoomCount uses mRoomId; in both entry paths these hold the same room's id.
     */
    private void enterRoom() {
        TaskHelper.getInstance().executeTask(TaskHelper.TaskType.WATCH_LIVE);
        mViewHolder.statefulLayout.showContent();
        mVideoPlayer.setVideoPathDelayed(mRoomData.getUrl1());
        ChatViewConfiguration configuration = new ChatViewConfiguration();
        configuration.setBackgroundUrl(mRoomData.getImgBg());
        configuration.setIconUrl(mRoomData.getUicon());
        configuration.setInfo(mRoomData.getDes());
        configuration.setName(mRoomData.getName());
        configuration.setLiveStatus(mRoomData.getStatus());
        mChatProvider.bindChatView(mChatView, configuration);
        mChatView.setMode(mRoomData.getId());
        mChatProvider.registerObserver(mRoomData.getId(), mLiveMessageObserver);
        mVideoPlayer.setOnControllerListener(mPlayerListenerImpl);
        mVideoPlayer.setOnPlayerStatusListener(mPlayerListenerImpl);
        addRoomCount();
    }

    /**
     * Reports the visit without waiting on it: both the success and failure callbacks ignore the
     * result.
     */
    private void addRoomCount() {
        BirdApiService.getInstance().addRoomCount(mRoomId, 0)
                .compose(RxTransformer.DEFAULT)
                .subscribe(new OnHttpListener<BaseResult<String>>() {
                    @Override
                    public boolean onFailure(Throwable e) {
                        return true;
                    }

                    @Override
                    public void onSuccess(BaseResult<String> stringBaseResult) {

                    }
                });
    }

    /**
     * Looks up four views from the activity's layout by id; only statefulLayout is used in this
     * file.
     */
    static class ViewHolder {

        FrameLayout frameLayout;

        FrameLayout playerLayout;

        StatefulLayout statefulLayout;

        FrameLayout frameRoot;

        ViewHolder(Activity activity) {
            frameLayout = activity.findViewById(R.id.layout_holder);
            playerLayout = activity.findViewById(R.id.layout_player_holder);
            statefulLayout = activity.findViewById(R.id.layout_state);
            frameRoot = activity.findViewById(R.id.layout_root);
        }

    }
}
