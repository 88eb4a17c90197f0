/*
 * Bottom dialog that lists a drama's downloadable videos in a local, non-paging list and reports
 * the tapped item to a caller's listener. show sets the drama and the current video, then calls
 * reload, which makes the list helper build its items through parseData from those two fields. The
 * listener is set last and is only used when a card event arrives.
 */
package com.galvivo.views

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvivo.CardFactoryImpl
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardItemData
import com.galvivo.adapter.core.ICardItemFactory
import com.galvivo.adapter.core.ICardItemView
import com.galvivo.base.BaseListHelper
import com.galvivo.base.BaseListLayout
import com.galvivo.bird.R
import com.galvivo.net.data.DramaBean
import com.galvivo.net.data.DramaVideosBean
import com.galvivo.utils.BirdFormatUtils
import com.galvivo.views.widgets.MaxHeightLayout

class DialogDownloadSelector(context: Context) : Dialog(context, R.style.BottomStyle) {
    private val contentView: View = LayoutInflater.from(getContext()).inflate(R.layout.dialog_download_selector, null)
    /**
     * List set up for data held in memory: no URL, a local request type, no refresh, no load-more
     * and no request on start, so items appear only through reload.
     */
    private val mListLayout = object : BaseListLayout(context) {
        override fun getRequestUrl(): String? {
            return null
        }

        override fun getCardFactory(): ICardItemFactory<*, out ICardItemView<*>> {
            return CardFactoryImpl.getInstance()
        }

        override fun doInitialize() {

        }

        override fun getRequestType(): BaseListHelper.RequestType {
            return BaseListHelper.RequestType.REQUEST_LOCAL
        }

        override fun getLayoutManager(): RecyclerView.LayoutManager {
            return LinearLayoutManager(context)
        }

        override fun onCardEvent(cardType: Int, obj: Any?, itemView: AbsCardItemView?) {
            super.onCardEvent(cardType, obj, itemView)
            // Every card event is passed on together with the dialog, so the listener can dismiss
            // it after handling the video.
            listener?.onItemClick(this@DialogDownloadSelector, obj as DramaVideosBean?)
        }

        override fun isRefreshEnable(): Boolean {
            return false
        }

        override fun isLoadMoreEnable(): Boolean {
            return false
        }

        override fun isStartRequest(): Boolean {
            return false
        }

        // The string argument is ignored and items come from mDramaBean and videosBean, so
        // mDramaBean must be assigned before this runs.
        override fun parseData(s: String?): MutableList<CardItemData>? {
            // Each video becomes a card item of type 56 for the card factory.
            return BirdFormatUtils.getDownloadVideos(mDramaBean, videosBean).map { CardItemData(56, it) }.toMutableList()
        }
    }

    init {
        setContentView(contentView)
        findViewById<MaxHeightLayout>(R.id.layout_root)?.addView(mListLayout, ViewGroup.LayoutParams(-1, -2))
        window!!.apply {
            setLayout(-1, -1)
        }
        // A tap on the inflated root that no child consumes closes the dialog, across the
        // full-screen window.
        contentView.setOnClickListener {
            dismiss()
        }
    }

    companion object {
        @JvmStatic
        fun show(context: Context, dramaBean: DramaBean, dramaVideosBean: DramaVideosBean, listener: OnItemClickListener) {
            DialogDownloadSelector(context).apply {
                // Both fields are assigned before reload because parseData reads them, and
                // assigning videosBean also updates the title.
                this.mDramaBean = dramaBean
                this.videosBean = dramaVideosBean
                reload()
                this.listener = listener
            }.show()
        }

    }

    // Refreshes the list from local data
    private fun reload() {
        // No request is made: the helper's success path is driven with a null body, and parseData
        // builds the items instead.
        mListLayout.mListHelper?.onRequestSuccess(null, true)
    }

    interface OnItemClickListener {
        fun onItemClick(selector: DialogDownloadSelector, videosBean: DramaVideosBean?)
    }

    private var listener: OnItemClickListener? = null

    private lateinit var mDramaBean: DramaBean

    private var videosBean: DramaVideosBean? = null
        set(value) {
            field = value
            findViewById<TextView>(R.id.tv_title)?.let {
                it.text = "下载第${value?.episode}集"
            }
        }
}
