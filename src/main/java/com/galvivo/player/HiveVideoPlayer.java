/*
 * A video player view that builds its layout, then hands playback, menu, danmu, casting and
 * float-window work to a PlayerAdapter that wraps the CoreVideoPlayer. initView creates the
 * ViewHolder, then the adapter, then the optional danmu view, DLNA view and cache provider, in
 * that order. setupController swaps the active controller view into the controller layout and
 * pushes cast support and the float handler to the adapter. setVideoPath sends the URL through the
 * cache proxy, when one exists, before the core player gets it. Most methods use adapter or
 * viewHolder without a null check, so they need initView to have run first.
 */
package com.galvivo.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.galvivo.base.BaseLayout;
import com.galvivo.player.esplayer.IFloatPlayerInterface;
import com.galvivo.player.float_video.FloatPlayerHandler;
import com.galvivo.player.float_video.IFloatPlayerHandler;
import com.galvivo.player.views.DLNAControllerView;
import com.galvivo.player.views.PlayerControllerFloatImpl;
import com.galvivo.player.views.PlayerControllerImpl;
import com.galvivo.player.views.PlayerControllerLiveImpl;
import com.galvivo.player.views.PlayerControllerSampleImpl;
import com.galvivo.player.views.PlayerMenuImpl;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.danmu.IDanmuView;
import com.galvivo.plugin.provider.ICastProvider;
import com.galvivo.plugin.provider.IDanmuManagerProvider;
import com.galvivo.plugin.provider.IVideoCacheProvider;
import com.galvivo.utils.debug.DLog;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HiveVideoPlayer extends BaseLayout implements IHiveVideoPlayer, IFloatPlayerInterface {

    /**
     * Created in initView and used without null checks by most public methods, so calls made
     * before initView fail.
     */
    protected PlayerAdapter adapter;
    public ViewHolder viewHolder;

    private IVideoCacheProvider cacheProvider;
    public DLNAControllerView dlnaController;

    /**
     * The controller currently shown, chosen by setupController; it stays null until then, and
     * type 4 takes whatever customController holds.
     */
    public IPlayerController controller;

    /**
     * The controller implementations are created on first use by setupController and reused when
     * the same type is chosen again.
     */
    public PlayerControllerImpl defaultController;
    public PlayerControllerSampleImpl sampleController;
    public PlayerControllerFloatImpl floatController;
    public PlayerControllerLiveImpl liveController;
    public IPlayerController customController;

    /**
     * Keeps the URL as the caller gave it, before cache proxying; clearState sets it back to null.
     */
    protected String playUrl;

    public IDanmuView danmuView;

    /**
     * Held weakly so the player does not keep the activity alive; destroy drops the reference.
     */
    private WeakReference<Activity> attachedActivity;

    /**
     * Set by initDlnaView when an ICastProvider is registered, and passed to the adapter on every
     * setupController call.
     */
    private boolean castSupported;

    /**
     * Starts as the default handler from initView, but reaches the adapter only through
     * setFloatPlayerHandler, which needs a controller.
     */
    private IFloatPlayerHandler floatHandler;

    public HiveVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HiveVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HiveVideoPlayer(Context context) {
        super(context);
    }

    private void initCacheProvider() {
        cacheProvider = ComponentManager.getInstance().getProvider(IVideoCacheProvider.class);
    }

    private void initMenu() {
        adapter.setPlayerMenu((IPlayerMenu) viewHolder.menuView);
    }

    public void updateDlnaProgress(int currentProgress, int duration) {
        // Without an inflated DLNA controller, progress updates are ignored.
        if (dlnaController != null) {
            dlnaController.setDlnaProgress(currentProgress);
        }
    }


    public void seekTo(int progress) {
        viewHolder.corePlayer.safeSeekTo(progress);
    }

    public void destroy() {
        adapter.destroy();
        attachedActivity = null;
        setOnControllerListener(null);

        // Clears the danmu provider obtained from the ComponentManager, not only the state held by
        // this player.
        IDanmuManagerProvider plugin = ComponentManager.getInstance().getProvider(IDanmuManagerProvider.class);
        if (plugin != null) {
            plugin.clear();
        }

        DLog.d("-----------player has been destroyed---------");
    }

    public Activity getAttachedActivity() {
        // Returns null both after destroy and when the activity has already been garbage
        // collected.
        return attachedActivity == null ? null : attachedActivity.get();
    }

    public IPlayerController getController() {
        return controller;
    }

    public CoreVideoPlayer getCorePlayer() {
        return viewHolder.corePlayer;
    }

    /**
     * Opens the cast device list for the playing video; with askListener the controller listener
     * may take it first, as with the cast button.
     */
    public void startCast(boolean askListener) {
        // With askListener the adapter receives this player through onCastClick; otherwise it goes
        // straight to startCast.
        if (askListener) {
            adapter.onCastClick(this);
        } else {
            adapter.startCast();
        }
    }

    public String getCurrentPlayUrl() {
        return playUrl;
    }

    protected IFloatPlayerHandler getDefaultFloatHandler() {
        return FloatPlayerHandler.getInstance();
    }

    public long getFreeTime() {
        return adapter.getFreeTime();
    }

    public ViewGroup getFrontMaskView() {
        return viewHolder.frontLayout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_player;
    }

    public View getMaskView() {
        return getMaskLayout();
    }

    public CoreVideoPlayer getPlayer() {
        return viewHolder.corePlayer;
    }

    @Override
    public PlayerAdapter getPlayerAdapter() {
        return adapter;
    }

    @Nullable
    public Activity getTopActivity() {
        // An Activity context is used directly; any other context, such as an application context,
        // falls back to PlayerContextProvider.
        if (getContext() instanceof Activity) {
            return (Activity) getContext();
        } else {
            return PlayerContextProvider.INSTANCE.getTopActivity();
        }
    }

    @Override
    protected void initView(View view) {
        // The order matters: the adapter needs corePlayer from the ViewHolder, and initMenu and
        // initDanmuView both call the adapter, so neither can run before it exists.
        viewHolder = new ViewHolder(view);
        // Keeps the screen awake while this player's surface is shown.
        viewHolder.corePlayer.setKeepScreenOn(true);

        adapter = new PlayerAdapter(getContext(), this, viewHolder.corePlayer);

        floatHandler = getDefaultFloatHandler();

        initMenu();

        if (isDanmuEnabled()) {
            initDanmuView();
        }
        initDlnaView();
        initCacheProvider();
    }

    public void clearState() {
        // Null-safe, so it can run before initView; it clears the adapter's current source as well
        // as the stored URL.
        if (adapter != null) {
            adapter.currentSource = null;
        }
        playUrl = null;
    }

    public boolean isDanmuEnabled() {
        // Always true here; a subclass can override it to skip creating the danmu view in
        // initView.
        return true;
    }

    public boolean isDlnaVisible() {
        return dlnaVisible;
    }

    public boolean isFloatController() {
        IPlayerController controller = getController();
        if (controller == null) {
            return false;
        }

        // Type 2 is the value setupController uses for PlayerControllerFloatImpl.
        return getController().getControllerType() == 2;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adapter.onConfigurationChanged(newConfig);
    }

    public boolean dlnaVisible = false;

    public void initDlnaView() {
        // Exceptions are printed and swallowed, so a DLNA setup failure does not stop initView.
        try {
            //判断是否支持DLNA功能
            ICastProvider plugin = ComponentManager.getInstance().getProvider(ICastProvider.class);
            castSupported = (plugin != null);
            if (plugin != null) {
                // The stub is inflated only when casting is supported; when the controller view is
                // not found afterwards, dlnaController stays null and setDlnaVisibility does
                // nothing.
                viewHolder.dlnaStub.inflate();
            }
            dlnaController = findViewById(R.id.dlna_controller_view);
            if (dlnaController != null) {
                dlnaController.bindPlayer(this);
            }
            //默认隐藏
            setDlnaVisibility(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        adapter.pause();
    }


    public void initDanmuView() {
        IDanmuManagerProvider provider = ComponentManager.getInstance().getProvider(IDanmuManagerProvider.class);
        if (provider == null) {
            return;
        }

        provider.getConfig().limit = -1;

        // The view is added only when both the provider and the created view are non-null; the
        // cast below requires the provider to return a View.
        danmuView = provider.createDanmuView(getContext());

        if (danmuView == null) {
            return;
        }

        viewHolder.danmuLayout.addView((View) danmuView);
        adapter.setDanmuView(danmuView);
    }

    public void startPlayer() {
        viewHolder.corePlayer.safeStart();
    }

    @Override
    public void resume() {
        adapter.resume();
    }

    public void setAttachedActivity(Activity activity) {
        // Each call replaces the previous reference.
        attachedActivity = new WeakReference<>(activity);
    }


    public void setCustomController(PlayerControllerImpl controller) {
        // Takes effect only when setupController(4) is called afterwards.
        this.customController = controller;
    }

    @Override
    public void setDlnaVisibility(boolean visible) {
        if (dlnaController == null) {
            return;
        }

        this.dlnaVisible = visible;
        // Once the stub has been inflated, ViewStub.setVisibility applies to the inflated view, so
        // this shows or hides the DLNA controller.
        viewHolder.dlnaStub.setVisibility(visible ? VISIBLE : GONE);
        dlnaController.onVisibilityChanged(visible);
    }


    //自定义FloatHandler
    public void setFloatPlayerHandler(IFloatPlayerHandler handler) {
        // Before setupController there is no controller, so the handler is ignored and
        // floatHandler keeps its old value.
        if (handler == null || controller == null) {
            return;
        }
        floatHandler = handler;
        adapter.setFloatPlayerHandler(handler);
        // Setting any non-null handler also turns on float mode in the current controller.
        controller.setFloatEnable(true);
    }


    public void setFreeTime(long time) {
        adapter.setFreeTime(time);
    }

    public void setOnControllerListener(OnControllerListener listener) {
        adapter.setOnControllerListener(listener);
    }

    public void setOnPlayerStatusListener(PlayerAdapter.OnPlayerStatusListener listener) {
        adapter.setOnPlayerStatusListener(listener);
    }

    public void setVideoName(String name) {
        if (TextUtils.isEmpty(name) || viewHolder == null) {
            return;
        }

        adapter.setVideoName(name);
    }

    public void setVideoPath(String path) {
        // Example: given path "a" and a cache provider that returns "p", playUrl and the adapter's
        // play URL become "a", the proxy URL becomes "p", and the core player loads "p". Without a
        // provider, all three get "a".
        DLog.d("播放链接:" + path);
        playUrl = path;
        adapter.setPlayUrl(playUrl);
        if (cacheProvider != null) {
            path = cacheProvider.getProxyUrl(path);
        }
        adapter.setProxyUrl(path);
        viewHolder.corePlayer.setVideoPath(path);

        //DLNA链接重置
        if (dlnaController != null) {
            // The DLNA controller is reset so casting state from the previous link does not carry
            // over.
            dlnaController.reset();
        }
    }

    public void setVideoPathDelayed(final String path) {
        // Posting runs the path change and start on the UI thread after the current message has
        // been handled, not during the call.
        post(new Runnable() {
            @Override
            public void run() {
                setVideoPath(path);
                startPlayer();

            }
        });
    }

    /**
     * Types 0 to 4 each pick one controller; controller starts as sampleController, so any other
     * value uses whatever sample controller is already held.
     */
    public void setupController(int controllerType) {
        // The previous controller view is removed first, so only one controller is ever attached
        // to the layout.
        viewHolder.controllerLayout.removeAllViews();

        controller = sampleController;
        if (controllerType == 0) {
            if (defaultController == null) {
                defaultController = new PlayerControllerImpl(getContext());
            }
            controller = defaultController;
        }

        if (controllerType == 1) {
            if (sampleController == null) {
                sampleController = new PlayerControllerSampleImpl(getContext());
            }
            controller = sampleController;
        }

        if (controllerType == 2) {
            if (floatController == null) {
                floatController = new PlayerControllerFloatImpl(getContext());
            }
            // The float controller is bound to this player each time it is selected, not only when
            // it is created.
            floatController.bindPlayer(this);
            controller = floatController;
        }

        if (controllerType == 3) {
            if (liveController == null) {
                liveController = new PlayerControllerLiveImpl(getContext());
            }
            controller = liveController;
        }

        //用户自定义的控制器
        if (controllerType == 4) {
            controller = customController;
        }

        viewHolder.controllerLayout.addView((View) controller);
        adapter.setController(controller);
        // castSupported comes from initDlnaView, so it is accurate only once initView has run.
        adapter.setDlnaSupported(castSupported);
        adapter.setCastButtonVisible(castSupported);
        adapter.refreshController();

        // The stored float handler is applied again now that a controller exists, because
        // setFloatPlayerHandler ignores calls made while controller is null.
        setFloatPlayerHandler(floatHandler);
    }

    public void stop() {
        // Resume play is turned off before the player stops, and the danmu view is stopped along
        // with playback.
        viewHolder.corePlayer.setResumePlay(false);
        viewHolder.corePlayer.safeStop();
        if (danmuView != null) {
            danmuView.stop();
        }
    }

    public void setFullScreen(boolean full) {
        // Passes a null second argument and gives the adapter the target state, rather than
        // flipping the current one.
        adapter.toggleFullScreen(getContext(), null, full);
    }


    public ViewGroup getMaskLayout() {
        return viewHolder.maskLayout;
    }

    /**
     * Looks up each child view by id once; a field is null if the layout has no view with that id.
     */
    public class ViewHolder {
        public CoreVideoPlayer corePlayer;
        public FrameLayout danmuLayout;
        public FrameLayout frontLayout;
        public FrameLayout controllerLayout;
        public FrameLayout maskLayout;

        public ViewStub dlnaStub;
        public PlayerMenuImpl menuView;

        ViewHolder(View rootView) {
            corePlayer = (CoreVideoPlayer) rootView.findViewById(R.id.layout_player);
            controllerLayout = (FrameLayout) rootView.findViewById(R.id.layout_controller);
            menuView = (PlayerMenuImpl) rootView.findViewById(R.id.layout_menu);
            dlnaStub = (ViewStub) rootView.findViewById(R.id.view_stub_dlna);
            danmuLayout = (FrameLayout) rootView.findViewById(R.id.layout_holder);
            maskLayout = (FrameLayout) rootView.findViewById(R.id.layout_mask);
            frontLayout = (FrameLayout) rootView.findViewById(R.id.layout_front);
        }
    }

    @Nullable
    public View getContentView() {
        // The interface receives this view itself as both the content view and the player.
        return this;
    }

    @NotNull
    public HiveVideoPlayer getHivePlayer() {
        return this;
    }
}
