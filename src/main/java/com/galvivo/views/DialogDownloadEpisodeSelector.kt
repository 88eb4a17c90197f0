package com.galvivo.views

import android.content.Context
import android.os.Message
import android.util.Pair
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvivo.CardFactoryImpl
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardItemData
import com.galvivo.adapter.core.ICardItemFactory
import com.galvivo.base.BaseListDialog
import com.galvivo.bird.R
import com.galvivo.download.aria.AriaDownloadHandler
import com.galvivo.module.FragmentTaskCenter
import com.galvivo.module.download.aria.ActivityDownloadAria
import com.galvivo.net.data.DramaBean
import com.galvivo.net.data.DramaVideosBean
import com.galvivo.utils.BirdFormatUtils
import com.galvivo.utils.BirdVipControl
import com.galvivo.utils.WorkHandler
import com.galvivo.utils.thread.UIHandlerUtils
import com.galvivo.views.popmenu.PopMenuAdapter
import com.galvivo.views.popmenu.PopMenuManager
import com.galvivo.views.popmenu.PopMenuView
import com.galvivo.views.widgets.CommonToast
import com.galvivo.views.widgets.TextDrawableView
import java.util.TreeMap
import kotlin.jvm.JvmStatic

class DialogDownloadEpisodeSelector(context: Context) :
        BaseListDialog(context, R.style.BottomStyle),
        WorkHandler.IWorkHandler, View.OnClickListener {

    private var mDramaBean: DramaBean? = null
    /**
     * Nested tree from BirdFormatUtils.buildVideoTree; parseData makes one card per inner key and
     * picks one bean from that key's list. It is null until the first refresh result is accepted
     * on the UI thread.
     */
    private var mVideoTree: TreeMap<String, TreeMap<String, MutableList<DramaVideosBean>>>? = null
    private val ALL_SOURCE = "默认下载源"
    /**
     * Sort order passed to buildVideoTree; each toggle starts a new refresh.
     */
    private var mDesc = true
    /**
     * Starts with ALL_SOURCE so the source menu always offers it. Refreshes only add to it, so
     * sources found earlier stay listed.
     */
    private var mSourceSet: MutableSet<String> = mutableSetOf(ALL_SOURCE)
    private var mCurrentSource = ALL_SOURCE
    private var mWorkHandler: WorkHandler? = null
    private var mTvProgressMsg: TextView? = null
    private var mLayoutManager: GridLayoutManager? = null
    /**
     * Incremented per refresh; a result is used only if its captured token still matches, so a
     * slower, older refresh cannot overwrite a newer one.
     */
    private var mRequestToken = 0

    override fun getCardFactory(): ICardItemFactory<*, *> {
        return CardFactoryImpl.getInstance()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_download_episode_selector
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        // Created once and reused, so every call returns the same grid instance.
        if (mLayoutManager == null) {
            mLayoutManager = GridLayoutManager(context, 4)
        }
        return mLayoutManager!!
    }

    override fun getPageSize(): Int {
        return 10000;
    }

    override fun getRequestUrl(): String {
        return "-"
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

    /**
     * Ignores result and builds the cards from mVideoTree, which must already be set. Each card is
     * type 55, carries the drama as extra, and is put in edit mode only when its video is not yet
     * downloaded; a null video also leaves edit mode off.
     */
    override fun parseData(result: String?): List<CardItemData> {
        val list = mutableListOf<CardItemData>()
        mVideoTree!!.let {
            for (index in it.keys) {
                val map = it[index]!!
                for (key in map.keys) {
                    var video: DramaVideosBean? = null
                    if (mCurrentSource == ALL_SOURCE) {
                        // Across all sources, prefer a copy of the episode that is already downloaded
                        val result = map[key]?.filter { it.isHasDownload }?.ifEmpty { null }
                        video = result?.get(0)
                        if (video == null) {
                            // No downloaded copy (or a null list), so fall back to the first bean.
                            video = map[key]?.get(0)
                        }
                    } else {
                        video = map[key]?.get(0)
                    }
                    val cardItemData = CardItemData(55, video)
                    cardItemData.extra = mDramaBean
                    list.add(cardItemData)
                    cardItemData.setEditMode(video?.isHasDownload == false)
                }
            }
        }
        return list
    }

    override fun doInitialize() {
        window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        mWorkHandler = WorkHandler(this)
        mTvProgressMsg = findViewById(R.id.tv_progress_msg)
        findViewById<View>(R.id.layout_root_content).setOnClickListener(this)
        findViewById<View>(R.id.btn_sort).setOnClickListener(this)
        findViewById<View>(R.id.iv_sort).setOnClickListener(this)
        findViewById<View>(R.id.iv_close).setOnClickListener(this)
        findViewById<View>(R.id.btn_submit).setOnClickListener(this)
        findViewById<View>(R.id.tv_btn_all).setOnClickListener(this)
        findViewById<View>(R.id.tv_source).setOnClickListener(this)
        requestRefresh()
        updateSelection()
        findViewById<View>(R.id.tv_btn_all).isSelected = false
        updateAllSelected()
        updateStatusInfo()

    }

    private fun updateStatusInfo() {
        var hasSelected = false
        for (data in mListHelper.data) {
            if (data.isChecked()) {
                hasSelected = true
                break
            }
        }
        if (hasSelected == false) {
            findViewById<Button>(R.id.btn_submit).setText("请选择后下载")
            findViewById<Button>(R.id.btn_submit).isEnabled = false
            findViewById<Button>(R.id.btn_submit).isSelected = false
        } else {
            findViewById<Button>(R.id.btn_submit).setText("加入下载")
            findViewById<Button>(R.id.btn_submit).isEnabled = true
            findViewById<Button>(R.id.btn_submit).isSelected = false
        }

    }


    /**
     * Filtering uses the source and sort order captured here, so later clicks cannot change this
     * run's result.
     */
    private fun requestRefresh() {
        findViewById<StatefulLayout>(R.id.layout_state).showLoading()
        val token = ++mRequestToken
        val source = mCurrentSource
        val desc = mDesc
        // Loading the download list and building the tree run off the UI thread.
        Thread {
            val list = BirdFormatUtils.getAllAvailableDownloadList(mDramaBean)
            val sources = mutableSetOf<String>()
            for (bean in list) {
                // Sources are gathered from the unfiltered list but only from beans not yet
                // downloaded. As a result, a source whose episodes are all downloaded never enters
                // the menu.
                if (bean.isHasDownload == false) {
                    sources.add(bean.source!!)
                }
            }
            val filterList = list.filter { it.source == source || source == ALL_SOURCE }.toMutableList()
            val tree = BirdFormatUtils.buildVideoTree(filterList, desc)
            UIHandlerUtils.getInstance().post(Runnable {
                // Runs on the UI thread, so mSourceSet and mVideoTree are touched only there.
                mSourceSet.addAll(sources)
                if (token == mRequestToken) {
                    mVideoTree = tree
                    mWorkHandler!!.sendEmptyMessage(WHAT_REQUEST_SUCCESS)
                }
            })
        }.start()
    }

    /**
     * Collects the checked cards' beans in list order. An empty selection only shows a toast, and
     * more than 50 is refused outright; for example, 51 checked cards queue nothing.
     */
    private fun downloadList() {
        val list = mutableListOf<DramaVideosBean>()
        for (index in mListHelper.data.indices) {
            val data = mListHelper.data[index]
            if (data.isChecked()) {
                list.add(data.getData() as DramaVideosBean)
            }
        }
        if (list.isEmpty()) {
            findViewById<StatefulLayout>(R.id.layout_state).showContent()
            CommonToast.showToast("您还未选择下载集数！")
            return
        }
        updateStatusInfo()
        if (list.size > 50) {
            CommonToast.showToast("每次同时下载不能超过50个！")
            return
        }
        findViewById<StatefulLayout>(R.id.layout_state).showLoading()
        toDownload(list)

    }

    /**
     * Downloads start only after consumeForDrama reports success.
     */
    private fun toDownload(downloadList: List<DramaVideosBean>) {
        BirdVipControl.consumeForDrama(mDramaBean, object : BirdVipControl.OnConsumeListener {
            override fun onSuccess() {
                findViewById<View>(R.id.layout_root_content).isEnabled = false
                Thread(Runnable {

                    // The count is one-based, so with 10 episodes the last progress line reads "10/10"
                    // before the activity opens.
                    for (index in downloadList.indices) {
                        // Downloads are created one by one on this worker thread, each followed by
                        // a progress message to the UI.
                        AriaDownloadHandler.getInstance().createDownload(downloadList[index].path, mDramaBean!!.name, BirdFormatUtils.formatDownloadInfo(mDramaBean, downloadList[index]))
                        val msg = Message.obtain()
                        msg.what = WHAT_UPDATE_PROGRESS
                        msg.obj = Pair(index + 1, downloadList.size)
                        mWorkHandler!!.sendMessage(msg)
                    }
                    // Launching the download screen and dismissing happen on the UI thread after
                    // every episode has been queued.
                    UIHandlerUtils.getInstance().post(Runnable {
                        ActivityDownloadAria.launch(context)
                        dismiss()
                    })
                }).start()
            }

            override fun onFailure(msg: String?) {
                findViewById<View>(R.id.layout_root_content).isEnabled = false
                CommonToast.getInstance().show("积分不足！")
            }
        })

    }

    /**
     * Delivered by mWorkHandler, created with this dialog in doInitialize; a null message is
     * ignored.
     */
    override fun handleMessage(msg: Message?) {
        if (msg != null && msg.what == WHAT_UPDATE_PROGRESS) {
            val pair = msg.obj as Pair<*, *>
            mTvProgressMsg!!.text = String.format("加入下载列表  %d/%d", pair.first, pair.second)
        } else if (msg != null && msg.what == WHAT_REQUEST_SUCCESS) {
            // Passes a null result; the cards come from mVideoTree through parseData, not from
            // this argument.
            mListHelper.onRequestSuccess(null, true)
            updateStatusInfo()
        }
    }

    /**
     * Sort label and icon follow mDesc; the source label and title are refreshed from the current
     * state.
     */
    private fun updateSelection() {
        if (this.findViewById<TextView>(R.id.btn_sort) != null) this.findViewById<TextView>(R.id.btn_sort).text = if (mDesc) "升序" else "降序"
        if (this.findViewById<ImageView>(R.id.iv_sort) != null) this.findViewById<ImageView>(R.id.iv_sort).setImageResource(if (mDesc) R.mipmap.icon_sort_up else R.mipmap.icon_sort_down)
        this.findViewById<TextDrawableView>(R.id.tv_source).text = mCurrentSource
        this.findViewById<TextView>(R.id.tv_title).text = "下载《${mDramaBean!!.name}》"
    }

    /**
     * Applies the select-all toggle only to cards in edit mode, so already downloaded episodes are
     * never checked. It then redraws every card and updates the submit button.
     */
    private fun updateAllSelected() {
        for (i in mListHelper.data.indices) {
            val data = mListHelper.data[i]
            if (data.isEditMode()) {
                data.setChecked(findViewById<TextView>(R.id.tv_btn_all).isSelected)
            }
        }
        findViewById<TextView>(R.id.tv_btn_all).text = if (findViewById<TextView>(R.id.tv_btn_all).isSelected) "全不选" else "全选"
        mListHelper.getRecyclerAdapter().notifyDataSetChanged()
        updateStatusInfo()
    }

    /**
     * A null view gives a null id, which falls through to the empty else branch.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        val btnSort = R.id.btn_sort
        val ivSort = R.id.iv_sort
        val ivClose = R.id.iv_close
        val layout_root = R.id.layout_root_content
        val btnSubmit = R.id.btn_submit
        val btnAll = R.id.tv_btn_all
        val btnSource = R.id.tv_source
        when (id) {
            btnSort,
            ivSort -> {
                // Flipping the order requires a full refresh because the tree is built already
                // sorted.
                mDesc = !mDesc
                requestRefresh()
                updateSelection()
            }
            ivClose,
            layout_root -> {
                dismiss()
            }
            btnSubmit -> {
                if (findViewById<Button>(R.id.btn_submit).isSelected) {
                    FragmentTaskCenter.start(context)
                } else {
                    downloadList()
                }
            }
            btnAll -> {
                // Toggles the selected state first, because updateAllSelected reads it to decide
                // the new checked value.
                findViewById<TextView>(R.id.tv_btn_all).isSelected = !findViewById<TextView>(R.id.tv_btn_all).isSelected
                updateAllSelected()
            }
            btnSource -> {
                PopMenuManager.instance
                        .showAt(v,
                                0,
                                DP * 8,
                                Gravity.BOTTOM,
                                object : PopMenuView<String>(context) {},
                                object : PopMenuAdapter<String>() {
                                    override fun createItemView(): View = LayoutInflater.from(this@DialogDownloadEpisodeSelector.context).inflate(R.layout.download_episode_menu_selector_layout_item, null)
                                    override fun bindItemView(itemView: View, data: String, position: Int) {
                                        itemView.findViewById<TextView>(R.id.tv_name).text = data
                                        // Hides the divider on the last item. If the data list is
                                        // null the size defaults to 1, so position 0 is treated as
                                        // last.
                                        itemView.findViewById<View>(R.id.view_line).visibility = if (position == (getDataList()?.size ?: 1) - 1) View.GONE else View.VISIBLE
                                    }

                                    override fun onItemClick(itemView: View, data: String, position: Int) {
                                        // Selecting a source reruns the filter; choosing
                                        // ALL_SOURCE lets every source through.
                                        mCurrentSource = data
                                        requestRefresh()
                                        updateSelection()
                                    }

                                }.apply {
                                    // The menu lists a snapshot of mSourceSet taken when it opens;
                                    // sources added later appear only on the next open.
                                    this.setDataList(mSourceSet.toList())
                                })
            }
            else -> {
            }
        }
    }

    fun setDramaBean(mDramaBean: DramaBean?) {
        this.mDramaBean = mDramaBean
    }

    override fun onCardEvent(eventType: Int, eventData: Any?, cardItemView: AbsCardItemView?) {
        super.onCardEvent(eventType, eventData, cardItemView)
        // Event type 1 triggers a recount of checked cards, so the submit button text and enabled
        // state follow the selection.
        if (eventType == 1) {
            updateStatusInfo()
        }

    }

    companion object {
        /**
         * Distinct codes let handleMessage tell progress updates apart from refresh results.
         */
        private const val WHAT_UPDATE_PROGRESS = 1000
        private const val WHAT_REQUEST_SUCCESS = 1001

        @JvmStatic
        fun start(context: Context, bean: DramaBean?) {
            val dialog = DialogDownloadEpisodeSelector(context)
            // The bean is set before show so that initialization can read it.
            dialog.setDramaBean(bean)
            dialog.show()
        }
    }
}
