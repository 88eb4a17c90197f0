/*
 * Wraps an Admob unified native ad in a RelativeLayout built from a chosen layout resource.
 * inflateLayout must run first: it inflates the layout into this view and caches the asset views
 * by id. setNativeAd then fills those views from the ad and registers them with the
 * UnifiedNativeAdView. If the calls run in the other order, every view reference is still null, so
 * setNativeAd only stores the ad. destroyAd, which onDestroy also reaches, releases both the ad
 * and its view.
 */
package com.galvivo.adv.admob.templates

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.galvivo.adv.R
import com.galvivo.adv.contract.IAdvBaseContract

open class TemplateView(
    context: Context) : RelativeLayout(context), IAdvBaseContract.IViewLifecycle {

    private var nativeAd: com.google.android.gms.ads.formats.UnifiedNativeAd? = null

    private var headlineView: TextView? = null
    private var advertiserView: TextView? = null
    private var starRatingView: RatingBar? = null
    private var bodyView: TextView? = null
    private var iconView: ImageView? = null
    private var callToActionView: Button? = null

    private var mediaView: MediaView? = null
    private var layoutRes: Int = 0
    var nativeAdView: com.google.android.gms.ads.formats.UnifiedNativeAdView? = null

    /**
     * Derived from the layout last passed to inflateLayout; any other resource, including the
     * initial 0, gives an empty string.
     */
    val templateTypeName: String
        get() {
            when {
                layoutRes == R.layout.gnt_medium_template_view -> return MEDIUM_TEMPLATE
                layoutRes == R.layout.gnt_small_template_view -> return SMALL_TEMPLATE
                else -> return "";
            }
        }

    override fun onDestroy() {
        destroyAd()
    }

    /**
     * True only when the ad names a store but no advertiser. A null ad gives false because its
     * store reads as null, which counts as empty.
     */
    private fun isStoreOnly(nativeAd: UnifiedNativeAd?): Boolean {
        val store = nativeAd?.store
        val advertiser = nativeAd?.advertiser
        return !TextUtils.isEmpty(store) && TextUtils.isEmpty(advertiser)
    }

    fun setNativeAd(nativeAd: com.google.android.gms.ads.formats.UnifiedNativeAd?) {
        this.nativeAd = nativeAd
        val image = nativeAd?.icon
        val store = nativeAd?.store
        val advertiser = nativeAd?.advertiser
        val headline = nativeAd?.headline
        val body = nativeAd?.body
        val cta = nativeAd?.callToAction
        val starRating = nativeAd?.starRating


        nativeAdView?.setCallToActionView(callToActionView)
        nativeAdView?.setHeadlineView(headlineView)
        nativeAdView?.setMediaView(mediaView)


        var secondaryText: String
        advertiserView?.setVisibility(View.VISIBLE)
        // The secondary text falls back from store to advertiser to empty. The !! cannot throw
        // here, since each branch first checks that its value is non-empty.
        if (isStoreOnly(nativeAd)) {
            nativeAdView?.setStoreView(advertiserView)
            secondaryText = store!!
        } else if (!TextUtils.isEmpty(advertiser)) {
            secondaryText = advertiser!!
            nativeAdView?.setAdvertiserView(advertiserView)
        } else {
            secondaryText = ""
        }

        headlineView?.setText(headline)
        callToActionView?.setText(cta)

        //  Set the secondary view to be the star rating if available.
        if (starRating != null && starRating > 0) {
            advertiserView?.setVisibility(View.GONE)
            starRatingView?.setVisibility(View.VISIBLE)
            starRatingView?.setMax(5)
            starRatingView?.setRating(starRating.toFloat())
            nativeAdView?.setStarRatingView(starRatingView)
        } else {
            advertiserView?.setText(secondaryText)
            advertiserView?.setVisibility(View.VISIBLE)
            starRatingView?.setVisibility(View.GONE)
        }

        if (image != null) {
            iconView?.setVisibility(View.VISIBLE)
            iconView?.setImageDrawable(image.drawable)
        } else {
            iconView?.setVisibility(View.GONE)
        }

        bodyView?.setText(body)
        nativeAdView?.setBodyView(bodyView)

        // The ad is bound last, after every asset view has been registered on the ad view.
        nativeAdView?.setNativeAd(nativeAd)
    }

    fun destroyAd() {
        nativeAd?.destroy()
        nativeAdView?.destroy()
    }

    fun inflateLayout(layoutId: Int) {
        this.layoutRes = layoutId
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflates with this view as root, so the layout's views become children of this template
        // and findViewById below can reach them.
        inflater.inflate(layoutRes, this)
        nativeAdView = findViewById(R.id.native_ad_view)
        headlineView = findViewById(R.id.primary)
        advertiserView = findViewById(R.id.secondary)
        bodyView = findViewById(R.id.body)
        starRatingView = findViewById(R.id.rating_bar)
        callToActionView = findViewById(R.id.cta)
        iconView = findViewById(R.id.icon)
        mediaView = findViewById(R.id.media_view)
        findViewById<View>(R.id.background)
        mediaView?.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
        // Disabling the rating bar keeps it display-only.
        starRatingView?.setEnabled(false)
    }


    companion object {
        private const val MEDIUM_TEMPLATE = "medium_template"
        private const val SMALL_TEMPLATE = "small_template"
    }
}
