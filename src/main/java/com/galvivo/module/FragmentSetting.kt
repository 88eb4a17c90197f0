/*
 * Settings screen hosted by CommonFragmentActivity that wires its rows in initView and routes taps
 * by view id in onClick. The teen-mode switch reads and writes the int preference
 * "sp_key_young_mode", the screen-lock row appears only when a global config flag is true, and the
 * clear-cache row asks for confirmation before wiping caches, downloads and data off the UI
 * thread.
 */
package com.galvivo.module

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.galvivo.base.BaseFragment
import com.galvivo.base.CommonFragmentActivity
import com.galvivo.bird.R
import com.galvivo.download.FragmentAriaSetting
import com.galvivo.download.aria.AriaDownloadHandler
import com.galvivo.engineer.EngineerHelper
import com.galvivo.global.GlobalConfig
import com.galvivo.module.personal.ActivityLoginV2
import com.galvivo.net.CacheManager
import com.galvivo.plugin.ComponentManager
import com.galvivo.plugin.provider.IThunderProvider
import com.galvivo.third.screen_lock.ScreenLockHelper
import com.galvivo.user.UserBindActivity
import com.galvivo.utils.BaseConst
import com.galvivo.utils.file.FileUtils
import com.galvivo.utils.global.SPTools
import com.galvivo.utils.thread.ThreadPools
import com.galvivo.utils.thread.UIHandlerUtils
import com.galvivo.views.SampleDialog
import com.galvivo.views.widgets.CommonToast
import com.galvivo.views.widgets.SwitchView

import java.io.File

class FragmentSetting : BaseFragment(), View.OnClickListener {
    companion object {
        /**
         * 打开设置菜单
         *
         * @param context
         */
        @JvmStatic
        fun start(context: Context?) {
            CommonFragmentActivity.start(context, FragmentSetting::class.java, null)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_setting

    /**
     * Every lookup goes through the fragment's view with safe calls, so a missing view or id
     * leaves that row unwired.
     */
    override fun initView() {
        view?.findViewById<ImageView>(R.id.iv_back)?.setOnClickListener(this)
        view?.findViewById<RelativeLayout>(R.id.layout_clear)?.setOnClickListener(this)
        view?.findViewById<RelativeLayout>(R.id.layout_download_setting)?.setOnClickListener(this)
        view?.findViewById<RelativeLayout>(R.id.layout_account)?.setOnClickListener(this)
        view?.findViewById<RelativeLayout>(R.id.layout_login)?.setOnClickListener(this)
        view?.findViewById<RelativeLayout>(R.id.layout_account)?.setOnClickListener(this)
        // The switch starts on only when the stored value is exactly 1; the default 0 or any other
        // number shows it off.
        view?.findViewById<SwitchView>(R.id.switch_young)?.isOpened = SPTools.getInstance()
            .getInt("sp_key_young_mode", 0) == 1
        view?.findViewById<SwitchView>(R.id.switch_young)
            ?.setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
                // Sets the switch state itself, then stores 0, which initView reads back as off on
                // the next visit.
                override fun toggleToOff(view: View?) {
                    this@FragmentSetting.view?.findViewById<SwitchView>(R.id.switch_young)?.isOpened = false
                    CommonToast.getInstance().showToast("青少年模式已关闭")
                    SPTools.getInstance().putInt("sp_key_young_mode", 0)
                }

                // Mirrors toggleToOff: opens the switch and stores 1, the only value initView
                // treats as on.
                override fun toggleToOn(view: View?) {
                    this@FragmentSetting.view?.findViewById<SwitchView>(R.id.switch_young)?.isOpened = true
                    CommonToast.getInstance().showToast("青少年模式已打开")
                    SPTools.getInstance().putInt("sp_key_young_mode", 1)
                }
            })
        view?.findViewById<RelativeLayout>(R.id.layout_screen_lock)
            ?.setOnClickListener(this)
        view?.findViewById<TextView>(R.id.tv_version)?.text = "V5.0.00"
        // GONE hides the row without keeping its space; an absent config key falls back to false
        // and hides it.
        view?.findViewById<RelativeLayout>(R.id.layout_screen_lock)?.visibility =
            if (GlobalConfig.getInstance().getBoolean("config.app.screenlock", false)) View.VISIBLE else View.GONE

        EngineerHelper.attach(view?.findViewById<View>(R.id.tv_version)!!)
    }

    /**
     * Ids not listed here fall through the when with no effect.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.iv_back -> {
                activity?.finish()
            }
            R.id.layout_clear -> {
                showClearDialog()
            }
            R.id.layout_download_setting -> {
                CommonFragmentActivity.start(context, FragmentAriaSetting::class.java, null)
            }
            R.id.layout_account -> {
                UserBindActivity.start(requireContext())
            }
            R.id.layout_login -> {
                ActivityLoginV2.start(context)
            }
            R.id.layout_screen_lock -> {
                // The dialog is shown first and its texts are set afterwards on the visible
                // dialog.
                val dialog = SampleDialog(requireContext()).apply {
                    show()
                    setTitleText("锁屏设置")
                    setContentText("如果锁屏没有出来，不要着急呦，先检查下是否允许锁屏权限")
                    setSubmitText("开启")
                    setCancelText("关闭")
                    // Inside apply, this is the dialog, so either choice closes it and the
                    // reported Boolean goes straight to ScreenLockHelper.setEnabled.
                    setListener {
                        this.dismiss()
                        ScreenLockHelper.setEnabled(it)
                    }
                }
            }
        }
    }

    /**
     * Only a true result starts the cleanup; the dialog is dismissed whatever the answer.
     */
    private fun showClearDialog() {
        val activity = (this.requireActivity())
        val sampleDialog = SampleDialog(activity)
        sampleDialog.setTitleText("温馨提示")
        sampleDialog.setContentText("清除缓存后，所有正在下载和完成下载的视频和记录都会被删除，你确定要清除吗？")
        sampleDialog.setSubmitText("确认清理")
        sampleDialog.show()
        sampleDialog.setListener { result: Boolean ->
            if (result) {
                CommonToast.show("正在后台清理")
                // Runs on the shared thread pool so deleting files does not block the UI; the
                // success toast is posted back through UIHandlerUtils.
                ThreadPools.getInstance().execute(Runnable {
                    // as? turns a missing or differently typed provider into null, so startService
                    // is simply skipped.
                    val iThunderProvider =
                        ComponentManager.getInstance().getProvider(IThunderProvider::class.java) as? IThunderProvider
                    iThunderProvider?.startService()
                    CacheManager.clearAll(null)
                    // Download tasks are cancelled before the download directory is emptied.
                    AriaDownloadHandler.getInstance().cancelAllTasks()
                    FileUtils.deleteFiles(File(BaseConst.getDownloadDir()), false)
                    FileUtils.deleteFiles(File(BaseConst.getCachePath()), false)
                    FileUtils.deleteFiles(File(BaseConst.getTempPath()), false)
                    FileUtils.deleteFiles(File(BaseConst.getDataPath()), false)
                    UIHandlerUtils.getInstance().post(Runnable {
                        CommonToast.show("清理成功！")
                    })
                })
            }
            sampleDialog.dismiss()
        }
    }
}
