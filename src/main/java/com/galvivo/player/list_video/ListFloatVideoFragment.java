/*
 * Keeps one video player view and moves it between three parents: the container holding this
 * fragment's view, which overlays the list; a host container supplied by the caller; and the
 * activity's root content view for landscape fullscreen. In list mode the player is placed over an
 * anchor view inside a RecyclerView item. A scroll listener repositions it on every scroll, and an
 * adapter observer hides it when the item no longer holds the playing URL. Orientation changes
 * switch to fullscreen and back, and the parent saved before fullscreen decides where the player
 * returns. initView must run first, since it creates the player and resolves every container;
 * hidePlayer clears the anchor state the other methods share.
 */
package com.galvivo.player.list_video;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.base.BaseFragment;
import com.galvivo.player.R;
import com.galvivo.player.float_video.FloatPlayerHandler;
import com.galvivo.utils.debug.DLog;

public class ListFloatVideoFragment extends BaseFragment implements IListFloatViewInterface {

    private ViewGroup mPlayerView;
    private HiveSampleVideoPlayer mPlayer;
    private View mCurrentViewAnchor;
    private View mRecyclerChildView;
    private RecyclerView mRecyclerView;
    private IListFloatItemInterface mFloatItemView;
    private ViewGroup mListContainerView;
    private IListFloatHostInterface mHostContainerImpl;
    private ViewGroup mHostContainerView;
    private ViewGroup mFullContainerView;
    private View mViewAnchorSave;
    private ListFloatAnimHelper mAnimHelper;
    /**
     * Parent of the player captured just before it moves to fullscreen; onConfigurationChanged
     * reads it when returning to portrait.
     */
    private ViewParent beforeFullParentView;
    private Object mCurrentData;
    /**
     * Decor view system UI flags saved in initView, before any fullscreen change, so
     * fullscreen(false) can restore them exactly.
     */
    private int mSystemUiVisibilityDefault;

    /**
     * Player bounds in list mode, written by syncPosition and read by setupListFloatPlayer for
     * translation and size.
     */
    private RectF mFloatRect = new RectF();

