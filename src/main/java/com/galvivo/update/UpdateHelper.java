/*
 * Checks the server for a newer app version, downloads the APK to a fixed path, checks its MD5 and
 * reports each step as an UpdateEvent on EventBus. requestUpdate starts the check through
 * BaseApiService with this object as the HTTP listener. onSuccess hands an enabled version to run
 * on a new thread, which either reuses a saved APK whose record and MD5 still match or calls
 * processUpdate to download again. LocalVersionInfo keeps the MD5 and version of the saved APK,
 * and the volatile running flag blocks overlapping checks until an attempt ends.
 */
package com.galvivo.update;

import com.galvivo.base.BaseApplication;
import com.galvivo.exception.UpdateException;
import com.galvivo.net.BaseApiService;
import com.galvivo.net.BaseResult;
import com.galvivo.net.NetHelper;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.download.sample.SimpleDownloader;
import com.galvivo.net.resp.VersionInfoResp;
import com.galvivo.utils.BaseConfig;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.encrypt.Md5Utils;
import com.galvivo.utils.file.FileUtils;
import com.galvivo.utils.system.CommonUtils;

import java.io.File;
import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;

public class UpdateHelper extends OnHttpListener<BaseResult<VersionInfoResp>> implements SimpleDownloader.OnDownloadListener, Runnable {

    /**
     * Last version reported by the server; run works on it, and events 2, 4 and 5 carry it.
     */
    private VersionInfoResp serverVersion;
    private static UpdateHelper instance;
    /**
     * True from requestUpdate until the attempt ends; volatile because both the listener callbacks
     * and the worker thread clear it.
     */
    private volatile boolean running = false;
    private String TAG = "UpdateHelper";
    /**
     * Stored on every requestUpdate call, even one rejected because an update is running, so
     * processUpdate sees the latest value.
     */
    private volatile boolean forceUpdate = false;

    /**
     * Double-checked lazy singleton; the second null check inside the lock keeps two racing
     * callers from creating two instances.
     */
    public static UpdateHelper getInstance() {
        if (instance == null) {
            synchronized (UpdateHelper.class) {
                if (instance == null) {
                    instance = new UpdateHelper();
                }
            }
        }
        return instance;
    }

    // 是否需要更新(本地版本和服务器比较)
    private boolean isServerNewer(VersionInfoResp data) {
        DLog.debug(TAG, "checkServerVersion");
        DLog.debug(TAG, data);
        // Compares the version codes as longs, e.g. server "105" against local 104 counts as
        // newer; a non-numeric code throws NumberFormatException.
        return Long.parseLong(data.getVerCode()) > BaseConfig.versionCode;
    }

    // 更新
    private void processUpdate(VersionInfoResp data) {
        // Any saved APK and record are removed before downloading, so an old file is not checked
        // against the new MD5.
        deleteApkInfo();
        // Without Wi-Fi, an update that is not forced stops here and posts event 4 with the server
        // version instead of downloading.
        if (!isWifiConnected() && !forceUpdate) {
            running = false;
            EventBus.getDefault().post(new UpdateEvent(4, serverVersion));
            return;
        }
        // After the MD5 matches, event 2 is posted, the record is saved and event 5 follows; a
        // failed download or an MD5 mismatch ends in onUpdateError, which posts event 3.
        if (startDownload(data)) {
            if (verifyApkMd5(data)) {
                EventBus.getDefault().post(new UpdateEvent(2, serverVersion));
                saveApkInfo(data);
                notifyInstall();
            } else {
                onUpdateError(new UpdateException(UpdateException.Error.Md5_error));
            }
        } else {
            onUpdateError(new UpdateException(UpdateException.Error.Download_error));
        }
    }

    // 下载最新的Apk
    private boolean startDownload(VersionInfoResp resp) {
        DLog.debug(TAG, "downloading apk");
        try {
            // NetHelper turns the download URL from the server into a full URL; true means the
            // download call returned without throwing.
            String apkUrl = NetHelper.getFullUrl(resp.getDownloadUrl());
            SimpleDownloader.getInstance(GlobalApp.appContext).download(apkUrl, LocalVersionInfo.getApkPath(), this);
            return true;
        } catch (Exception e) {
            onUpdateError(e);
            return false;
        }
    }

    // 保存Apk信息(md5,versionCode)
    private void saveApkInfo(VersionInfoResp resp) {
        DLog.debug(TAG, "saveApkInfo");
        // Updates the existing record or creates one, so it holds the MD5, code and name of the
        // APK that was just verified.
        LocalVersionInfo localVersionInfo = LocalVersionInfo.read();
        if (localVersionInfo == null) {
            localVersionInfo = new LocalVersionInfo();
        }
        localVersionInfo.setMd5(resp.getMd5());
        localVersionInfo.setVerCode(Long.parseLong(resp.getVerCode()));
        localVersionInfo.setVerName(resp.getVerName());
        localVersionInfo.save();
    }

