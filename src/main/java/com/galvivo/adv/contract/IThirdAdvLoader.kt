package com.galvivo.adv.contract

import android.view.View
import android.view.ViewGroup
import com.galvivo.adv.model.AdvItemModel
import com.galvivo.plugin.adv.IThirdAdCallback

/**
 * One third-party ad source. getProviderType is the item's adSource it serves (1 Admob,
 * 2 Facebook, 3 Mintegral). The views are for the caller to place, except inflateNativeAd, which
 * adds its view to placeLayout; null means no ad.
 */
interface IThirdAdvLoader {

    fun getProviderType(): Int

    fun createBannerView(itemModel: AdvItemModel, placeLayout: ViewGroup): View?

    fun createNativeAdForPlay(itemModel: AdvItemModel, placeLayout: ViewGroup): View? = null

    fun createNativeAdView(itemModel: AdvItemModel, placeLayout: ViewGroup): View? = null

    fun createNativePlayView(itemModel: AdvItemModel, placeLayout: ViewGroup): View?

    fun createNativePlayViewLegacy(itemModel: AdvItemModel, placeLayout: ViewGroup): View?

    fun inflateNativeAd(itemModel: AdvItemModel, placeLayout: ViewGroup)

    fun showRewardAd(itemModel: AdvItemModel, callback: IThirdAdCallback)

    fun showInoutAd(itemModel: AdvItemModel) {}

    fun showInsertAd(itemModel: AdvItemModel)

    fun showInsertAdAlt(itemModel: AdvItemModel) {}
}
