/*
 * Turns a video link into something playable. getUrlType sorts links by prefix into numeric types,
 * and getPlayUrl rewrites the link for its type. For magnet, http-torrent and thunder links,
 * pollTaskStatus waits for the download provider to produce a local torrent file. checkBtDownload
 * then waits until a playable sub-file has enough bytes, and checkNormalDownload does the same for
 * plain links that are forced through the provider. Each waiting step re-posts itself through this
 * Handler once a second, counting down a retry budget that reset reloads from ConfigDownloadBt.
 * Each run ends with exactly one onSuccess or onFailure call to the listener, followed by reset,
 * which also drops the listener and cancels every pending step.
 */
package com.galvivo.utils;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.galvivo.cast.Utils.FileUtil;
import com.galvivo.db.service.DownloadService;
import com.galvivo.global.GlobalConfig;
import com.galvivo.net.NetHelper;
import com.galvivo.net.data.ConfigDownloadBt;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IP2pProvider;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.plugin.thunder.ThunderTaskModel;
import com.galvivo.plugin.thunder.TorrentInfo;
import com.galvivo.plugin.thunder.TorrentSubInfo;
import com.galvivo.utils.debug.DLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Handler subclass, so each polling step runs in handleMessage on the looper of the thread that
 * created the parser; delayed messages are the only way a step repeats.
 */
public class CommonVideoParser extends Handler {
    /**
     * Each of the three codes maps to one polling method in handleMessage, and reset cancels all
     * three.
     */
    private static final int MSG_CHECK_STATUS = 1000; // 检测视频解析状态
    private static final int MSG_CHECK_BT = 1001; // 检测BT状态
    private static final int MSG_CHECK_NORMAL = 1002; // 检测普通链接下载
    private String sourceUrl; // 视频播放路径
    private String resolvedUrl; // 转换后的播放URL
    private String filePath; // BT解析文件路径
    /**
     * Reloaded by reset from isThunderEnable; once the torrent file is ready it decides between
     * waiting for sub-file data (checkBtDownload) and playing the torrent file at once.
     */
    private boolean btFirst = true; // 是否先检测BT下载再播放
    private String logTag = "CommonVideoParser";

    private long taskId; // 视频解析任务ID
    /**
     * Decremented before it is checked, so a configured value of 3 gives three polls: the counter
     * goes 2, 1, 0, and the third poll reports the timeout.
     */
    private int parseRetries; // 视频解析时重试次数
    private int downloadRetries; // 视频下载等待重试次数
    private long pendingTaskId = -1L; // 等待下载的任务ID
    private OnParserListener listener;
    /**
     * Static, so it is shared by every parser; each reset overwrites it with getMinSize()*1024,
     * and the 10 MiB initial value only holds until the first reset.
     */
    public static long sizeThreshold = 1024 * 1024 * 10;
    private ConfigDownloadBt btConfig;
    /**
     * Loaded the same way as btConfig; only its isForceThunder flag is read, in parse,
     * restartDownload and removeStaleTask.
     */
    private ConfigDownloadBt downloadConfig;
    /**
     * Set by the two download checks and read by restartDownload and removeStaleTask; reset does
     * not clear it, so release can still act on it.
     */
    private String currentUrl;

    private IThunderProvider thunderProvider;

    public CommonVideoParser() {
        btConfig = ConfigDownloadBt.load();
        downloadConfig = ConfigDownloadBt.load();
        thunderProvider = ComponentManager.getInstance().getProvider(IThunderProvider.class);
    }

