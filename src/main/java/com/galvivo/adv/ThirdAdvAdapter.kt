/*
 * Routes each ad request to the loader whose provider type matches the item's adSource. The
 * adapter is itself a loader and reports type 0. The loaders list is built once per instance.
 * Every overridden method repeats the same firstOrNull lookup, then passes the item and container
 * on unchanged. When no loader matches, the view-creating methods return null and the others do
 * nothing.
 */
package com.galvivo.adv

import android.view.View
import android.view.ViewGroup
import com.galvivo.adv.admob.AdmobAdvLoader
import com.galvivo.adv.contract.IThirdAdvLoader
import com.galvivo.adv.facebook.FacebookAdvLoader
import com.galvivo.adv.mintegral.MintegralAdvLoader
import com.galvivo.adv.model.AdvItemModel
import com.galvivo.plugin.adv.IThirdAdCallback

class ThirdAdvAdapter : IThirdAdvLoader {
    companion object {
        /**
         * Shared instance, created on first access; lazy's default mode synchronizes that first
         * creation across threads.
         */
        val instance: ThirdAdvAdapter by lazy {
            ThirdAdvAdapter()
        }
    }

    override fun getProviderType(): Int = 0

    /**
     * Order matters only if two loaders report the same type, because firstOrNull then picks the
     * earlier one; with adSource 1, AdmobAdvLoader handles the call because it reports type 1.
     */
    private val loaders = mutableListOf<IThirdAdvLoader>().apply {
        add(AdmobAdvLoader())
        add(FacebookAdvLoader())
        add(MintegralAdvLoader())
    }

    override fun createBannerView(itemModel: AdvItemModel, placeLayout: ViewGroup): View? {
        return loaders.firstOrNull { it.getProviderType() == itemModel.adSource }
                ?.createBannerView(itemModel, placeLayout)
    }

    override fun createNativeAdForPlay(itemModel: AdvItemModel, placeLayout: ViewGroup): View? {
        return loaders.firstOrNull { it.getProviderType() == itemModel.adSource }
                ?.createNativeAdForPlay(itemModel, placeLayout)
    }

    override fun inflateNativeAd(itemModel: AdvItemModel, placeLayout: ViewGroup) {
        loaders.firstOrNull { it.getProviderType() == itemModel.adSource }
                ?.inflateNativeAd(itemModel, placeLayout)
    }

    override fun createNativePlayViewLegacy(itemModel: AdvItemModel, placeLayout: ViewGroup): View? {
        return loaders.firstOrNull { it.getProviderType() == itemModel.adSource }
                ?.createNativePlayViewLegacy(itemModel, placeLayout)
    }

    override fun createNativePlayView(itemModel: AdvItemModel, placeLayout: ViewGroup): View? {
        return loaders.firstOrNull { it.getProviderType() == itemModel.adSource }
                ?.createNativePlayView(itemModel, placeLayout)
    }

    override fun showRewardAd(itemModel: AdvItemModel, callback: IThirdAdCallback) {
        loaders.firstOrNull { it.getProviderType() == itemModel.adSource }
                ?.showRewardAd(itemModel, callback)
    }

    /**
     * Like every other method here, an adSource that matches no loader makes this call do nothing,
     * with no error or callback.
     */
    override fun showInoutAd(itemModel: AdvItemModel) {
        loaders.firstOrNull { it.getProviderType() == itemModel.adSource }
                ?.showInoutAd(itemModel)
    }

    override fun showInsertAd(itemModel: AdvItemModel) {
        loaders.firstOrNull { it.getProviderType() == itemModel.adSource }
                ?.showInsertAd(itemModel)
    }
}
