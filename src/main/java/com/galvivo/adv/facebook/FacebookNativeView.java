/*
 * Renders a Facebook NativeAd inside the facebook_native_view layout, with content from
 * facebook_native_ad_layout_1. initView inflates the content into the NativeAdLayout container,
 * and bindAdView depends on the adView and nativeAdLayout fields it sets. bindAdView detaches the
 * ad from earlier views, adds the AdOptions view, fills text and call to action, registers
 * clickable views and shows or hides the media by isVertical.
 */
package com.galvivo.adv.facebook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.galvivo.adv.R;
import com.galvivo.adv.base.AdvBaseView;

import java.util.ArrayList;
import java.util.List;

public class FacebookNativeView extends AdvBaseView {

    private NativeAdLayout nativeAdLayout;
    private LinearLayout adView;


    public FacebookNativeView(Context context) {
        super(context);
    }


    @Override
    public int getLayoutId() {
        return R.layout.facebook_native_view;
    }

    @Override
    protected void initView(View inflate) {
        nativeAdLayout = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot is false so inflate returns the LinearLayout itself, which the cast needs;
        // it is then added by hand.
        adView = (LinearLayout) inflater.inflate(R.layout.facebook_native_ad_layout_1, nativeAdLayout, false);
        nativeAdLayout.addView(adView);
    }


    public void bindAdView(NativeAd nativeAd, int isVertical){
        // Detaches the ad from any view it was registered with before, so it can be registered
        // with this one below.
        nativeAd.unregisterView();

        // 添加到开发者从上面定义的容器
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(getContext(), nativeAd, nativeAdLayout);
        // Clearing first keeps a single AdOptionsView when bindAdView runs more than once.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // 为 UI 组件创建自定义视图
        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // 设置自定义视图的值
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE keeps the button's space in the layout when there is no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // 创建用于注册广告容器的视图列表
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the button are clickable; media and icon are passed to
        // registerViewForInteraction separately.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // 为广告视图注册本机广告组件以进行交互
        nativeAd.registerViewForInteraction(
                adView, nativeAdMedia, nativeAdIcon, clickableViews);

        // Only 0 shows the media view; any other value sets it GONE so it takes no space.
        if(isVertical==0){
            nativeAdMedia.setVisibility(View.VISIBLE);
        }else{
            nativeAdMedia.setVisibility(View.GONE);
        }
    }
}
