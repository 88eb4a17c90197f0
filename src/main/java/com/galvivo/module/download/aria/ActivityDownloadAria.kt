/*
 * Runs the download manager screen: a row of buttons sits over a FragmentDownloadHost, whose two
 * pager tabs list Aria download tasks. Clicks pass through onClick to resume all tasks, open the
 * add dialog, toggle edit mode, select all and delete. Edit mode opens a drawer whose open and
 * close callbacks move the storage-info bar, and an EditEvent from EventBus can also flip it. A
 * "url" extra, on first create or on a later intent, creates a new Aria download and posts
 * CreateDownloadTaskEvent. The activity registers with EventBus in doOnCreate and unregisters in
 * onDestroy, so it gets events only in between.
 */
package com.galvivo.module.download.aria

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.arialyy.aria.core.download.DownloadEntity
import com.galvivo.adapter.core.CardItemData
import com.galvivo.adv.views.AdvInterstitialDialog
import com.galvivo.base.BaseFragmentActivity
import com.galvivo.bird.R
import com.galvivo.download.aria.AriaDownloadHandler
import com.galvivo.event.CreateDownloadTaskEvent
import com.galvivo.event.EditEvent
import com.galvivo.utils.GlobalApp
import com.galvivo.utils.file.FileUtils
import com.galvivo.utils.utils.IntentUtils
import com.galvivo.views.SampleDialog
import com.galvivo.views.download.DialogDownloadAdd
import com.galvivo.views.widgets.CommonToast
import com.galvivo.views.widgets.drawer.DrawerListener

import kotlinx.android.synthetic.main.activity_download_aria.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 下载管理
 */
class ActivityDownloadAria : BaseFragmentActivity(), View.OnClickListener {

    override fun getLayoutId(): Int {
        return R.layout.activity_download_aria
    }

    /**
     * Set in doOnCreate from the layout and null until then; every action on the tabs goes through
     * it.
     */
    private var mFragmentDownloadHost: FragmentDownloadHost? = null

    /**
     * Holds the "url" extra from the last intent onNewIntent saw, or null when that intent had
     * none.
     */
    private var mDownloadUrl: String? = null

