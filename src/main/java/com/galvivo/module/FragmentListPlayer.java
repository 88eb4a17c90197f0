/*
 * Lists dramas in a tab and plays them in place through a child ListFloatVideoFragment. The child
 * is created in doInitialize, which must run before any card event, back press or visibility
 * change. Card event 1001 plays the drama inline at the tapped card and starts its danmu. Event
 * 1002 opens the detail player at the current position and hides the inline player. Showing or
 * hiding the tab is passed on to the child so playback follows visibility.
 */
package com.galvivo.module;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.galvivo.CardFactoryImpl;
import com.galvivo.TabHelper;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.BaseListFragment;
import com.galvivo.bird.R;
import com.galvivo.event.TabEvent;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.module.player.PlayerDetailLayout;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.net.data.RespDrama;
import com.galvivo.player.float_video.FloatPlayerHandler;
import com.galvivo.player.list_video.ListFloatVideoFragment;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.danmu.DanmuConfig;
import com.galvivo.plugin.provider.IDanmuManagerProvider;
import com.galvivo.user.event.UserEvent;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.system.SystemProperty;
import com.galvivo.utils.utils.CollectionUtil;
import com.galvivo.utils.utils.GsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentListPlayer extends BaseListFragment implements ITabFragment {

    private ListFloatVideoFragment mListFloatVideoFragment;
    private FragmentManager mFragmentManager;
    /**
     * Looked up in the activity, not this fragment's view, so it is null unless the activity
     * layout contains float_detail.
     */
    private FrameLayout mDetailContainer;
    private PlayerDetailLayout mPlayerDetailFragment;


    /**
     * Reuses the first child of the mask container as its image view, or adds a full-size
     * center-crop ImageView when the container is empty. The root must be a ViewGroup and an
     * existing first child must be an ImageView, or the casts throw.
     */
    private ImageView getMaskImageView(View root) {
        if (root == null) {
            return null;
        }
        ViewGroup mask = (ViewGroup) root;
        if (mask.getChildCount() > 0) {
            return (ImageView) mask.getChildAt(0);
        } else {
            ImageView ivMask = new ImageView(getContext());
            ivMask.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mask.addView(ivMask, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return ivMask;
        }
    }

    private void startPlay(AbsCardItemView anchor, DramaBean dramaBean, boolean isFullScreen) {
        // Any floating player is dismissed first, so only the list player is playing.
        FloatPlayerHandler.getInstance().dismiss();
        // The work is posted to the player view's queue and runs after the current event has
        // finished.
        mListFloatVideoFragment.getPlayer().post(() -> {
            if (isFullScreen) {
                // Passes the current playback position so the detail screen can continue from the
                // same point; it is read before hidePlayer stops the player.
                ActivityDetailPlayer.start(getActivity(), dramaBean.getId(), mListFloatVideoFragment.getCurrentPosition());
                mListFloatVideoFragment.hidePlayer();
            } else {
                mListFloatVideoFragment.setViewAnchor(anchor);
                // The same bean object only moves the player to the new anchor without restarting;
                // a different object with equal content restarts playback.
                if (mListFloatVideoFragment.getCurrentData() == dramaBean) {
                    return;
                }
                mListFloatVideoFragment.setCurrentData(dramaBean);
                // Shows the cover image in the foreground mask, with black as the placeholder,
                // while the video loads.
                if (mListFloatVideoFragment.getForegroundMaskView() != null) {
                    ImageView maskView = getMaskImageView(mListFloatVideoFragment.getForegroundMaskView());
                    if (maskView != null) {
                        BirdImageLoader.load(maskView, dramaBean.getCoverImage().getThumbnailPath(), R.color.color_black);
                    }
                }
                mListFloatVideoFragment.play(null);
                startPlayDanmu(dramaBean);
            }
        });
    }

    /**
     * Does nothing without a danmu provider; otherwise it changes the shared config in place,
     * clears old danmu and starts the danmu view from time 0.
     */
    private void startPlayDanmu(DramaBean dramaBean) {
        IDanmuManagerProvider danmuManagerProvider = ComponentManager.getInstance().getProvider(IDanmuManagerProvider.class);
        if (danmuManagerProvider != null && !CollectionUtil.isEmpty(dramaBean.getVideos())) {
            DanmuConfig danmuConfig = danmuManagerProvider.getConfig();
            // Danmu id and title come from the first video, so a bean without videos starts no
            // danmu.
            danmuConfig.dramaId = ((DramaVideosBean) dramaBean.getVideos().get(0)).getDramaId();
            danmuConfig.dramaTitle = ((DramaVideosBean) dramaBean.getVideos().get(0)).getTitle();
            danmuManagerProvider.clear();
            if (danmuManagerProvider.getDanmuView() != null) {
                danmuManagerProvider.getDanmuView().start(0);
            }
        }
    }

    @Override
    public void doInitialize() {
        // The child player is placed into layout_float_player; commit is asynchronous, so the
        // child's views may not exist yet when this returns.
        this.mListFloatVideoFragment = new ListFloatVideoFragment();
        mFragmentManager = getChildFragmentManager();
        mFragmentManager.beginTransaction().replace(R.id.layout_float_player, mListFloatVideoFragment).commit();
        this.mDetailContainer = getActivity().findViewById(R.id.float_detail);
    }

    @Override
    public ICardItemFactory getCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public Map<String, String> getHeaderParams() {
        Map<String, String> params = new HashMap<>();
        // Adds a Cache-Control header whose max-age comes from BirdFormatUtils on each request.
        params.put("Cache-Control", "max-age=" + BirdFormatUtils.getCacheMaxAge());
        return params;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_player;
    }

    @Override
    public boolean onBackPressed() {
        // The back press is decided entirely by the child player.
        return mListFloatVideoFragment.onBackPressed();
    }

    @Override
    public int getLoadMoreLastCount() {
        return 5;
    }

    @Override
    public void onCardEvent(int type, Object obj, AbsCardItemView anchor) {
        // Both checks are independent; any other event type is ignored.
        if (type == 1001) {
            startPlay(anchor, (DramaBean) obj, false);
        }
        if (type == 1002) {
            startPlay(anchor, (DramaBean) obj, true);
        }

    }

    @Override
    public void onHidden() {
        super.onHidden();
        if (mListFloatVideoFragment != null) {
            mListFloatVideoFragment.onVisibleChanged(false);
        }
    }

    @Override
    public void onRequestFailed(int reqType, Throwable error) {
        // Shows the error state for every request type, including load-more.
        mViewHolder.stateLayout.showError();
    }


    @Override
    public void onShow() {
        super.onShow();
        if (mListFloatVideoFragment != null) {
            mListFloatVideoFragment.onVisibleChanged(true);
        }
    }

    @Override
    public void onTabEvent(TabEvent event) {

    }

    @Override
    public void onUserEvent(UserEvent event) {

    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setPadding(0, SystemProperty.getStatusBarHeight(GlobalApp.getContext()), 0, TabHelper.getTabHeightForActivity(getActivity()));
    }

    @Override
    public List<CardItemData> parseData(String dataJson) {
        // Returns an empty list when the response or its data is null; otherwise each item becomes
        // a card of type 30, in order.
        List<CardItemData> dataList = new ArrayList<>();
        RespDrama jsonResp = GsonHelper.getInstance().fromJson(dataJson, RespDrama.class);
        if (jsonResp != null) {
            if (jsonResp.getData() != null) {
                for (int i = 0; i < jsonResp.getData().getList().size(); i++) {
                    dataList.add(new CardItemData(30, jsonResp.getData().getList().get(i)));
                }
            }
        }
        return dataList;
    }

    @Override
    public String getRequestUrl() {
        // The query is fixed inside the URL string rather than built from parameters.
        return "api/v3/drama/list?page=1&randomEnable=true&brief=false";
    }
}
