/*
 * Adapts the IThirdAdvLoader contract to IMintegralProvider, mapping each request to a different
 * provider factory. The provider is looked up from ComponentManager on every call, so a missing
 * provider yields null views and silent show calls. The factories receive placeLayout as a parent
 * argument, but only inflateNativeAd adds its result to the layout.
 */
package com.galvivo.adv.mintegral

import android.view.View
import android.view.ViewGroup
import com.galvivo.adv.contract.IThirdAdvLoader
import com.galvivo.adv.model.AdvItemModel
import com.galvivo.plugin.ComponentManager
import com.galvivo.plugin.adv.IThirdAdCallback
import com.galvivo.plugin.provider.IMintegralProvider
import com.galvivo.utils.debug.DLog

/**
 * MT广告拉取
 *
 */
class MintegralAdvLoader : IThirdAdvLoader {

    /**
     * Type code for this loader; the Facebook loader returns 2.
     */
    override fun getProviderType(): Int {
        return 3
    }

    /**
     * The banner request is served by the provider's icon view, with a fixed 0 argument.
     */
    override fun createBannerView(itemModel: AdvItemModel, placeLayout: ViewGroup): View? {
        // icon
        val provider = ComponentManager.getInstance().getProvider(IMintegralProvider::class.java)
        return provider?.createIconView(placeLayout.context, 0, placeLayout)
    }

    /**
     * The play view is the provider's interstitial view, styled by adTypeStyle.
     */
    override fun createNativePlayView(itemModel: AdvItemModel, placeLayout: ViewGroup): View? {
        // interstitialView
        val provider = ComponentManager.getInstance().getProvider(IMintegralProvider::class.java)
        return provider?.createInterstitialView(placeLayout.context, itemModel.adTypeStyle, placeLayout)
    }

    /**
     * Maps to the provider's native view, with the same style and parent arguments as the other
     * factories.
     */
    override fun createNativeAdView(itemModel: AdvItemModel, placeLayout: ViewGroup): View? {
        val provider = ComponentManager.getInstance().getProvider(IMintegralProvider::class.java)
        return provider?.createNativeView(placeLayout.context, itemModel.adTypeStyle, placeLayout)
    }

    /**
     * The legacy play view is the provider's feed view.
     */
    override fun createNativePlayViewLegacy(itemModel: AdvItemModel, placeLayout: ViewGroup): View? {
        val provider = ComponentManager.getInstance().getProvider(IMintegralProvider::class.java)
        return provider?.createFeedView(placeLayout.context, itemModel.adTypeStyle, placeLayout)
    }

    /**
     * Uses the provider's banner factory with placementId and unitId from parentData, then adds
     * the result to placeLayout; a null view adds nothing.
     */
    override fun inflateNativeAd(itemModel: AdvItemModel, placeLayout: ViewGroup) {
        DLog.log("loadAdvNative", "inflateMtAds")
        val provider = ComponentManager.getInstance().getProvider(IMintegralProvider::class.java)
        provider?.createBannerView(
            placeLayout.context,
            itemModel.parentData.placementId, itemModel.parentData.unitId, itemModel.adTypeStyle
        )?.apply {
            placeLayout.addView(this)
        }
    }

    /**
     * Both insert methods make the same call with null and false, ignoring itemModel.
     */
    override fun showInsertAd(itemModel: AdvItemModel) {
        val provider = ComponentManager.getInstance().getProvider(IMintegralProvider::class.java)
        provider?.showInsertAd(null, false)
    }

    override fun showInsertAdAlt(itemModel: AdvItemModel) {
        val provider = ComponentManager.getInstance().getProvider(IMintegralProvider::class.java)
        provider?.showInsertAd(null, false)
    }

    /**
     * The caller's callback and the item's adReward go to the provider unchanged.
     */
    override fun showRewardAd(itemModel: AdvItemModel, callback: IThirdAdCallback) {
        val provider = ComponentManager.getInstance().getProvider(IMintegralProvider::class.java)
        provider?.showRewardAd(callback, itemModel.adReward)
    }
}