    override fun doOnCreate(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        layout_back?.setOnClickListener(this)
        iv_start?.setOnClickListener(this)
        iv_add?.setOnClickListener(this)
        iv_edit?.setOnClickListener(this)
        tv_btn_all?.setOnClickListener(this)
        tv_btn_delete?.setOnClickListener(this)
        AdvInterstitialDialog.showDialog(this, GlobalApp.getInteger2(R.integer.ad_interstitial_download))
        // The nullable cast gives null when no fragment has this id, but throws if a fragment of
        // another type holds it.
        mFragmentDownloadHost = supportFragmentManager.findFragmentById(R.id.fragment_download_host) as FragmentDownloadHost?
        // A list opened with a link adds it, as one already open does in onNewIntent.
        onNewIntent(intent)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layout_back -> finish()
            R.id.iv_start -> {
                //开始所有任务
                val sampleDialog = SampleDialog(this)
                sampleDialog.setTitleText("下载提示")
                sampleDialog.setContentText("开始全部下载任务?")
                // Only a confirmed answer resumes the tasks; either answer dismisses the dialog.
                sampleDialog.setListener({ isOk ->
                    if (isOk) {
                        AriaDownloadHandler.getInstance().resumeAllTasks()
                    }
                    sampleDialog.dismiss()
                })
                sampleDialog.show()
            }
            R.id.iv_add -> {
                //添加下载
                DialogDownloadAdd.showDialog(this)
            }
            R.id.iv_edit -> {
                //编辑下载
                setEditMode(!iv_edit.isSelected)
            }
            R.id.tv_btn_all -> {
                // The flag is flipped before the loop, so the loop copies the new state: the first
                // tap checks every item and the next tap unchecks them all.
                tv_btn_all.isSelected = !tv_btn_all.isSelected
                if (mFragmentDownloadHost?.tabFragments != null) {
                    // Goes over every tab, not just the visible one, and casts each to
                    // FragmentDownloadPager as initFragment creates them.
                    for (frag in mFragmentDownloadHost!!.tabFragments) {
                        val pagerFrag = frag as FragmentDownloadPager
                        pagerFrag.data?.let {
                            for (i in it.indices) {
                                val item = it[i]
                                item.setChecked(tv_btn_all.isSelected)
                            }
                            pagerFrag.notifyDataSetChanged()
                        }
                    }
                }
                tv_btn_all.text = if (tv_btn_all.isSelected) "全不选" else "全选"
            }
            R.id.tv_btn_delete -> {
                // 删除
                val currentFragment: FragmentDownloadPager? = mFragmentDownloadHost?.currentFragment as FragmentDownloadPager?
                val data = currentFragment?.data
                // Only the current tab is searched; a null fragment or null data also counts as
                // nothing selected and shows the toast.
                val selectItem = data?.firstOrNull {
                    return@firstOrNull it.isChecked()
                }
                if (selectItem == null) {
                    CommonToast.getInstance().showToast("至少选中一项！")
                    return
                }
                // deleteAllSelection reads the current tab again and asks for confirmation before
                // it cancels anything.
                deleteAllSelection()
            }
        }
    }

    private fun deleteAllSelection() {
        // Returns without a dialog if the host has no current tab.
        val currentFragment = mFragmentDownloadHost?.currentFragment ?: return
        val dialog = SampleDialog(this)
        dialog.setTitleText("删除提示")
        dialog.setContentText("确认删除选中项?")
        // This view is only used to post the delayed reset below onto the UI thread.
        val view1 = findViewById<TextView>(R.id.tv_btn_delete)
        dialog.setListener { isOk ->
            if (isOk) {
                val fragment = currentFragment as FragmentDownloadPager
                val size = fragment.data.size
                // size is read once before the loop, so the list must keep its length while the
                // loop runs; each checked entry's DownloadEntity id goes to cancelTask.
                for (index in 0 until size) {
                    val itemData = fragment.data[index]
                    if (itemData.isChecked()) {
                        AriaDownloadHandler.getInstance().cancelTask((itemData.data as DownloadEntity).id)
                    }
                }
                fragment.notifyDataSetChanged()
                // After a 200 ms delay the select-all button goes back to unselected with the 全选
                // label, and then the tab is asked to refresh.
                view1?.postDelayed({
                    tv_btn_all.isSelected = false
                    tv_btn_all.text = if (tv_btn_all.isSelected) "全不选" else "全选"
                    fragment.requestRefresh()
                }, 200)
            }
            dialog.dismiss()
        }
        dialog.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in doOnCreate, so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Sets the button state and label, opens or closes the drawer with mDrawerListener, then
     * passes the state to each tab through the host; both the edit click and EditEvent come
     * through here.
     */
    private fun setEditMode(open: Boolean) {
        iv_edit.isSelected = open
        iv_edit.text = if (open) "完成" else "编辑"
        if (iv_edit.isSelected) {
            drawer_view?.openDrawer(mDrawerListener)
        } else {
            drawer_view?.closeDrawer(mDrawerListener)
        }
        mFragmentDownloadHost?.onEditMode(iv_edit.isSelected)
    }

    companion object {

        fun launch(context: Context) {
            val intent = Intent(context, ActivityDownloadAria::class.java)
            IntentUtils.startActivity(context, intent)
        }

        fun launchWithUrl(context: Context, url: String) {
            val intent = Intent(context, ActivityDownloadAria::class.java)
            // onNewIntent reads this extra and starts the download.
            intent.putExtra("url", url)
            IntentUtils.startActivity(context, intent)
        }
    }

    /**
     * Delivered on the main thread, so it can touch views; it toggles instead of setting, so each
     * event flips edit mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditEvent(event: EditEvent) {
        setEditMode(!iv_edit.isSelected)
    }

    /**
     * The bar is moved only when the drawer's final state matches edit mode, so a callback that
     * does not match iv_edit leaves the bar as it is.
     */
    var mDrawerListener: DrawerListener = object : DrawerListener {
        override fun onDrawerClosed(view: View) {
            if (!iv_edit.isSelected) {
                adjustBottom()
            }
        }

        override fun onDrawerOpened(view: View) {
            if (iv_edit.isSelected) {
                adjustBottom()
            }
        }
    }

    fun adjustBottom() {
        val params = layout_storage_info.layoutParams as RelativeLayout.LayoutParams
        // dimen is favorite_margin_bottom minus storage_layout_hight minus DP * 10; in edit mode
        // the bar's bottom margin is dimen minus another DP * 10, and outside edit mode it is 0.
        var dimen = (this.resources.getDimension(R.dimen.favorite_margin_bottom) - this.resources.getDimension(R.dimen.storage_layout_hight) - DP * 10).toInt()
        params.bottomMargin = if (iv_edit.isSelected) dimen - DP * 10 else 0
        // Setting the params back on the view makes it lay out again with the new margin.
        layout_storage_info.layoutParams = params
    }

    //根据传入的url创建下载任务，并发送CreateDownloadTaskEvent事件
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The "url" extra: a link to add (doOnCreate hands its own intent here too).
        mDownloadUrl = intent?.getStringExtra("url")
        mDownloadUrl?.let {
            // An empty file name from FileUtils falls back to 未知文件 before the task is created.
            var name = FileUtils.getFileName(it)
            if (TextUtils.isEmpty(name))
                name = "未知文件"
            AriaDownloadHandler.getInstance().createDownload(it, name, "")
            // Posted only when a url was present, right after createDownload returns.
            EventBus.getDefault().post(CreateDownloadTaskEvent())
        }

    }
}
