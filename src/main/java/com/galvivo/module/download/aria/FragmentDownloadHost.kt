/*
 * Builds the download pager with two FragmentDownloadPager tabs, 下载中 at index 0 and 已下载 at index
 * 1. It forwards edit mode and the completed-task count to them. The activity reaches the tabs
 * only through this host, and updateDownloadedCount depends on that fixed order.
 */
package com.galvivo.module.download.aria

import com.galvivo.bird.R
import com.galvivo.download.aria.AriaDownloadHandler
import com.galvivo.views.fragment.PagerHostFragment
import com.galvivo.views.fragment.PagerTag

class FragmentDownloadHost : PagerHostFragment<DownloadTitleView>() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_download_host
    }

    override fun initFragment() {
        // Clearing first stops repeated calls from adding duplicate tabs.
        mTabFragments.clear()
        var fragment = FragmentDownloadPager()
        fragment.setPagerTag(PagerTag("下载中", 0))
        mTabFragments.add(fragment)
        fragment = FragmentDownloadPager()
        fragment.setPagerTag(PagerTag("已下载", 1))
        mTabFragments.add(fragment)
        notifyDataSetChanged(mTabFragments)
    }

    fun onEditMode(open: Boolean) {
        val iterator = mTabFragments.iterator()
        while (iterator.hasNext()) {
            val fragment = iterator.next()
            (fragment as FragmentDownloadPager).onEditMode(open)
        }
    }

    fun updateDownloadedCount() {
        if (mTitleViews != null && mTitleViews.isNotEmpty()) {
            // Index 1 is the 已下载 tab created in initFragment, so the completed count goes to that
            // title; when no title views exist, nothing is updated.
            val view = mTitleViews[1]
            view?.updateDownloadedCount(AriaDownloadHandler.getInstance().getCompleteTaskCount())
        }
    }
}
