/*
 * Shows one download tab's title. The text comes from the PagerTag name, and while the pager
 * scrolls, PagerTitleView.mixColors blends the text colour between two fixed colours. The host can
 * also replace the title with the name plus a count.
 */
package com.galvivo.module.download.aria

import android.content.Context
import android.widget.TextView

import com.galvivo.bird.R
import com.galvivo.views.fragment.PagerTag
import com.galvivo.views.fragment.PagerTitleView

class DownloadTitleView : PagerTitleView {

    constructor(context: Context) : super(context)

    override fun initView() {
    }

    override fun onPageSelected(isSelect: Boolean?, pagerTag: PagerTag?) {
    }

    override fun onSetPagerTag(pagerTag: PagerTag) {
        findViewById<TextView>(R.id.tv_title).text = pagerTag.name
    }

    override fun onScrolling(absoluteScrollY: Float) {
        super.onScrolling(absoluteScrollY)
        // 计算线性插值颜色
        val ratio = 1 - absoluteScrollY
        val color = PagerTitleView.mixColors((0x666666).toInt(), (0xFF7500).toInt(), ratio)
        findViewById<TextView>(R.id.tv_title).setTextColor(color)
    }

    override fun getMeasureWidthPercent(): Float {
        return 0.5f
    }

    override fun getLayoutId(): Int {
        return R.layout.download_title_view
    }

    fun updateDownloadedCount(count: Int) {
        // For a count of 3 this shows "已下载(3)"; a later onSetPagerTag puts back the bare name.
        findViewById<TextView>(R.id.tv_title).text = pagerTag!!.name + "($count)"
    }
}