    /*
    directPlay为true时不强制下载，直接播放
     */
    public void parse(boolean directPlay, String url, OnParserListener listener) {
        // With the flag off, the raw link goes straight to onSuccess, with no reset and no type
        // conversion.
        if (!SPConst.flagValue) {
            listener.onSuccess(url);
            return;
        }
        // Must come before the listener is stored, because reset sets it to null and cancels any
        // polls left from an earlier parse; a second parse call therefore abandons the first.
        reset();

        this.sourceUrl = url;
        this.listener = listener;

        int type = getUrlType(sourceUrl);
        resolvedUrl = getPlayUrl(type, url);

        // 磁力、BT、迅雷链接需要先解析
        if (type == 7 || type == 6
                || type == 3) {
            this.listener.onStart(resolvedUrl);
            pollTaskStatus();
        } else {
            // Any other type except local-host links (0) is forced through the provider when the
            // caller allows it and force mode is on; m3u8 links are still played directly.
            if (!directPlay && downloadConfig.isForceThunder()
                    && type != 0
                    && !sourceUrl.contains("m3u8")) {
                // M3U8不强制迅雷下载
                this.listener.onStart(resolvedUrl);
                checkNormalDownload();
            } else {
                // 直接播放
                this.listener.onSuccess(resolvedUrl);
            }
        }
    }

    private void pollTaskStatus() {
        // When no task exists for the link, the value returned by getFileSize(sourceUrl) is taken
        // as the task id.
        taskId = thunderProvider.getTaskIdByUrl(sourceUrl);
        if (taskId == -1L) {
            taskId = thunderProvider.getFileSize(sourceUrl);
        }
        parseRetries--;

        // A message that fires after reset or release finds no listener and stops here.
        if (listener == null) {
            reset();
            return;
        }

        // 检测任务状态
        ThunderTaskModel task = thunderProvider.getTaskById(taskId);
        // Status 2 or an existing local file means the torrent file is ready.
        if (task.getTaskStatus() == 2 || FileUtil.exists(task.getLocalPath())) {

            if (!isPlayable(task.getLocalPath())) {
                listener.onFailure(sourceUrl, "没有可播放文件");
                reset();
                return;
            }
            filePath = task.getLocalPath();

            // A listener that returns true takes over, and the parser neither continues nor
            // resets; the default returns false.
            boolean resolved = listener.onResolved(filePath);
            if (!resolved) {
                if (btFirst) {
                    checkBtDownload(); // BT下载
                } else {
                    // Type 5 sends the local torrent path through the P2P provider's conversion.
                    String playUrl = getPlayUrl(5, filePath);
                    listener.onSuccess(playUrl);
                    reset();
                }
            }
        } else {
            if (parseRetries <= 0) {
                listener.onFailure(sourceUrl, "解析超时啦");
                reset();
            } else {
                sendDelayedMessage(MSG_CHECK_STATUS);
            }
        }
    }

    public static CommonVideoParser newInstance() {
        return new CommonVideoParser();
    }

