/*
 * Lays out a video player area above a detail fragment. bindPlayer wires up the fragment, the
 * optional extra view and the player. After the next layout pass it sizes the area to 0.56 of the
 * screen width. It also listens to the player view's layout changes to resize the area to the
 * video's aspect ratio, capped at 300 dp, then stops listening. playerHeight is shared by
 * setPlayerHeight and setNormalLayout, and it also sets the fragment's top margin. Most other
 * methods forward to detailFragment, which is assigned in bindPlayer.
 */
package com.galvivo.module.player;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;

import com.galvivo.base.BaseLayout;
import com.galvivo.bird.R;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.player.CoreVideoPlayer;
import com.galvivo.player.HiveVideoPlayer;
import com.galvivo.player.list_video.IListFloatHostInterface;
import com.galvivo.utils.utils.ScreenUtils;

public class PlayerDetailLayout extends BaseLayout implements IListFloatHostInterface, View.OnLayoutChangeListener {

    public PlayerDetailFragment detailFragment;
    public FrameLayout containerLayout;
    private HiveVideoPlayer videoPlayer;
    private ViewGroup extraContainer;

    private boolean instantPlayEnabled = true;
    private boolean layoutListening = false;
    /**
     * Starts from a dimension resource and is replaced by setPlayerHeight and updatePlayerHeight.
     */
    private int playerHeight = (int) getResources().getDimension(R.dimen.player_detail_min_hieght);

    public PlayerDetailLayout(Context context) {
        super(context);
    }

    public PlayerDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerDetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindPlayer(FragmentManager fm, HiveVideoPlayer videoPlayer, PlayerExtraView extraView) {
        // The fragment is looked up by id in the given FragmentManager, and every later call
        // relies on it.
        detailFragment = (PlayerDetailFragment) fm.findFragmentById(R.id.fragment_detail);

        // The player is handed to the fragment only when an extra view is given, but
        // setupPlayerExtra receives the extra view even when it is null.
        if (extraView != null) {
            extraContainer.addView(extraView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            detailFragment.setupPlayer(videoPlayer);
        }

        this.videoPlayer = videoPlayer;
        detailFragment.setupPlayerExtra(extraView);
        detailFragment.setInstantPlayEnable(instantPlayEnabled);

        layoutListening = true;
        // layoutListening lets updatePlayerHeight act, and the listener on the inner player view
        // calls it on each layout change.
        videoPlayer.getPlayer().getPlayer().addOnLayoutChangeListener(this);

        // 按屏幕宽度的 0.56 倍设置初始高度
        post(() -> setPlayerHeight((int) (ScreenUtils.getScreenWidth() * 0.56f)));
    }

    public ViewGroup getContentView() {
        return (ViewGroup) getParent();
    }

    public DramaVideosBean getCurrentVideoBean() {
        return detailFragment == null ? null : detailFragment.getCurrentVideoBean();
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_detail_layout;
    }

    @Override
    public ViewGroup getPlayerContainer() {
        return containerLayout;
    }

    @Override
    protected void initView(View rootView) {
        containerLayout = rootView.findViewById(R.id.layout_container);
        extraContainer = rootView.findViewById(R.id.layout_extra_container);
    }

    public void updatePlayerHeight() {
        if (layoutListening && videoPlayer != null && videoPlayer.getPlayer() != null && videoPlayer.getPlayer().getPlayer() != null && videoPlayer.getPlayer().getPlayer().getMediaPlayer() != null) {
            CoreVideoPlayer player = detailFragment.getPlayer().getPlayer();
            int vHeight = player.getPlayer().getMediaPlayer().getVideoHeight();
            int vWidth = player.getPlayer().getMediaPlayer().getVideoWidth();

            // A zero size means the video dimensions are not known yet; the listener stays
            // attached, so a later layout change tries again.
            if (vHeight == 0 || vWidth == 0) return;

            // Keeps the video's aspect ratio at this layout's width, e.g. width 1080 with a
            // 1920x1080 video gives 607. A 1080x1920 video would give 1920, which is capped to 900
            // when DP is 3.
            playerHeight = (int) (getWidth() * (vHeight / (float) vWidth));
            if (playerHeight > DP * 300) {
                playerHeight = DP * 300;
            }
            setPlayerHeight(playerHeight);
            // The listener is removed after the first successful sizing, so later changes in video
            // size do not resize the area.
            videoPlayer.getPlayer().getPlayer().removeOnLayoutChangeListener(this);
        }
    }   

    public void setFullscreenLayout() {
        // Both containers fill the parent; the video player's own params are left as they are.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        containerLayout.setLayoutParams(lp);
        extraContainer.setLayoutParams(lp);
    }

    public void setNormalLayout() {
        // Restores both containers to the stored playerHeight and gives the video player
        // FrameLayout params of the same height.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, playerHeight);
        containerLayout.setLayoutParams(lp);
        extraContainer.setLayoutParams(lp);

        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, playerHeight);
        videoPlayer.setLayoutParams(lp2);
    }

    public void onDestroy() {
        // Removes the listener in case updatePlayerHeight never succeeded.
        if (videoPlayer != null && videoPlayer.getPlayer() != null && videoPlayer.getPlayer().getPlayer() != null) {
            videoPlayer.getPlayer().getPlayer().removeOnLayoutChangeListener(this);
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        updatePlayerHeight();
    }

    public boolean handleBackPressed() {
        return detailFragment.onBackPressed();
    }

    public void setInstantPlayEnable(boolean enable) {
        instantPlayEnabled = enable;
    }

    public void setPlayerHeight(int playerHeight) {
        this.playerHeight = playerHeight;
        // Before the fragment has a view, only the value is stored, and setNormalLayout uses it
        // later.
        if (detailFragment != null && detailFragment.getView() != null) {

            RelativeLayout.LayoutParams lp0 = (RelativeLayout.LayoutParams) detailFragment.getView().getLayoutParams();
            // The top margin pushes the fragment's view down to start just below the player area.
            lp0.setMargins(0, this.playerHeight, 0, 0);
            detailFragment.getView().setLayoutParams(lp0);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) containerLayout.getLayoutParams();
            lp.height = this.playerHeight;
            containerLayout.setLayoutParams(lp);

            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) extraContainer.getLayoutParams();
            lp2.height = this.playerHeight;
            extraContainer.setLayoutParams(lp2);

            // The fragment resizes the video after both containers have taken the new height.
            detailFragment.adjustVideoSize();
        }
    }

    public void setSeekProgress(int position) {
        detailFragment.setSeekProgress(position);
    }

    @Override
    public void setVisible(int visibility) {
        ((View) getParent()).setVisibility(visibility);
        // Hides the parent container, and on GONE also detaches the player from the fragment.
        if (visibility == View.GONE) {
            detailFragment.setupPlayer(null);
        }
    }

    public void loadMovie(int dramaId, String title) {
        detailFragment.loadMovie(dramaId, title);
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        detailFragment.onActivityResult(requestCode, resultCode, data);
    }
}
