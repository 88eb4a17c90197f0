/*
 * Shows one page of Aria download entities, either the unfinished ones (type 0) or the finished
 * ones, and loads them 20 at a time. requestRefresh and requestMore query AriaDownloadHandler on a
 * background Thread and store the result in mDownloadFileInfos. They then send a WorkHandler
 * message, and handleMessage reports success to mListHelper; parseData ignores its json argument
 * and builds cards from mDownloadFileInfos. Task-change callbacks redraw the matching row and
 * reload when a task completes, and a CreateDownloadTaskEvent also reloads.
 */
package com.galvivo.module.download.aria

import android.os.Message
import android.text.TextUtils
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.arialyy.aria.core.download.DownloadEntity
import com.arialyy.aria.core.task.DownloadTask
import com.galvivo.CardFactoryImpl
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardItemData
import com.galvivo.adapter.core.ICardItemFactory
import com.galvivo.adapter.core.ICardItemView
import com.galvivo.download.aria.AriaDownloadHandler
import com.galvivo.event.CreateDownloadTaskEvent
import com.galvivo.net.data.DramaBean
import com.galvivo.utils.DeviceCompatHelper
import com.galvivo.utils.WorkHandler
import com.galvivo.utils.system.SystemProperty
import com.galvivo.utils.utils.GsonHelper
import com.galvivo.views.SampleDialog
import com.galvivo.views.fragment.PagerListFragment
import com.galvivo.views.widgets.CommonToast
import com.galvivo.views.widgets.guide.GuideBuilder
import com.galvivo.views.widgets.guide.GuideManager
import com.galvivo.views.widgets.guide.IGuideView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class FragmentDownloadPager : PagerListFragment(), AriaDownloadHandler.OnTaskChangedListener, WorkHandler.IWorkHandler {

    /**
     * Used both as the query size and as the value getPageSize returns.
     */
    val Page_Size = 20

    val What_Refresh = 1000

    val What_LoadMore = 1001

    /**
     * Starts at 1 and is reset to 1 on every refresh. onLoadMore increments it, and parseData
     * decrements it when a page comes back empty: going from page 2 to 3 with no results leaves it
     * at 2, and a -1 is clamped to 0.
     */
    private var pageIndex = 1

    /**
     * 0 selects the unfinished query and any other value the finished one. It is read from
     * mPagerTag.obj in initFragment.
     */
    private var mDownloadType = 0

    /**
     * Replaced wholesale by each load. It is read by parseData and by the resume prompt.
     */
    var mDownloadFileInfos : MutableList<DownloadEntity> ?= null

    /**
     * Copied onto every card built in parseData, so pages loaded later match the current edit
     * state.
     */
    private var mEditModel = false

    /**
     * Carries loader results back to handleMessage.
     */
    private val mWorkHandler = WorkHandler(this)

    /**
     * Stops a second guide from stacking while one is visible. onDismiss clears it.
     */
    private var mGuideShowing = false

    companion object {
        /**
         * Used as the card event type for deletion and also compared against mPagerTag.obj in
         * handleMessage.
         */
        const val DELETE_SINGLE_ITEM = 1
    }

    // Offers to resume unfinished downloads when none are currently running
    private fun checkIfNecessaryToStartDownloading() {
        // Runs from requestRefresh's background thread, and post moves the work onto the view's
        // thread; with no view, nothing is posted. The prompt appears only on the unfinished page,
        // when runningTasks is null and the list is not empty.
        view?.post {
            val runningTasks = AriaDownloadHandler.getInstance().runningTasks
            if (mDownloadType == 0 && runningTasks == null) {
                if (!mDownloadFileInfos.isNullOrEmpty()) {
                    if (!mGuideShowing) {
                        val builder = GuideBuilder()
                                .setConfirmText("继续下载")
                                .setTipText("还有未完成任务，是否继续下载？")
                                .setDelaySeconds(0)
                                .setGuideType(6)
                                .setCycleSeconds(-1)
                                .setTipKey("download_tips")
                                .setOffsets(0, 0, 0, SystemProperty.getStatusBarHeight(context) + 40 * DP)
                                .setCallbackListener(object :IGuideView.ICallbackListener {
                                    override fun onDismiss() {
                                        mGuideShowing = false
                                    }

                                    // Resumes every task, lets the manager reposition the guide
                                    // and returns true.
                                    override fun onGuideAction(manager: GuideManager?): Boolean {
                                        AriaDownloadHandler.getInstance().resumeAllTasks()
                                        manager?.reposition()
                                        return true
                                    }
                                })
                        builder.build(activity!!).show()
                        mGuideShowing = true
                    }
                }
            }
        }
    }

    /**
     * Each entity's str is parsed as a DramaBean: a null result gives a card of type 54 carrying a
     * null bean, otherwise type 53 with the bean.
     */
    override fun parseData(json: String?): MutableList<CardItemData>? =
        mutableListOf<CardItemData>()
                .apply {
                    mDownloadFileInfos?.let {
                        for (item in it) {
                            val dramaBean = GsonHelper.getInstance().fromJson(item.str, DramaBean::class.java)
                            if (dramaBean == null) {
                                val data = CardItemData(54, item, dramaBean)
                                data.setEditMode(mEditModel)
                                add(data)
                            } else {
                                val data = CardItemData(53, item, dramaBean)
                                data.setEditMode(mEditModel)
                                add(data)
                            }
                        }
                    }
                }.apply {
                    if (this.isEmpty()) {
                        pageIndex--
                        if (pageIndex == -1) {
                            pageIndex = 0
                        }
                    }
                }

    /**
     * The result is applied on the view's thread. If the view is gone, the page is dropped and no
     * LoadMore message is sent.
     */
    private fun requestMore(pageIndex: Int) {
        Thread {
            val page = if (mDownloadType == 0) {
                AriaDownloadHandler.getInstance()
                    .findUncompletePage(pageIndex, Page_Size)
            } else {
                AriaDownloadHandler.getInstance()
                    .findCompletePage(pageIndex, Page_Size)
            }
            view?.post {
                // Empties the previous page's list object before the reference is swapped for the
                // new page.
                mDownloadFileInfos?.clear()
                mDownloadFileInfos = page
                mWorkHandler.sendEmptyMessage(What_LoadMore)
            }
        }.start()
    }

    /**
     * Unlike requestMore, the list is assigned directly from the background thread before the
     * Refresh message is sent.
     */
    fun requestRefresh() {
        Thread {
            this.pageIndex = 1
            mDownloadFileInfos = if (mDownloadType == 0) {
                AriaDownloadHandler.getInstance()
                    .findUncompletePage(this.pageIndex, Page_Size)
            } else {
                AriaDownloadHandler.getInstance()
                    .findCompletePage(this.pageIndex, Page_Size)
            }
            mWorkHandler.sendEmptyMessage(What_Refresh)
            // Safe to call here because the check posts its own work to the view.
            checkIfNecessaryToStartDownloading()
        }.start()
    }

    override fun handleMessage(msg: Message?) {
        when (msg?.what) {
            What_Refresh -> {
                // true marks a refresh and false a load-more. A page whose tag obj equals 1 also
                // asks the parent to update its downloaded count, which requires the parent
                // fragment to be a FragmentDownloadHost.
                mListHelper.onRequestSuccess(null, true)
                when (mPagerTag?.obj) {
                    DELETE_SINGLE_ITEM -> {
                        (this.parentFragment as FragmentDownloadHost).updateDownloadedCount()
                    }
                    else -> { }
                }
            }
            What_LoadMore -> {
                mListHelper.onRequestSuccess(null, false)
            }
        }
    }

    /**
     * No URL is used; data comes from local AriaDownloadHandler queries.
     */
    override fun getRequestUrl(): String = ""

    override fun getCardFactory(): ICardItemFactory<*, out ICardItemView<*>> = CardFactoryImpl.getInstance()

    override fun onLoadMore() {
        super.onLoadMore()
        pageIndex++
        requestMore(pageIndex)
    }

    override fun isLoadMoreEnable(): Boolean = true

    override fun isRefreshEnable() = false

    /**
     * Loading is driven by requestRefresh rather than the base class's start request.
     */
    override fun isStartRequest() = false

    /**
     * The span count follows the device screen type.
     */
    override fun getLayoutManager(): RecyclerView.LayoutManager? = GridLayoutManager(context, DeviceCompatHelper.getInstance().getScreenType())

    override fun getPageSize(): Int {
        return Page_Size
    }

    override fun initFragment() {
        EventBus.getDefault().register(this)
        (mViewHolder.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // mPagerTag.obj must be an Int, or this cast throws.
        mDownloadType = mPagerTag.obj as Int
        // Both registrations are undone in onDestroy.
        AriaDownloadHandler.getInstance().addListener(this)
        // A page first shown after onResume has not been loaded with its own type yet.
        requestRefresh()
    }

    /**
     * Any new download task reloads the list from page 1.
     */
    @Subscribe
    fun onCreateDownloadTaskEvent(event :CreateDownloadTaskEvent) {
        requestRefresh()
    }

    override fun onCardEvent(type: Int, payload: Any?, view: AbsCardItemView?) {
        super.onCardEvent(type, payload, view)
        if (type == DELETE_SINGLE_ITEM) {
            // The dialog names the item by its drama name, falling back to the entity's fileName
            // when str is empty or does not parse.
            val downloadedFileInfo = payload as DownloadEntity?
            val dramaDataStr = downloadedFileInfo?.str
            val dramaBean: DramaBean? = if (!TextUtils.isEmpty(dramaDataStr)) {
                GsonHelper.getInstance().fromJson(dramaDataStr, DramaBean::class.java)
            } else {
                null
            }
            val dramaName = dramaBean?.name ?: downloadedFileInfo?.fileName
            SampleDialog(activity!!).apply {
                setTitleText("删除提示")
                setContentText("确认删除“$dramaName”?")
                setListener { isConfirm ->
                    if (isConfirm) {
                        if (downloadedFileInfo != null) {
                            // Cancels the task by id. The toast and reload run 1000 ms later on
                            // the view; the dialog is dismissed whether or not the user confirmed.
                            AriaDownloadHandler.getInstance().cancelTask(downloadedFileInfo.id)
                            this@FragmentDownloadPager.view?.postDelayed({
                                CommonToast.getInstance().show("删除成功!")
                                requestRefresh()
                            }, 1000)
                        }
                    }
                    this.dismiss()
                }
                this.show()
            }
        }
    }

    /**
     * Scans the list in order for the first entity with this url and replaces that row's data with
     * the fresh entity from findFirstEntity when one exists. Returns the row index, or -1 when no
     * row matches.
     */
    fun findPositionByUrl(url: String?) : Int {
        mListHelper.data.forEachIndexed{ index, any ->
            val uEntity = any.data as DownloadEntity
            if (uEntity.url == url) {
                AriaDownloadHandler.getInstance().findFirstEntity(url)?.let { updated ->
                    mListHelper.data[index].data = updated
                }
                return index
            }
        }
        return -1
    }

    /**
     * Redraws only the row whose url matches the task's entity, then reloads everything when the
     * status is onTaskComplete.
     */
    override fun onTaskChanged(status: AriaDownloadHandler.AriaTaskStatus?, task: DownloadTask?) {
        task?.let {
            val update = task.entity
            update?.let {
                val updatePosition = findPositionByUrl(update.url)
                if (updatePosition >=0) {
                    mListHelper.recyclerAdapter.notifyItemChanged(updatePosition)
                }
            }
        }
        status?.let {
            if (status == AriaDownloadHandler.AriaTaskStatus.onTaskComplete) {
                requestRefresh()
            }
        }
    }

    fun onEditMode(edit: Boolean?) {
        // A null edit value counts as false, both for the stored flag and for the cards that
        // already exist.
        mEditModel = edit ?: false
        if (data ==null) return
        data.forEachIndexed { index, any ->
            val data = data[index]
            data.setEditMode(edit ?: false)
        }
        notifyDataSetChanged()
    }

    /**
     * Undoes the registrations made in initFragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        AriaDownloadHandler.getInstance().removeListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Together with initFragment, this can start two reloads in a row.
        requestRefresh()
    }
}
