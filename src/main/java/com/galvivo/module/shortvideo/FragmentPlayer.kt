/*
 * Opens a full-screen player over a list of dramas that is handed over through companion-object
 * state rather than the fragment arguments. The static start method stores the list and starting
 * index, puts only the title in the bundle, and launches the fragment inside
 * CommonFragmentActivity. Request, refresh and load-more are switched off, and parseData ignores
 * its input string and builds one card per stored drama. On initialization the page size is read
 * from layout_state once layout has run, and the list then scrolls to the stored index, so
 * setPlayList and setIndex must be called before the fragment initializes.
 */
package com.galvivo.module.shortvideo

import android.content.Context
import android.os.Bundle
import com.galvivo.adapter.core.CardItemData
import com.galvivo.base.CommonFragmentActivity
import com.galvivo.bird.R
import com.galvivo.net.data.DramaBean
import kotlinx.android.synthetic.main.fragment_player.*
import tv.danmaku.ijk.views.IjkSettings

class FragmentPlayer : FragmentPagePlayer() {

    override fun isStartRequest(): Boolean {
        return false
    }

    public override fun getRequestUrl(): Nothing? {
        return null
    }

    override fun isLoadMoreEnable(): Boolean {
        return false
    }

    override fun isRefreshEnable(): Boolean {
        return false
    }

    override fun fitSystemBar() {}

    override fun getLayoutId(): Int {
        return R.layout.fragment_player
    }

    override fun parseData(s: String?): MutableList<CardItemData> {
        val cards = ArrayList<CardItemData>()
        // With no stored list, this returns an empty card list instead of failing.
        sPlayList?:return  cards
        for (i in sPlayList!!.indices) {
            // Each card uses type 0 and wraps the drama at that position, so card order matches
            // the stored list.
            val data = CardItemData(0, sPlayList!!.get(i))
            data.isFooter = false
            cards.add(data)
        }
        return cards
    }

    override fun doInitialize() {
        super.doInitialize()
        IjkSettings.getInstance().setUsingMediaCodec(true)
        tv_title?.text = activity?.intent?.getStringExtra("title")
        layout_back?.setOnClickListener { activity?.finish() }

        // Posting waits until after layout, so layout_state has real measured sizes when they are
        // passed on and data is requested.
        view?.post {
            setPageWidth(layout_state.measuredWidth)
            setPageHeight(layout_state.measuredHeight)
            mListHelper.requestData(1, true)
        }
        mListHelper.notifyData(true)

        // For example, an sIndex of 3 opens on the fourth drama once the recycler view has laid
        // out.
        recycler_view?.post { recycler_view?.scrollToPosition(sIndex) }
    }

    companion object {

        /**
         * This is shared by every instance, so a later start call replaces the list for any open
         * player.
         */
        private var sPlayList: ArrayList<DramaBean>? = null

        private var sIndex = 0

        fun setPlayList(list: ArrayList<DramaBean>?) {
            sPlayList = list
        }

        fun setIndex(index: Int) {
            sIndex = index
        }

        @JvmStatic
        fun start(context: Context, title: String, playList: ArrayList<DramaBean>, index: Int) {
            val bundle = Bundle()
            bundle.putString("title", title)
            setPlayList(playList)
            setIndex(index)
            CommonFragmentActivity.start(context, FragmentPlayer::class.java, bundle)
        }
    }
}
