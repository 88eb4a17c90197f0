/*
 * Adapts the IThirdAdvLoader contract to IFacebookProvider. Each method looks up the provider from
 * ComponentManager on every call. When no provider is registered, the view factories return null
 * and the show methods do nothing. Only inflateNativeAd attaches its view itself; the other view
 * methods return the view for the caller to place.
 */
package com.galvivo.adv.facebook

import android.view.View
import android.view.ViewGroup
import com.galvivo.adv.contract.IThirdAdvLoader
import com.galvivo.adv.model.AdvItemModel
import com.galvivo.plugin.ComponentManager
import com.galvivo.plugin.adv.IThirdAdCallback
import com.galvivo.plugin.provider.IFacebookProvider
import com.galvivo.utils.debug.DLog

class FacebookAdvLoader : IThirdAdvLoader {

    /**
     * Type code for this loader; the Mintegral loader returns 3.
     */
    override fun getProviderType(): Int {
        return 2
    }

    /**
     * Builds the banner with placeLayout's context and a fixed 0 argument; the view is returned,
     * not added to placeLayout.
     */
    override fun createBannerView(itemModel: AdvItemModel, placeLayout: ViewGroup): View? {
        val provider = ComponentManager.getInstance().getProvider(IFacebookProvider::class.java)
        return provider?.createBannerAd(placeLayout.context, 0)
    }

    /**
     * Passes null and false whatever itemModel holds; showInsertAdAlt makes the identical call.
     */
    override fun showInsertAd(itemModel: AdvItemModel) {
        val provider = ComponentManager.getInstance().getProvider(IFacebookProvider::class.java)
        provider?.showInsertAd(null, false)
    }

    override fun showInsertAdAlt(itemModel: AdvItemModel) {
        val provider = ComponentManager.getInstance().getProvider(IFacebookProvider::class.java)
        provider?.showInsertAd(null, false)
    }

    /**
     * The caller's callback and the item's adReward go to the provider unchanged.
     */
    override fun showRewardAd(itemModel: AdvItemModel, callback: IThirdAdCallback) {
        val provider = ComponentManager.getInstance().getProvider(IFacebookProvider::class.java)
        provider?.showRewardAd(callback, itemModel.adReward)
    }

    /**
     * Adds the created view into placeLayout itself; if the provider or the view is null, nothing
     * is added.
     */
    override fun inflateNativeAd(itemModel: AdvItemModel, placeLayout: ViewGroup) {
        // playView
        DLog.log("AdvPlayView", "inflateMtAds")
        val provider = ComponentManager.getInstance().getProvider(IFacebookProvider::class.java)
        provider?.createNativeAd(placeLayout.context, itemModel.adTypeStyle)?.apply {
            placeLayout.addView(this)
        }
    }

    /**
     * All three native-view methods make the same createNativeAdForPlay call with adTypeStyle, so
     * each returns the same kind of view.
     */
    override fun createNativePlayView(itemModel: AdvItemModel, placeLayout: ViewGroup): View? {
        val provider = ComponentManager.getInstance().getProvider(IFacebookProvider::class.java)
        return provider?.createNativeAdForPlay(placeLayout.context, itemModel.adTypeStyle)
    }

    override fun createNativePlayViewLegacy(itemModel: AdvItemModel, placeLayout: ViewGroup): View? {
        val provider = ComponentManager.getInstance().getProvider(IFacebookProvider::class.java)
        return provider?.createNativeAdForPlay(placeLayout.context, itemModel.adTypeStyle)
    }

    override fun createNativeAdView(itemModel: AdvItemModel, placeLayout: ViewGroup): View? {
        val provider = ComponentManager.getInstance().getProvider(IFacebookProvider::class.java)
        return provider?.createNativeAdForPlay(placeLayout.context, itemModel.adTypeStyle)
    }
}
