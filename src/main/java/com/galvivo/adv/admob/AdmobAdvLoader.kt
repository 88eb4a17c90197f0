/*
 * Implements the loader contract for provider type 1. On every call it fetches the Admob provider
 * from ComponentManager and passes it the container's context plus fixed arguments. Most methods
 * ignore the item model; only inflateNativeAd reads adTypeStyle and only showRewardAd reads
 * adReward. If no provider is registered, the ?. chain makes the creators return null and the
 * other methods do nothing.
 */
package com.galvivo.adv.admob

import android.view.View
import android.view.ViewGroup
import com.galvivo.adv.contract.IThirdAdvLoader
import com.galvivo.adv.model.AdvItemModel
import com.galvivo.plugin.ComponentManager
import com.galvivo.plugin.adv.IThirdAdCallback
import com.galvivo.plugin.provider.IAdmobProvider
import com.galvivo.utils.debug.DLog

class AdmobAdvLoader : IThirdAdvLoader {
    override fun getProviderType(): Int = 1

    override fun createBannerView(itemModel: AdvItemModel, placeLayout: ViewGroup): View? {
        return ComponentManager.getInstance().getProvider(IAdmobProvider::class.java)
                ?.createBannerAd(placeLayout.context, 1)

    }

    override fun createNativePlayView(itemModel: AdvItemModel, placeLayout: ViewGroup): View? {
        return ComponentManager.getInstance().getProvider(IAdmobProvider::class.java)
                ?.createNativeAdForPause(placeLayout.context, -1, 1)
    }

    override fun createNativeAdForPlay(itemModel: AdvItemModel, placeLayout: ViewGroup): View? {
        return ComponentManager.getInstance().getProvider(IAdmobProvider::class.java)
                ?.createNativeAdForPlay(placeLayout.context, -1, 1)
    }

    /**
     * Unlike the create methods, this one attaches the view itself. The style comes from the item,
     * and the result is added to placeLayout only when the provider built one, so a null result
     * leaves the container unchanged.
     */
    override fun inflateNativeAd(itemModel: AdvItemModel, placeLayout: ViewGroup) {
        DLog.d("AdvPlayView", "inflateAdmobAds")
        ComponentManager.getInstance().getProvider(IAdmobProvider::class.java)?.let {
            val nativeAdView = it.createNativeAd(placeLayout.context, -1, itemModel.adTypeStyle)
            if (nativeAdView != null) {
                placeLayout.addView(nativeAdView)
            }
        }
    }

    override fun createNativePlayViewLegacy(itemModel: AdvItemModel, placeLayout: ViewGroup): View? {
        // Makes the same provider call as inflateNativeAd, but with the style fixed to 0, and
        // returns the view instead of adding it.
        return ComponentManager.getInstance().getProvider(IAdmobProvider::class.java)?.createNativeAd(placeLayout.context, -1, 0)
    }

    override fun showRewardAd(itemModel: AdvItemModel, callback: IThirdAdCallback) {
        ComponentManager.getInstance().getProvider(IAdmobProvider::class.java)
                ?.showRewardAd(null, callback, itemModel.adReward)
    }
    override fun showInoutAd(itemModel: AdvItemModel) {
        ComponentManager.getInstance().getProvider(IAdmobProvider::class.java)
                ?.showInoutAd(null, false)
    }

    override fun showInsertAd(itemModel: AdvItemModel) {
        ComponentManager.getInstance().getProvider(IAdmobProvider::class.java)
                ?.showInsertAd(null, false)
    }

}
