/*
 * Runs a vertically paged feed of full-screen short-video cards that share one HiveVideoPlayer. A
 * PagerSnapHelper subclass reports every snap lookup to setTargetVideoView. That method finds the
 * card in view, refreshes covers, saves watch progress for the card being left, moves the player
 * onto the new card and asks for the next page when eight items remain. doInitialize builds the
 * player and controller, then waits for layout to store the page size and request page one. Tab
 * visibility and lifecycle callbacks pause and resume the shared player, and isIndexHidden keeps
 * onResume from restarting it while the tab is hidden.
 */
package com.galvivo.module.shortvideo

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.galvivo.TabHelper
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardItemData
import com.galvivo.adapter.core.ICardItemFactory
import com.galvivo.base.BaseListFragment
import com.galvivo.bird.R
import com.galvivo.card.SnapFullVideoCardImpl
import com.galvivo.db.service.VideoFollowService
import com.galvivo.db.service.VideoRecordService
import com.galvivo.event.TabEvent
import com.galvivo.module.ITabFragment
import com.galvivo.net.data.DramaBean
import com.galvivo.net.data.RespDrama
import com.galvivo.player.HiveVideoPlayer
import com.galvivo.user.event.UserEvent
import com.galvivo.utils.GlobalApp
import com.galvivo.utils.system.SystemProperty
import com.galvivo.utils.utils.GsonWrapper
import com.galvivo.views.StatefulLayout

import java.util.ArrayList
import java.util.HashMap

import tv.danmaku.ijk.views.IjkSettings

open class FragmentPagePlayer : BaseListFragment(), ITabFragment {

    /**
     * Page size is kept in the companion, so it is shared across instances; it stays 0 until
     * doInitialize has measured the layout.
     */
    companion object {
        private var pageWidth: Int = 0;
        private var pageHeight: Int = 0;
        fun getPageHeight(): Int {
            return pageHeight
        }
        fun setPageHeight(pageHeight_: Int) {
            pageHeight = pageHeight_
        }
        fun getPageWidth(): Int {
            return pageWidth
        }

        fun setPageWidth(pageWidth_: Int) {
            pageWidth = pageWidth_
        }
    }
    override fun onUserEvent(event: UserEvent?) {
    }

    override fun onTabEvent(event: TabEvent?) {
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    /**
     * Does nothing without both a player and a drama; for a followed drama it also rewrites the
     * follow entry with the first video's path and zero play time and duration.
     */
    private fun saveRecord(bean: DramaBean?) {
        val playerTarget = mVideoView?.player
        if (playerTarget != null && bean != null) {
            val playPath: String? = bean?.videos?.getOrNull(0)?.path
            if (VideoFollowService.findFollowById(bean!!.id) != null) {
                val playTime: Float = 0f
                val duration: Float = 0f
                VideoFollowService.saveFollow(bean, playPath, playTime,  duration)
            }
            // Runs right before attachPlayer, so it stores the shared player's position and
            // duration for the card being left at the moment of switching.
            VideoRecordService.saveRecord(
                bean,
                playPath,
                playerTarget.currentPosition.toFloat(),
                playerTarget.duration.toFloat()
            )
        }
    }

    private var mGson: Gson? = null
    private var mVideoView: HiveVideoPlayer? = null
    private var mCurrentView: SnapFullVideoCardImpl? = null
    private lateinit var mShortPlayerController: ShortPlayerController
    private var isIndexHidden = true;
    /**
     * Card that held the player after the last call; it is compared with the new card so repeated
     * snap lookups on the same card do not save or reattach again.
     */
    private var oldTargetView: SnapFullVideoCardImpl? = null
    private fun setTargetVideoView(layoutManager: RecyclerView.LayoutManager?, position: Int) {
        var targetView: View? = null
        if (layoutManager != null) {
            targetView = layoutManager.findViewByPosition(position)
        }
        // Also covers positions not laid out yet and RecyclerView.NO_POSITION, for which
        // findViewByPosition returns null.
        if (targetView !is SnapFullVideoCardImpl) {
            return;
        }
        this.mCurrentView = targetView
        val currentView = this.mCurrentView
        if (layoutManager != null) {
            val count = layoutManager.childCount
            if (count > 0) {
                for (index in 0..count - 1) {
                    // The cast holds because the card factory creates only SnapFullVideoCardImpl
                    // views.
                    val itemView = layoutManager.getChildAt(index) as SnapFullVideoCardImpl
                    // Every attached card loads its cover, and all but the current one fall back
                    // to their thumbnail.
                    itemView.loadCover()
                    if (currentView != itemView) {
                        itemView.showThumbnail()
                    }
                }
            }
        }
        if (oldTargetView != currentView) {
            saveRecord(oldTargetView?.mDramaBean)
            // The player must exist here, so this relies on doInitialize having run.
            currentView?.attachPlayer(mVideoView!!)
        }
        oldTargetView = currentView

        // load the next page when eight items remain
        if (isLoadMoreEnable()) {
            val index = mListHelper.data.indexOf(
                currentView?.mCardItemData
            )
            // For example, with 20 loaded items, reaching index 12 triggers onLoadMore; moving on
            // to index 13 gives 7 and does not trigger it again.
            if (mListHelper.data.size - index == 8) {
                mListHelper.onLoadMore()
            }
        }
    }

    override fun doInitialize() {
        mGson = GsonWrapper.getGson()
        val helper: PagerSnapHelper = object : PagerSnapHelper() {
            // findSnapView is consulted when scrolling settles and findTargetSnapPosition on a
            // fling, so both paths pick the target card; the snap result itself is passed through
            // unchanged.
            override fun findSnapView(layoutManager: RecyclerView.LayoutManager?): View? {
                val targetView = super.findSnapView(layoutManager)
                if (targetView != null && layoutManager != null) {
                    setTargetVideoView(layoutManager, layoutManager.getPosition(targetView))
                }
                return targetView
            }

            override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager?, velocityX: Int, velocityY: Int): Int {
                val position = super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
                setTargetVideoView(layoutManager, position);
                return position
            }
        }
        mViewHolder.recyclerView.setNestedScrollingEnabled(false)
        helper.attachToRecyclerView(mViewHolder.recyclerView)
        //快速打开的原因
        IjkSettings.getInstance().mPacketBuffering = 1
        mVideoView = object: HiveVideoPlayer(context){
            override fun isDanmuEnabled(): Boolean {
                return false;
            }
        }
        mVideoView?.player?.toggleAspectRatio(1)
        mShortPlayerController = ShortPlayerController(context)
        mVideoView?.setCustomController(mShortPlayerController)
        mVideoView?.setupController(4)
        // Taps on the controller's mask toggle play and pause on whichever card currently holds
        // the player.
        mShortPlayerController.viewMask.setOnClickListener(View.OnClickListener {
            mCurrentView?.togglePlayPause()
        })
        // Posting defers this until the view is laid out, so the measured sizes are non-zero; the
        // first page is requested only after they are stored.
        view?.post {
            pageWidth = view!!.findViewById<StatefulLayout>(R.id.layout_state).measuredWidth
            // Height excludes the view's padding, which fitSystemBar sets to the status bar and
            // tab heights: a 2000 px layout with 80 top and 150 bottom padding gives 1770.
            pageHeight = view!!.findViewById<StatefulLayout>(R.id.layout_state).measuredHeight - view!!.paddingBottom - view!!.paddingTop
            mListHelper.requestData(1, true)
        }
    }