    protected ViewGroup getActivityRootView() {
        // First child of the window content frame, which is the activity's own layout; fullscreen
        // mode attaches the player here.
        return (ViewGroup) ((ViewGroup) (getActivity().findViewById(Window.ID_ANDROID_CONTENT)))
                .getChildAt(0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.float_video_fragment;
    }

    /**
     * true adds the fullscreen and no-limits window flags and hides status and navigation bars
     * immersively; false clears both window flags and restores the saved system UI visibility.
     */
    private void fullscreen(boolean enable) {
        if (enable) {
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getActivity().getWindow().setAttributes(lp);
            getActivity().getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getActivity().getWindow().getDecorView().setSystemUiVisibility(
                    //布局延伸至状态栏和导航栏
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            //隐藏状态栏和导航栏
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            // 沉浸模式
                            | View.SYSTEM_UI_FLAG_IMMERSIVE);
        } else {
            WindowManager.LayoutParams attr = getActivity().getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().getWindow().setAttributes(attr);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getActivity().getWindow().getDecorView().setSystemUiVisibility(mSystemUiVisibilityDefault);
        }
    }

    public HiveSampleVideoPlayer getPlayer() {
        return mPlayer;
    }

    public View getViewAnchor() {
        return this.mViewAnchorSave;
    }

    // 不可见时隐藏播放器
    public void onVisibleChanged(boolean visible) {
        if (!visible) {
            hidePlayer();
        }
    }

    public void setViewAnchor(View view) {
        mViewAnchorSave = view;
        // A null item leaves the earlier anchor, child and RecyclerView fields untouched and skips
        // all positioning.
        mFloatItemView = ListFloatViewHelper.getInstance().findFloatItem(view, 0);
        if (mFloatItemView == null)
            return;

        mCurrentViewAnchor = mFloatItemView.getFloatAnchorView();
        mRecyclerChildView = ListFloatViewHelper.getInstance().findListItemView(mCurrentViewAnchor, 0);
        mRecyclerView = (RecyclerView) ListFloatViewHelper.getInstance().findRecyclerView(mCurrentViewAnchor, 0);

        // setupListFloatPlayer must run before syncPosition because syncPosition returns at once
        // unless the player is already inside the list container. The first call uses the previous
        // bounds, and syncPosition then recomputes and reapplies them.
        showPlayer();
        setupListFloatPlayer();
        syncPosition();

        // Listeners are registered only on the first call that finds a RecyclerView. Later anchors
        // keep using that one until onDestroyView resets the flag.
        if (mRecyclerView != null && mFirstInitRecycler) {
            mRecyclerView.addOnScrollListener(mOnScrollListener);
            // Assumes the RecyclerView already has an adapter.
            mRecyclerView.getAdapter().registerAdapterDataObserver(mAdapterObserver);
            mObservedRecyclerView = mRecyclerView;
            mObservedAdapter = mRecyclerView.getAdapter();
            mFirstInitRecycler = false;
        }

    }

    private boolean mFirstInitRecycler = true;
    private RecyclerView mObservedRecyclerView;
    private RecyclerView.Adapter mObservedAdapter;
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Each scroll step recomputes the bounds, so the overlay follows its item or hides
            // once it leaves the list.
            syncPosition();
        }

    };

    private RecyclerView.AdapterDataObserver mAdapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            // Posting defers the check to a later UI-thread message, after the adapter change has
            // been handled. The player hides if the item now has no URI or a different one from
            // the URL being played.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // An empty current URL means nothing is playing, so no comparison is made.
                    if (mFloatItemView != null && !TextUtils.isEmpty(mPlayer.getCurrentPlayUrl())) {
                        if (mFloatItemView.getFloatPlayUri() == null
                                || !TextUtils.equals(mFloatItemView.getFloatPlayUri().toString(),
                                mPlayer.getCurrentPlayUrl())) {
                            hidePlayer();
                        }
                    }
                }
            });
        }
    };

    public void setCurrentData(Object mCurrentData) {
        this.mCurrentData = mCurrentData;
    }

    public Object getCurrentData() {
        return mCurrentData;
    }

    public void stop() {
        mPlayer.stop();
    }

    // 同步播放器位置
    public void syncPosition() {
        // 不在列表容器里就不处理同步
        if (!itemInListView()) {
            return;
        }

        // 对应的View消失
        if (mCurrentViewAnchor == null || mPlayerView == null || mRecyclerChildView == null) {
            hidePlayer();
            return;
        }

        // 滑出屏幕外 隐藏掉
        if (!ListFloatViewHelper.getInstance().isVisibleInList(mRecyclerView, mRecyclerChildView)) {
            hidePlayer();
            return;
        }

        // 根据锚点与列表子视图在窗口中的位置差计算播放器区域
        int[] childLocation = new int[2];
        int[] anchorLocation = new int[2];

        mRecyclerChildView.getLocationInWindow(childLocation);
        mCurrentViewAnchor.getLocationInWindow(anchorLocation);

        mFloatRect.left = mRecyclerChildView.getX() + anchorLocation[0] - childLocation[0];
        mFloatRect.top = mRecyclerChildView.getY() + anchorLocation[1] - childLocation[1];
        mFloatRect.right = mFloatRect.left + mCurrentViewAnchor.getWidth();
        mFloatRect.bottom = mFloatRect.top + mCurrentViewAnchor.getHeight();

        setupListFloatPlayer();

        // A second check on the repositioned player view catches cases where the item is still
        // visible but the anchor area is not.
        if (!ListFloatViewHelper.getInstance().isVisibleInList(mRecyclerView, mPlayerView)) {
            DLog.d("不可见");
            hidePlayer();
        }
    }

    public void play(Uri playUri) {
        //判空
        if (mFloatItemView == null) {
            return;
        }

        // A null argument means play the item's own URI. Either source is used only when it
        // differs from the current URL, so asking for the URL already playing does not restart it
        // but still switches the controller.
        String playUrl = null;
        if (playUri == null && mFloatItemView.getFloatPlayUri() != null
                && !TextUtils.equals(mPlayer.getCurrentPlayUrl(),
                mFloatItemView.getFloatPlayUri().toString())) {
            playUrl = mFloatItemView != null ? mFloatItemView.getFloatPlayUri().toString() : null;
        } else if (playUri != null && !TextUtils.equals(mPlayer.getCurrentPlayUrl(),
                playUri.toString())) {
            playUrl = playUri.toString();
        }

        // 1 为列表控制器
        if (mPlayer.getController() == null ||
                mPlayer.getController().getControllerType() != 1) {
            mPlayer.setupController(1);
        }

        if (!TextUtils.isEmpty(playUrl)) {
            // Nothing is loaded when playUrl stayed null.
            mPlayer.setVideoPathDelayed(playUrl);
        }
    }

    public void resume() {
        mPlayer.resume();
    }

    // 初始化成半屏幕
    protected void setupListFloatPlayer() {
        // 看该视图是否已经在列表容器
        if (!this.itemInListView()) {
            // 设置点击事件穿透
            this.mPlayerView.setClickable(false);

            // 由于列表和半屏共用一个，当换形态时，隐藏列表特定的一些视图或者显示出来
            mPlayer.setupController(1);

            // 移除自身的父视图
            this.removeSelfFromParent();

            // 赋值
            this.mListContainerView.addView(this.mPlayerView);
        }

        // 位移
        this.mPlayerView.setTranslationX(mFloatRect.left);
        this.mPlayerView.setTranslationY(mFloatRect.top);

        // 当前宽高，全屏=> 半屏
        int currentWidth = this.mPlayerView.getWidth();
        int currentHeight = this.mPlayerView.getHeight();
        // The view size is an int and the rect size is a float, so fractional rect sizes always
        // count as a change. Example: coming back from fullscreen at 1080x1920 with a 300x200
        // rect, new 300x200 params are built. Before the first layout the view width is 0, so any
        // non-empty rect sets params.
        if (currentWidth != mFloatRect.width() || mFloatRect.height() != currentHeight) {
            // Fresh params are matched to the list container's layout type, then overwritten with
            // the rect size.
            ViewGroup.LayoutParams lParams = getLayoutParams(this.mListContainerView);
            lParams.width = (int) mFloatRect.width();
            lParams.height = (int) mFloatRect.height();
            this.mPlayerView.setLayoutParams(lParams);
            showPlayer();
        }
    }

    // 初始化全屏
    protected void setupFullFloatPlayer() {
        // 是否已经在全屏
        if (!this.itemInFullView()) {
            // 记住parent的view，转回竖屏时需要根据这个判断是要跳回哪边
            beforeFullParentView = this.mPlayerView.getParent();

            // 移除自身的父视图
            this.removeSelfFromParent();

            // 赋值
            this.mFullContainerView.addView(this.mPlayerView);

            // 要响应点击
            mPlayerView.setClickable(true);

            // 切换为普通控制器
            mPlayer.setupController(0);
        }

        // Translation left over from list mode is cleared so the player fills the root from its
        // origin.
        this.mPlayerView.setTranslationX(0);
        this.mPlayerView.setTranslationY(0);

        // 宽高
        ViewGroup.LayoutParams lParams = getLayoutParams(this.mFullContainerView);
        this.mPlayerView.setLayoutParams(lParams);

        // The inner player is also forced to match its parent in both directions (-1 is
        // MATCH_PARENT).
        lParams = this.mPlayer.getLayoutParams();
        lParams.width = -1;
        lParams.height = -1;
        this.mPlayer.setLayoutParams(lParams);

        showPlayer();
    }

    // 初始化Host
    protected void setupHostFloatPlayer() {

        // 是否已经在Host视图
        if (!this.itemInHostView()) {
            // 移除自身的父视图
            this.removeSelfFromParent();

            this.mHostContainerView.addView(this.mPlayerView);

            mPlayerView.setClickable(true);

            // 切换为普通控制器
            mPlayer.setupController(0);

            // The host is shown only on the first move into it; later calls just reset translation
            // and size.
            mHostContainerImpl.setVisible(View.VISIBLE);
        }
        // 位移
        mPlayerView.setTranslationX(0);
        mPlayerView.setTranslationY(0);

        ViewGroup.LayoutParams lParams = this.getLayoutParams(this.mHostContainerView);
        this.mPlayerView.setLayoutParams(lParams);
        showPlayer();
    }

    /**
     * Picks the params class matching the parent type so the parent accepts them, with both sizes
     * MATCH_PARENT. Any other parent falls back to plain ViewGroup params.
     */
    private ViewGroup.LayoutParams getLayoutParams(View parentView) {
        if (parentView instanceof RelativeLayout) {
            return new RelativeLayout.LayoutParams(-1, -1);
        } else if (parentView instanceof FrameLayout) {
            return new FrameLayout.LayoutParams(-1, -1);
        } else if (parentView instanceof LinearLayout) {
            return new LinearLayout.LayoutParams(-1, -1);
        } else if(parentView instanceof RecyclerView) {
            return new RecyclerView.LayoutParams(-1, -1);
        }
        return new ViewGroup.LayoutParams(-1, -1);
    }

    private boolean itemInHostView() {
        return mPlayerView.getParent() == mHostContainerView;
    }

    private boolean itemInFullView() {
        return mPlayerView.getParent() == mFullContainerView;
    }

    private boolean itemInListView() {
        return mPlayerView.getParent() == mListContainerView;
    }

    // 2 为浮窗控制器
    private boolean itemInFloatView() {
        // Assumes a controller has already been set up; controller type 2 marks floating mode.
        return mPlayer.getController().getControllerType() == 2;
    }

    private void removeSelfFromParent() {
        // Every reparent first dismisses the floating window, whatever the current parent is.
        FloatPlayerHandler.getInstance().dismiss();
        if (this.mPlayerView.getParent() != null) {
            ((ViewGroup) this.mPlayerView.getParent()).removeView(this.mPlayerView);
        }
    }

    public void backToListContainer() {
        // Read before the move, since setupListFloatPlayer changes the parent and the check would
        // then fail.
        boolean isHostView = itemInHostView();
        mPlayerView.getY();

        // 取消浮动
        FloatPlayerHandler.getInstance().dismiss();
        setupListFloatPlayer();
        mHostContainerImpl.setVisible(View.GONE);

        // Re-resolving the saved anchor recomputes the list bounds, because the item may have
        // scrolled while the player was in the host.
        setViewAnchor(mViewAnchorSave);
        if (isHostView) {
            // The back animation runs only when leaving the host and is posted so it starts after
            // the new layout. Its end callback reapplies the list placement.
            mPlayerView.post(new Runnable() {
                @Override
                public void run() {
                    mAnimHelper.animateBack(mPlayerView, new ListFloatAnimHelper.OnTransformStateListener() {
                        @Override
                        public void onTransformEnd() {
                            setupListFloatPlayer();
                        }
                    });
                }
            });
        }
    }

    public void startToHostContainer(IListFloatHostInterface iListFloatHostInterface) {
        // 判断判空
        if (iListFloatHostInterface == null)
            return;

        // Start bounds are captured only while the player still has its list position, before
        // setupHostFloatPlayer moves it.
        boolean isListView = this.itemInListView();
        if (isListView) {
            mAnimHelper.captureStartBounds(mPlayerView);
        }

        //赋值
        this.mHostContainerImpl = iListFloatHostInterface;
        this.mHostContainerView = this.mHostContainerImpl.getPlayerContainer();

        // Host视图可以显示出来了
        this.mHostContainerImpl.setVisible(View.VISIBLE);
        this.setupHostFloatPlayer();
        if (isListView) {
            // Posted so the host container has laid out before the start bounds are applied and
            // the enter animation runs.
            this.mHostContainerView.post(new Runnable() {
                @Override
                public void run() {
                    mAnimHelper.applyStartBounds(mHostContainerImpl.getPlayerContainer());
                    mAnimHelper.animateEnter(mHostContainerImpl.getPlayerContainer(), new ListFloatAnimHelper.OnTransformStateListener() {
                        @Override
                        public void onTransformEnd() {
                            setupHostFloatPlayer();
                        }
                    });
                }
            });
        }
    }

    // 方向改变
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape always goes to the root container; portrait restores according to the parent
        // saved when fullscreen began.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullscreen(true);
            this.getActivity().getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setupFullFloatPlayer();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            fullscreen(false);
            if (beforeFullParentView == mListContainerView) {
                setupListFloatPlayer();
                // After the move back, re-anchoring waits a frame for the list to lay out. Without
                // a RecyclerView there is nothing to anchor to, so the player is hidden.
                mPlayerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // RecyclerView 存在就执行相应的操作，不存在就移除
                        if (mRecyclerView != null) {
                            setViewAnchor(mViewAnchorSave);
                        } else {
                            hidePlayer();
                        }
                    }
                });
            }
            if (beforeFullParentView == mHostContainerView) {
                setupHostFloatPlayer();
            }
            // Any other earlier ViewGroup parent gets the player back, but hidden, since no
            // position is known for it.
            if (itemInFullView() && beforeFullParentView != mListContainerView
                    && beforeFullParentView != mHostContainerView
                    && beforeFullParentView instanceof ViewGroup) {
                removeSelfFromParent();
                ((ViewGroup) beforeFullParentView).addView(mPlayerView);
                hidePlayer();
            }
        }
    }

    /**
     * Returns true when the press was consumed. In fullscreen it only requests portrait; the
     * actual move back happens in onConfigurationChanged.
     */
    public boolean onBackPressed() {

        // 全屏
        if (this.itemInFullView()) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }

        // hostView
        if (this.itemInHostView()) {
            // From the host, back returns the player to its list item.
            backToListContainer();
            return true;
        }

        return false;
    }

    @Override
    protected void initView() {
        // Both helper animations start disabled here, so backToListContainer and
        // startToHostContainer reach their end callbacks through whatever the helper does when
        // disabled.
        mAnimHelper = new ListFloatAnimHelper(getActivity());
        mAnimHelper.setBackAnimEnabled(false);
        mAnimHelper.setEnterAnimEnabled(false);

        this.mPlayerView = (ViewGroup) getView().findViewById(R.id.player_container);
        // The list container is the parent of this fragment's own view, so the overlay shares the
        // list's container.
        this.mListContainerView = (ViewGroup) getView().getParent();
        this.mFullContainerView = getActivityRootView();
        this.mSystemUiVisibilityDefault = getActivity().getWindow().getDecorView().getSystemUiVisibility();

        // 初始化内部Player
        this.mPlayer = new HiveSampleVideoPlayer(this.getActivity());
        this.mPlayerView.addView(this.mPlayer, new ViewGroup.LayoutParams(-1, -1));
        // The player starts GONE, and hidePlayer and showPlayer treat GONE as the hidden state.
        this.mPlayer.setVisibility(View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding stops playback, except in floating mode, which hidePlayer leaves untouched.
        if (!isVisibleToUser) {
            // 不可见停止播放
            hidePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // 只要在List里就停止播放
        if (itemInListView()) {
            hidePlayer();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters from the exact RecyclerView and adapter saved at registration and resets the
        // flag, so the next setViewAnchor registers again.
        if (mObservedRecyclerView != null) {
            mObservedRecyclerView.removeOnScrollListener(mOnScrollListener);
            if (mObservedAdapter != null) {
                mObservedAdapter.unregisterAdapterDataObserver(mAdapterObserver);
            }
            mObservedRecyclerView = null;
            mObservedAdapter = null;
            mFirstInitRecycler = true;
        }
        super.onDestroyView();
    }


    public void hidePlayer() {
        // 不可见就不再执行
        if (mPlayer.getVisibility() == View.GONE)
            return;

        // 浮动就不执行以下
        if (!itemInFloatView()) {
            stop();
            mFloatItemView = null;
            mCurrentViewAnchor = null;
            mRecyclerChildView = null;
            // Clearing the anchor fields makes later syncPosition calls take the hide path until
            // setViewAnchor runs again.
            mPlayer.clearState();
            mPlayer.setVisibility(View.GONE);
            DLog.d("停止播放");
        }
    }

    public int getCurrentPosition() {
        return mPlayer.getCorePlayer().getCurrentPosition();
    }

    public void showPlayer() {
        // Only changes visibility; placement is left to the setup methods.
        if (mPlayer.getVisibility() == View.VISIBLE)
            return;
        mPlayer.setVisibility(View.VISIBLE);
    }

    public View getForegroundMaskView() {
        return mPlayer.getForegroundMaskView();
    }
}
