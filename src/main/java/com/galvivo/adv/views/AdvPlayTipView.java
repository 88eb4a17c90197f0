/*
 * Shows the ad of the player tip place in a frame view that creates its presenter and starts
 * loading in the constructor. An own ad (source 0) is drawn as an image, and any other source gets
 * a view built by ThirdAdvAdapter inside thirdLayout. The shared layout's skip text is hidden
 * because this place runs no countdown. setVisible from the presenter shows or hides the whole
 * view.
 */
package com.galvivo.adv.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galvivo.adv.AdvManager;
import com.galvivo.adv.R;
import com.galvivo.adv.ThirdAdvAdapter;
import com.galvivo.adv.contract.IAdvBaseContract;
import com.galvivo.adv.model.AdvDataModel;
import com.galvivo.adv.model.AdvItemModel;
import com.galvivo.adv.presenter.AdvBasePresenter;
import com.galvivo.utils.BirdImageLoader;

import java.util.List;

/**
 * Ad of the player's tip place. A click on an own ad opens its target and is then handed to the
 * proxy click listener (the tip closes). A third-party ad view is kept by AdvManager until the
 * player releases it.
 */
public class AdvPlayTipView extends FrameLayout implements IAdvBaseContract.IView {

    private final ImageView advImage;
    private final ViewGroup thirdLayout;
    private final AdvBasePresenter presenter;
    /**
     * Optional and read when the click happens, so setting it after the ad has loaded still works.
     */
    private OnClickListener proxyClickListener;

    public AdvPlayTipView(Context context) {
        this(context, null);
    }

    public AdvPlayTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.adv_place_view, this);
        advImage = findViewById(R.id.iv_adv);
        thirdLayout = findViewById(R.id.layout_third);
        findViewById(R.id.tv_skip).setVisibility(GONE);
        presenter = AdvManager.getInstance().createPresenter(context, this);
        // Loading starts during construction, so the ad can arrive before setOnProxyClickListener
        // is called.
        presenter.loadModels(null);
    }

    public void setOnProxyClickListener(OnClickListener listener) {
        this.proxyClickListener = listener;
    }

    @Override
    public int getAdvPosition() {
        return getResources().getInteger(R.integer.ad_play_tip);
    }

    @Override
    public void setItem(int position, AdvItemModel item) {
        // Source 0 marks an own ad; every other value goes to the third-party adapter.
        if (item.getAdSource() == 0) {
            advImage.setVisibility(VISIBLE);
            BirdImageLoader.load(advImage, item.getAdImage());
            advImage.setOnClickListener(v -> {
                presenter.openAdItem(item);
                if (proxyClickListener != null) {
                    // Passes this tip view, not the image, as the clicked view, and runs only
                    // after the ad has been opened.
                    proxyClickListener.onClick(this);
                }
            });
        } else {
            View adView = ThirdAdvAdapter.Companion.getInstance().createNativePlayView(item, thirdLayout);
            // When the adapter returns null nothing is added or registered, and thirdLayout stays
            // empty.
            if (adView != null) {
                thirdLayout.addView(adView);
                AdvManager.getInstance().addAdView(getContext(), adView);
            }
        }
    }

    @Override
    public void setData(List<AdvDataModel> list) {
    }

    @Override
    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }
}