    private void reset() {
        filePath = null;
        pendingTaskId = -1L;
        btFirst = btConfig.isThunderEnable();
        // The three budgets and the threshold come from btConfig, so a changed config applies from
        // the next run.
        parseRetries = btConfig.getTorrentTime();
        downloadRetries = btConfig.getPlayTime();
        // 检测长度大于多少播放
        sizeThreshold = btConfig.getMinSize() * 1024;

        listener = null;
        removeMessages(MSG_CHECK_BT);
        removeMessages(MSG_CHECK_STATUS);
        removeMessages(MSG_CHECK_NORMAL);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_CHECK_STATUS:
                pollTaskStatus();
                break;
            case MSG_CHECK_BT:
                checkBtDownload();
                break;
            case MSG_CHECK_NORMAL:
                checkNormalDownload();
                break;
        }
    }

    /*
     * 从视频地址获取播放地址
     */
    public static String normalizeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (url.startsWith("cvod")) {
            return decodeCvodUrl(url);
        }
        if (url.contains("torrent")) {
            return url;
        }
        // 无法识别，不支持播放
        return null;
    }

    private static String decodeCvodUrl(String urlStr) {
        urlStr = urlStr.replace("cvod://", "");

        byte[] bytes = Base64.decode(urlStr, Base64.DEFAULT);
        String newUrlStr = new String(bytes);
        String[] urls = newUrlStr.split("\\|\\|");

        // 第一段为1时追加priv参数
        boolean p2p = false;
        if (urls.length > 0) {
            int key = Integer.parseInt(urls[0]);
            p2p = key == 1;
        }
        String url = newUrlStr;
        if (urls.length > 1) {
            url = urls[1] + (p2p ? "&priv=1" : "");
        }
        return GlobalConfig.getInstance()
                .getString("config.p2p.domain", GCDefaultConst.downloadHost)
                + url;
    }

    /**
     * The order of checks matters. Any link starting with "http" and containing "torrent" becomes
     * 6 before the local-host check, so 5 covers only non-http local torrent links. Matching is
     * case-sensitive, and a null link throws.
     */
    public static int getUrlType(String url) {
        if (url.startsWith("magnet")) { // 磁力
            return 7;
        } else if (url.startsWith("cvod")) { // CVOD，需要解析出真实地址
            return 8;
        } else if (url.startsWith("http") && url.contains("torrent")) {
            return 6;
        } else if (url.startsWith("ftp")) {
            return 2;
        } else if (url.startsWith("ed2k://")) {
            return 4;
        } else if (url.startsWith("thunder")) {
            return 3;
        } else if (url.contains(BaseConst.getLocalHost()) && url.contains("torrent")) {
            return 5;
        } else if (url.contains(BaseConst.getLocalHost())) {
            return 0;
        } else {
            return 1;
        }
    }

    /*
      BT 转换
     */
    public void checkBtDownload() {

        // Spent on every call, including calls that go on to fail for other reasons.
        downloadRetries--;
        List<TorrentSubInfo> parseInfos = getPlayableSubInfos(filePath);

        if (listener == null) {
            reset();
            return;
        }

        if (TextUtils.isEmpty(filePath) || !FileUtil.exists(filePath)) {
            listener.onFailure(filePath, "检测到种子为空");
            reset();
            return;
        }
        if (downloadRetries <= 0) {
            listener.onFailure(filePath, "下载视频超时啦");
            reset();
            return;
        }
        if (parseInfos.isEmpty()) {
            listener.onFailure(filePath, "没有可播放文件啦");
            reset();
            return;
        }

        // If no task exists for the torrent path, one is obtained through getFileSize, whose
        // result is used as the task id.
        ThunderTaskModel task = thunderProvider.getTaskByUrl(filePath);
        if (task == null) {
            pendingTaskId = thunderProvider.getFileSize(filePath);
            task = thunderProvider.getTaskById(pendingTaskId);
        }
        currentUrl = filePath;

        DLog.d(logTag, "downloadAndCheckBT download size="
                + task.getDownloadedSize() + " playUrl=" + currentUrl);
        // Status 1 or 2 plus more than sizeThreshold downloaded bytes lets playback start before
        // the download completes.
        if (task.getTaskStatus() == 2 || task.getTaskStatus() == 1) {
            if (task.getDownloadedSize() > sizeThreshold) { // 超过大小阈值才允许播放
                // The first playable sub-file, in the torrent's own order, is the one played.
                String playUrl = thunderProvider.buildUrl(filePath, parseInfos.get(0).fileIndex);
                DLog.d(logTag, "downloadAndCheckBT download size="
                        + task.getDownloadedSize() + " playUrl=" + playUrl);
                listener.onSuccess(playUrl);
                reset();
                return;
            }
        }
        sendDelayedMessage(MSG_CHECK_BT);
    }

    /**
     * For http torrents or in force mode, calls getFileSize again on the last checked link, the
     * same call the checks use to obtain a task.
     */
    public void restartDownload() {
        if (TextUtils.isEmpty(currentUrl)) {
            return;
        }
        int type = getUrlType(currentUrl);
        if(type == 6 || downloadConfig.isForceThunder()) {
            thunderProvider.getFileSize(currentUrl);
        }
    }

    /**
     * Deletes the provider's task only when DownloadService has no record for the link, so a
     * download that is recorded there survives release.
     */
    public void removeStaleTask() {
        if(TextUtils.isEmpty(currentUrl)) {
            return;
        }

        int type = getUrlType(currentUrl);
        if(DownloadService.getRecordByUrl(currentUrl) == null
                && (type == 6 || downloadConfig.isForceThunder())) {
            thunderProvider.deleteTask(currentUrl);
        }
    }

    /**
     * 检测普通视频下载结果，直接播放或者等待下载
     */
    public void checkNormalDownload() {
        // Decremented before the check, so a play time of 1 reports the timeout on the first call
        // without querying the provider.
        downloadRetries--;
        if (downloadRetries <= 0) {
            listener.onFailure(resolvedUrl, "下载视频超时啦");
            reset();
            return;
        }
        ThunderTaskModel task = thunderProvider.getTaskByUrl(resolvedUrl);
        if (task == null) {
            pendingTaskId = thunderProvider.getFileSize(resolvedUrl);
            task = thunderProvider.getTaskById(pendingTaskId);
        }
        // 下载大小超过阈值，且任务处于下载中或已完成时可以播放
        DLog.d(logTag, "downloadAndCheckNormal download size="
                + task.getDownloadedSize() + " =" + resolvedUrl);
        currentUrl = resolvedUrl;

        if (task.getTaskStatus() == 2
                || task.getTaskStatus() == 1) {
            if (task.getDownloadedSize() > sizeThreshold) { // 超过大小阈值才允许播放
                String playUrl = thunderProvider.parseUrl(task.getLocalPath());
                DLog.d(logTag, "downloadAndCheckNormal download size="
                        + task.getDownloadedSize() + " playUrl=" + playUrl);
                listener.onSuccess(playUrl);
                reset();
                return;
            }
        }
        sendDelayedMessage(MSG_CHECK_NORMAL);
    }

    /*
     * 根据链接类型转换为播放地址
     * @param type 类型
     * @param url 链接地址
     * @return 播放地址，出错时返回空字符串
     */
    private String getPlayUrl(int type, String url) {
        // Any exception, such as a failed Base64 decode or a bad cvod flag, makes the result an
        // empty string.
        try {
            IP2pProvider p2PProvider = ComponentManager.getInstance().getProvider(IP2pProvider.class);
            switch (type) {

                case 7: // 磁力链接
                    return url;
                case 8: // CVOD链接
                    String cvodUrl = decodeCvodUrl(url);
                    if (!url.startsWith("http") && p2PProvider != null) {
                        DLog.d("播放方式:BT url=" + cvodUrl);
                        return p2PProvider.getPlayUrl(cvodUrl);
                    } else {
                        return cvodUrl;
                    }
                case 0:
                    return url;
                case 1:
                    return NetHelper.formatUrl(url);
                case 6: // BT链接
                case 5:
                    if (p2PProvider != null) {
                        // Torrent types (6 and 5) are sent through the P2P provider's
                        // getTaskStatus, and its return value becomes the play link.
                        url = p2PProvider.getTaskStatus(url);
                        return url;
                    } else {
                        return url;
                    }
                case 2:
                    return url;
                case 3:
                    // A thunder link is Base64 after its prefix, and two characters are dropped
                    // from each end of the decoded text; a decoded text of 10 characters keeps
                    // characters 2 to 7. Text shorter than 4 characters throws inside the try and
                    // yields "".
                    url = new String(Base64.decode(url.replace("thunder://", ""), Base64.DEFAULT));
                    return url.substring(2, url.length() - 2);
                case 4:
                    // ed2k links leave the switch and are returned unchanged.
                    break;
            }
            return url;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /*
     * 获取链接类型名称
     * @param url 链接地址
     * @return 类型名称
     */
    public static String getTypeLabel(String url) {
        if (TextUtils.isEmpty(url)) {
            return "视频";
        }
        switch (getUrlType(url)) {
            case 7:
                return "磁力";
            case 8:
                return "CVOD";
            case 5:
            case 6:
                return "BT";
            case 3:
                return "迅雷";
            case 2:
                return "FTP";
            case 4:
                return "电驴";
            case 0:
            case 1:
                // Plain and local links are labelled by their file extension in upper case.
                return FileUtil.getExtension(url).toUpperCase();
        }
        return "视频";
    }

    public static boolean isVideoFile(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        url = url.toLowerCase();
        // Matches substrings anywhere in the lowercased link, so "mp4" in a query string counts;
        // only ".rm" must be at the end.
        return url.contains("mp4") ||
                url.contains("rmvb") ||
                url.endsWith(".rm") ||
                url.contains("avi") ||
                url.contains("mkv") ||
                url.contains("3gp") ||
                url.contains("flv") || url.contains("wmv");
    }

    /* 是否是可播放的链接
     *
     * @param url
     * @return
     */
    public static boolean isPlayable(String url) {
        IThunderProvider thunderProvider =
                ComponentManager.getInstance().getProvider(IThunderProvider.class);

        // 提供BT检测能力
        if (url.endsWith("torrent")) {
            TorrentInfo bt = thunderProvider.getTorrentInfo(url);
            if (bt == null) {
                return false;
            }
            if (bt.subInfos == null) {
                return true;
            } else {
                for (int i = 0; i < bt.subInfos.length; i++) {
                    boolean exist = thunderProvider.isTaskExists(bt.subInfos[i].fileName);
                    if (exist) {
                        return true;
                    }
                }
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * 获取可播放的子文件
     *
     * @param path
     * @return
     */
    public List<TorrentSubInfo> getPlayableSubInfos(String path) {

        TorrentInfo bt = thunderProvider.getTorrentInfo(path);

        // 提供BT检测能力
        List<TorrentSubInfo> infos = new ArrayList<>();
        // Unlike isPlayable, a torrent with null subInfos gives an empty list here, which
        // checkBtDownload reports as having nothing playable.
        if (bt != null && bt.subInfos != null) {
            for (int i = 0; i < bt.subInfos.length; i++) {
                if (thunderProvider.isTaskExists(bt.subInfos[i].fileName)) {
                    infos.add(bt.subInfos[i]);
                }
            }
        }
        return infos;
    }

    private void sendDelayedMessage(int delayedMsg) {
        // Removing first keeps at most one pending message of each kind, 1000 ms ahead.
        removeMessages(delayedMsg);
        sendEmptyMessageDelayed(delayedMsg, 1000);
    }

    /**
     * 优先播放类型
     *
     * @param beans 列表
     * @return 返回可以播放的bean，比如磁力
     */
    public static DramaVideosBean pickPlayableBean(List<DramaVideosBean> beans) {
        // With priority 0, returns the first magnet, torrent, ed2k, thunder or cvod entry;
        // otherwise, or when none matches, returns the first entry. An empty list makes get(0)
        // throw IndexOutOfBoundsException.
        ConfigDownloadBt btConfig = ConfigDownloadBt.load();
        // 0=优先磁力、BT、电驴、迅雷、CVOD链接，否则取第一个
        if (btConfig.getPriorityPlay() == 0) {
            for (int i = 0; i < beans.size(); i++) {
                int type = CommonVideoParser.getUrlType(beans.get(i).getPath());
                if (type == 7
                        || type == 6
                        || type == 4
                        || type == 3
                        || type == 8) {
                    return beans.get(i);
                }
            }
        }
        return beans.get(0);
    }

    /**
     * The video of the highest resolution, the first of equal ones; null for an empty list.
     */
    public static DramaVideosBean getMaxVersionVideo(List<DramaVideosBean> beans) {
        DramaVideosBean max = null;
        for (DramaVideosBean bean : beans) {
            // Compares pixel counts: 1920x1080 = 2,073,600 beats 1280x720 = 921,600.
            if (max == null || bean.getWidth() * bean.getHeight() > max.getWidth() * max.getHeight()) {
                max = bean;
            }
        }
        return max;
    }

    public void release() {
        // Must run before reset: it reads currentUrl and the config, and reset then cancels polls
        // and drops the listener.
        removeStaleTask();
        reset();
    }

    /**
     * Every callback has a logging default. Because onResolved returns false by default,
     * pollTaskStatus keeps going after the torrent file is ready.
     */
    public static abstract class OnParserListener {

        // 开始解析地址
        public void onStart(String url) {
            DLog.d("开始解析：" + url);
        }

        // 解析成功地址
        public void onSuccess(String url) {
            DLog.d("解析成功：" + url);
        }

        // 播放地址
        public boolean onResolved(String url) {
            DLog.d("解析成功：" + url);
            return false;
        }

        // 播放出现错误
        public void onFailure(String url, String msg) {
            DLog.d("解析失败：" + url);
        }

    }

}
