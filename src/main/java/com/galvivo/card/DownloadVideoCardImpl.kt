/*
 * Shows a downloadable video's source and title, and sends taps on the download button to the
 * card's action listener unless the video is marked as having no playback source.
 */
package com.galvivo.card

import android.content.Context
import android.view.View
import android.widget.TextView
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardItemData
import com.galvivo.bird.R
import com.galvivo.net.data.DramaVideosBean
import com.galvivo.utils.CommonVideoParser
import com.galvivo.views.widgets.CommonToast
import com.galvivo.views.widgets.TextDrawableView

class DownloadVideoCardImpl(context: Context) : AbsCardItemView(context) {
    private var video: DramaVideosBean? = null
    override fun getLayoutId(): Int {
        return R.layout.download_video_card_impl
    }

    override fun bindData(data: CardItemData?) {
        // The data must hold a DramaVideosBean or be null; any other type throws
        // ClassCastException here.
        video = data?.getData() as DramaVideosBean?
        findViewById<TextView>(R.id.tv_download)?.apply {
            text = video?.source
        }
        findViewById<TextView>(R.id.tv_download_ext)?.apply {
            this.text = video?.titleOld ?: "未知"
        }
        val type = CommonVideoParser.getTypeLabel(video?.path)
        val drawableText = if (type.length > 5) type.substring(0, 5) else type
    }

    override fun initView(parent: View?) {
        findViewById<TextDrawableView>(R.id.tv_btn)?.setOnClickListener {
            // The check compares the title against the fixed placeholder text, so those entries
            // only show a toast and never reach the listener.
            if (video?.title == "暂无播放源") {
                CommonToast.getInstance().show("无法下载")
                return@setOnClickListener
            }
            // Action code -1 carries the video bound at click time, so the listener always gets
            // the latest bindData result.
            notifyCardAction(-1, video)//点击下载监听
        }
    }
}