    open fun fitSystemBar() {
        if(view != null) {
            view?.setPadding(0, SystemProperty.getStatusBarHeight(GlobalApp.getContext()), 0, TabHelper.getTabHeightForActivity(activity))
        }
    }

    override fun getCardFactory(): ICardItemFactory<CardItemData, AbsCardItemView> {
        return object : ICardItemFactory<CardItemData, AbsCardItemView> {
            /**
             * Every view type gets the same full-screen card.
             */
            override fun createCardView(context: Context?, viewType: Int): SnapFullVideoCardImpl {
                return SnapFullVideoCardImpl(context);
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_page_player
    }

    protected fun getMVideoView(): HiveVideoPlayer? {
        return mVideoView
    }

    override fun getRequestParams(): Map<String, String> {
        return HashMap()
    }

    override fun onDestroy() {
        super.onDestroy()
        mVideoView?.stop()
    }

    override fun onHidden() {
        mVideoView?.pause()
        isIndexHidden = true;
    }

    override fun onLoadFinished() {
        super.onLoadFinished()
        // After a refresh, position 0 is selected after a delay so the card gets the player
        // without any scroll; setTargetVideoView skips a row that is not yet laid out.
        if (mListHelper.isRefresh) {
            view?.findViewById<RecyclerView>(R.id.recycler_view)?.postDelayed({
                setTargetVideoView(view?.findViewById<RecyclerView>(R.id.recycler_view)?.layoutManager, 0)
            },600L)
        }
    }

    override fun onRequestFailed(reqType: Int, throwable: Throwable) {
        mViewHolder.stateLayout.showError()
    }

    /**
     * isIndexHidden starts true and only onShow clears it, so resuming the activity before the tab
     * has been shown keeps the player paused.
     */
    override fun onResume() {
        super.onResume()
        if(!isIndexHidden) {
            mVideoView?.resume()
        }
    }

    override fun onShow() {
        mVideoView?.resume()
        isIndexHidden = false;
    }

    override fun onStop() {
        super.onStop()
        // Pauses playback whenever the fragment stops, whatever the tab state; onResume restores
        // it only for a visible tab.
        mVideoView?.pause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fitSystemBar()
    }

    override fun parseData(resultBody: String?): MutableList<CardItemData> {
        val list: MutableList<CardItemData> = ArrayList()
        // A null body, data or list yields an empty list; each drama becomes a card item of view
        // type 0.
        val response: RespDrama? = mGson!!.fromJson(resultBody, RespDrama::class.java)
        if (response != null && response.getData() != null && response.getData().getList() != null) {
            val it: Iterator<DramaBean> = response.getData()!!.getList().iterator()
            while (it.hasNext()) {
                val dramaBean = it.next()
                list.add(CardItemData(0, dramaBean));
            }
        }
        return list
    }

    protected fun setMVideoView(VideoView: HiveVideoPlayer?) {
        this.mVideoView = VideoView
    }

    override fun getRequestUrl(): String? {
        return "api/v3/drama/getShortVideo?pagesize=20&page=1&typeId=40&orderBy=vod_id"
    }

    override fun isLoadMoreEnable(): Boolean {
        return true
    }

    override fun isRefreshEnable(): Boolean {
        return true
    }

    override fun isStartRequest(): Boolean {
        return false
    }
}
