/*
 * Base Application that sets up shared services for each process and reacts to app update events.
 * attachBaseContext installs the hostname verifier, GlobalApp and MultiDex. onCreate then runs
 * initSdks at once, unless a subclass asks to wait for permission that is not yet recorded; in
 * that case a caller must invoke initSdks later. initSdks runs once per instance: it registers on
 * EventBus, resolves the process name, and loads global config and the logger only in the main
 * process. onUpdateEvent may open the update dialog for event types 4 and 5, and it forwards every
 * event to a progress notification that is built lazily.
 */
package com.galvivo.base

import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.net.Proxy
import android.os.Build
import android.text.TextUtils
import androidx.multidex.MultiDex
import com.galvivo.engineer.EngineerConfig
import com.galvivo.engineer.LoggerView
import com.galvivo.global.GlobalConfig
import com.galvivo.global.IGlobalConfigListener
import com.galvivo.nativec.BaseNativeJNI
import com.galvivo.net.INetInterface
import com.galvivo.net.image.UnsafeOkHttpClient
import com.galvivo.net.resp.VersionInfoResp
import com.galvivo.skin.SkinChangeHelper
import com.galvivo.update.LocalVersionInfo
import com.galvivo.update.UpdateDialog
import com.galvivo.update.UpdateEvent
import com.galvivo.utils.DefaultHostnameVerifier
import com.galvivo.utils.DefaultSPTools
import com.galvivo.utils.GlobalApp
import com.galvivo.utils.ProgressNotificationHelper
import com.galvivo.utils.debug.DLog
import com.galvivo.utils.utils.ProcessUtils
import com.galvivo.views.widgets.CommonToast
import com.raizlabs.android.dbflow.config.FlowManager
import com.squareup.leakcanary.LeakCanary
import java.io.File
import java.io.IOException
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseApplication : Application(), INetInterface, IGlobalConfigListener {
    private var progressHelper: ProgressNotificationHelper? = null
    /**
     * Set by initSdks and null before it runs, so main-process checks such as initLogger's fail
     * until then.
     */
    private var processName: String? = null

    // 初始化标记
    private var initialized = false


    override fun onAcquireConfigSuccess() {}


    /**
     * 是否应该检查升级，默认返回true
     */
    open fun shouldShowUpdate(serverData: VersionInfoResp): Boolean {
        return true
    }

    /**
     * 下载进度通知的点击intent，默认为null，可以自定义
     */
    protected open fun createUpdateIntent(): PendingIntent? {
        return null
    }

    /**
     * 为true时，onCreate中只有在权限已授予后才初始化各种sdk
     * @return 默认为false
     */
    open fun shouldInitOnCreate(): Boolean {
        return false
    }


    /**
     * Built on first access and then cached, so the notification id 1002, the texts and the
     * createUpdateIntent result are fixed by the first update event.
     */
    private val notificationHelper: ProgressNotificationHelper?
        get() {
            if (progressHelper == null) {
                progressHelper = ProgressNotificationHelper.create(1002)
                progressHelper?.setTitle(GlobalApp.appContext.getString(R.string.update_notification_title))
                progressHelper?.setMessage(GlobalApp.appContext.getString(R.string.update_notification_msg))
                progressHelper?.setInstallTitle(GlobalApp.appContext.getString(R.string.update_notification_install))
                progressHelper?.setInstallMessage(GlobalApp.appContext.getString(R.string.update_notification_install_msg))
                progressHelper?.setPendingIntent(createUpdateIntent())
                progressHelper?.build()
            }
            return progressHelper
        }


    /**
     * 通知当前进程名
     *
     * @param processName 进程名
     */
    abstract fun onProcessName(processName: String?)

    /**
     * 初始化global config
     */
    open fun initGlobalConfig() {
        GlobalConfig.getInstance().init(this)
    }

    private fun initLogger() {
        // The logger is shown only in the main process, whose name equals the package name, and
        // only when engineer mode enables both flags.
        if (TextUtils.equals(processName, packageName)) {
            val config = EngineerConfig.getInstance()
            if (config.enabled && config.showLogger) {
                if (LoggerView.getInstance() != null) {
                    LoggerView.getInstance().show(null)
                }
            }
        }
    }

    fun setPermissionGranted(granted: Boolean) {
        DefaultSPTools.getInstance().putBoolean(SP_FIELD_PERMISSION_GRANTED, granted)
    }

    private fun checkProxy(): Boolean {
        val proxyAddress: String?
        val proxyPort: Int
        // On API 14 and up the proxy comes from the JVM system properties; a missing port property
        // yields -1, which counts as no proxy.
        if (Build.VERSION.SDK_INT >= 14) {
            proxyAddress = System.getProperty("http.proxyHost")
            val portStr = System.getProperty("http.proxyPort")
            proxyPort = if (portStr == null) -1 else Integer.parseInt(portStr)
        } else {
            proxyAddress = Proxy.getHost(this)
            proxyPort = Proxy.getPort(this)
        }
        // A proxy counts only when a host is set and a port is known; for example, a host with no
        // port property gives port -1 and so false.
        val isProxy = !TextUtils.isEmpty(proxyAddress) && proxyPort != -1
        //WIFI 的代理设置,如果存在，直接提示
        DLog.debug(
                "checkWifiProxy",
                "proxyAddress :" + proxyAddress + ", prot : " + proxyPort
        )
        DLog.debug("checkWifiProxy", "checkWifiProxy: $isProxy")
        // When a proxy is found, a toast is shown and the process is ended, so callers only ever
        // see false returned.
        if (isProxy) {
            CommonToast.getInstance().show("关闭代理后再试！")
            android.os.Process.killProcess(android.os.Process.myPid())
            System.exit(-1)
        }
        return isProxy
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // attachBaseContext runs before onCreate, so these globals are in place before initSdks or
        // any subclass startup code uses them.
        UnsafeOkHttpClient.hostnameVerifier = DefaultHostnameVerifier()
        GlobalApp.init(this)
        GlobalApp.setChannelName("xgys")
        // Installed here so classes in secondary dex files can be loaded once onCreate runs.
        MultiDex.install(this)
    }

    /**
     * Read from shared preferences with a default of false, so the flag written by
     * setPermissionGranted persists across launches.
     */
    val isPermissionGranted: Boolean
        get() = DefaultSPTools.getInstance().getBoolean(SP_FIELD_PERMISSION_GRANTED, false)

    fun initSdks() {
        if (initialized) {
            return
        }
        initialized = true
        // 检查皮肤
        SkinChangeHelper.getInstance().init(this)

        GlobalApp.setRefWatcher(LeakCanary.install(this));

        // 初始化flow库
        FlowManager.init(this)

        // This registration is what delivers onUpdateEvent; because of the initialized guard it
        // happens at most once.
        EventBus.getDefault().register(this)
        processName =
                ProcessUtils.getProcessName(
                        this
                )
        DLog.info("正在启动进程**********$processName**********")
        onProcessName(
                processName
        )
        // Global config is loaded only in the main process; other processes skip it.
        if (TextUtils.equals(
                        processName,
                        packageName
                )
        ) {
            initGlobalConfig()
        }
        initLogger()
        checkProxy()
        BaseNativeJNI.getInstance().method03()
    }

    override fun onCreate() {
        super.onCreate()
        BaseNativeJNI.getInstance().method03()

        // 检查权限是否成功打开
        if (isPermissionGranted || !shouldInitOnCreate()) {
            initSdks()
        }
    }


    /**
     * 升级事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateEvent(event: UpdateEvent) {
        DLog.print(event)
        // Types 4 and 5 carry a VersionInfoResp; the dialog opens only when shouldHandleUpdate
        // returns false, which is the default.
        if (event.type == 5 || event.type == 4) {
            val serverData = event.data as VersionInfoResp
            if (!shouldHandleUpdate(
                            event.type,
                            serverData
                    )
            ) {
                UpdateDialog.start(applicationContext, event.type, serverData)
            }
        }
        // For type 5, chmod 644 makes the downloaded APK readable before install; start returns
        // without waiting for chmod to finish. The event data is then replaced by the APK path, so
        // the helper receives a path instead of the server response.
        if (event.type == 5) {
            // 升级完成，准备安装，但是先要把文件赋权限
            val builder = ProcessBuilder(
                    "chmod",
                    "644",
                    File(LocalVersionInfo.getApkPath()).path
            )
            try {
                builder.start()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            event.data = LocalVersionInfo.getApkPath()
        }
        // Every event, of any type, ends up in the notification helper, which the getter creates
        // on first use.
        val helper = notificationHelper
        helper!!.handleEvent(event)
    }

    protected open fun shouldHandleUpdate(
            type: Int,
            serverData: VersionInfoResp?
    ): Boolean {
        return false
    }

    companion object {
        private const val SP_FIELD_PERMISSION_GRANTED = "app.global.permission.grant"
    }
}