    @Override
    public void run() {
        // Runs on the thread started in onSuccess; a missing server version leaves running
        // unchanged.
        if (serverVersion == null) {
            return;
        }
        if (isServerNewer(serverVersion)) {
            // No record, or a record older than the server version, means a fresh download.
            // Otherwise the saved APK is reused if its MD5 still matches and downloaded again if
            // not. A server version that is not newer only clears running.
            if (isLocalOutdated(serverVersion)) {
                processUpdate(serverVersion);
            } else {
                if (verifyApkMd5(serverVersion)) {
                    notifyInstall();
                } else {
                    processUpdate(serverVersion);
                }
            }
        }
        running = false;
    }

    public void requestUpdate(boolean force) {
        forceUpdate = force;
        if (running) {
            DLog.debug(TAG, "update service is running…");
            return;
        }
        running = true;
        // The version name is URL-encoded and sent together with the string form of the build's
        // version code.
        String versionName = URLEncoder.encode(CommonUtils.getVersionName(GlobalApp.appContext));
        String versionCode = BaseConfig.versionCodeString;
        BaseApiService.getInstance().checkVersion(versionName, versionCode).compose(RxTransformer.DEFAULT).subscribe(this);
    }

    private boolean isWifiConnected() {
        DLog.debug(TAG, "isWifiEnabled");
        return false;
    }

    // 是否需要更新(本地版本和服务器比较)
    private boolean isLocalOutdated(VersionInfoResp resp) {
        DLog.debug(TAG, "checkLocalVersion");
        LocalVersionInfo localVersionInfo = LocalVersionInfo.read();
        // A missing record returns true, and so does a saved record at 104 against server code
        // "105".
        return localVersionInfo == null || localVersionInfo.getVerCode() < Long.parseLong(resp.getVerCode());
    }

    @Override
    public void onSuccess(BaseResult<VersionInfoResp> result) {
        // An enabled version is processed on a new thread. When the application is a
        // BaseApplication, its shouldShowUpdate can veto the update, and each refusal clears
        // running so later requests are not blocked.
        serverVersion = result.getData();
        // 需要更新
        if (serverVersion.isEnable()) {
            // 应用为BaseApplication时由其决定是否更新
            if (GlobalApp.getApplication() != null && GlobalApp.getApplication() instanceof BaseApplication) {
                if (((BaseApplication) GlobalApp.getApplication()).shouldShowUpdate(serverVersion)) {
                    new Thread(UpdateHelper.this).start();
                } else {
                    running = false;
                }
            } else {
                new Thread(UpdateHelper.this).start();
            }
        } else {
            running = false;
        }
    }

    /**
     * Common end for errors: it removes the saved APK and record, posts event 3 with the Throwable
     * that the dialog shows as its title, and clears running.
     */
    public void onUpdateError(Throwable e) {
        DLog.debug(TAG, e.getMessage());
        deleteApkInfo();
        EventBus.getDefault().post(new UpdateEvent(3, e));
        running = false;
    }

    // 通知安装
    private void notifyInstall() {
        DLog.debug(TAG, "notifyInstall");
        running = false;
        EventBus.getDefault().post(new UpdateEvent(5, serverVersion));
    }

    // 校验MD5(服务器,本地是否一致)
    private boolean verifyApkMd5(VersionInfoResp resp) {
        DLog.debug(TAG, "checkApkMd5");
        String apkMd5 = Md5Utils.getFileMd5(LocalVersionInfo.getApkPath());
        // The server MD5 is the receiver of equals, so a null local hash gives false rather than
        // throwing.
        return resp.getMd5().equals(apkMd5);
    }

    // 删除保存的信息
    private void deleteApkInfo() {
        // Without a saved record nothing is deleted, not even a file left at the APK path.
        if (LocalVersionInfo.read() == null) {
            return;
        }
        FileUtils.deleteFile(new File(LocalVersionInfo.getApkPath()));
        LocalVersionInfo.delete();
        DLog.debug(TAG, "deleteApkInfo");
    }

    @Override
    public boolean onFailure(Throwable e) {
        // Failures of the version check take the same route as download errors.
        super.onFailure(e);
        onUpdateError(e);
        return true;
    }

    @Override
    public boolean onDownloadResult(String downloadUrl, boolean success) {
        return false;
    }

    @Override
    public void onProgress(String downloadUrl, long current, long total) {
        DLog.debug(TAG, "download percent:" + (int) (current / (float) total * 100) + "%");
        // Posts the fraction, not the percentage: 512 of 2048 bytes gives 0.25, which the dialog
        // shows as 25.
        EventBus.getDefault().post(new UpdateEvent(1, (current / (float) total)));
    }

}
