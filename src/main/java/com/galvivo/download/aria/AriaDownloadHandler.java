/*
 * Wraps the Aria download library as a process-wide singleton. It creates, pauses, resumes,
 * retries and cancels downloads by task id, and relays Aria's task callbacks to registered
 * listeners. getInstance builds the instance and runs init once; init registers this object with
 * Aria's receiver and configures the shared M3U8 option, so useTsSegments must be set before the
 * first getInstance call to take effect. Each control method first classifies the task by its
 * stored url, so m3u8 tasks are reloaded with the same option and ftp tasks go through the ftp
 * loader. The paging queries read Aria's own entity table directly.
 */
package com.galvivo.download.aria;

import android.text.TextUtils;

import com.arialyy.annotations.Download;
import com.arialyy.annotations.M3U8;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.AriaManager;
import com.arialyy.aria.core.common.AbsNormalEntity;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.download.DownloadReceiver;
import com.arialyy.aria.core.download.m3u8.M3U8VodOption;
import com.arialyy.aria.core.processor.IBandWidthUrlConverter;
import com.arialyy.aria.core.processor.IKeyUrlConverter;
import com.arialyy.aria.core.processor.IVodTsUrlConverter;
import com.arialyy.aria.core.task.DownloadTask;
import com.arialyy.aria.orm.DbEntity;
import com.arialyy.aria.util.ALog;
import com.arialyy.aria.util.CheckUtil;
import com.galvivo.downloader.R;
import com.galvivo.utils.BaseConst;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.encrypt.Md5Utils;
import com.galvivo.utils.file.FileUtils;
import com.galvivo.utils.utils.StringUtils;
import com.galvivo.views.widgets.CommonToast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class AriaDownloadHandler {
  /**
   * Aria receiver bound to this instance in init; it delivers the annotated callbacks below and
   * loads tasks by url or id.
   */
  private DownloadReceiver downloadReceiver;

  public AriaManager ariaManager;

  /**
   * Listeners are notified in insertion order by dispatchToListeners; duplicates are allowed, so a
   * listener added twice gets each event twice.
   */
  private List<OnTaskChangedListener> listeners = new ArrayList<>();

  private static AriaDownloadHandler instance;
  /**
   * One option object is shared by every m3u8 create and control call, so changes made to it in
   * createDownload also apply to later pause, resume, retry and cancel calls.
   */
  private static M3U8VodOption m3u8Option = new M3U8VodOption();

  /**
   * When true, the option is told to merge and the saved file gets a .ts suffix; when false, an
   * index file is generated and the suffix is .m3u8.
   */
  public static boolean useTsSegments = false;

  private String logTag = "AriaDownloadHandler";

  // The converters below turn relative urls from the m3u8 playlist into absolute ones
  public static IBandWidthUrlConverter bandWidthUrlConverter = (baseUrl, bandWidthUrl) -> {
    // Urls that already start with http (which includes https) are returned unchanged, as are
    // empty ones. Root-relative urls get the root of the playlist url; others are resolved against
    // its folder. For example, a base ending in /v/index.m3u8 with entry hi/list.m3u8 gives a url
    // ending in /v/hi/list.m3u8.
    if (!TextUtils.isEmpty(bandWidthUrl) && !bandWidthUrl.startsWith("http")) {
      String domain = StringUtils.getRootUrl(baseUrl);
      if (!TextUtils.isEmpty(domain) && bandWidthUrl.startsWith("/")) {
        bandWidthUrl = domain + bandWidthUrl;
      }else {
        // When baseUrl has no slash, lastIndexOf gives -1 and the prefix is empty, so the entry
        // comes back unchanged.
        bandWidthUrl = baseUrl.substring(0, baseUrl.lastIndexOf("/") + 1) + bandWidthUrl;
      }
    }
    return bandWidthUrl;
  };
  public static IKeyUrlConverter keyUrlConverter = (m3u8Url, tsListUrl, keyUrl) -> {
    // Same resolution as the bandwidth converter, based on the m3u8 url; tsListUrl is not used.
    if (!TextUtils.isEmpty(keyUrl) && !keyUrl.startsWith("http")) {
      String domain = StringUtils.getRootUrl(m3u8Url);
      if (!TextUtils.isEmpty(domain) && keyUrl.startsWith("/")) {
        keyUrl = domain + keyUrl;
      }else {
        keyUrl = m3u8Url.substring(0, m3u8Url.lastIndexOf("/") + 1) + keyUrl;
      }
    }
    return keyUrl;
  };
  public static IVodTsUrlConverter vodTsUrlConverter = (m3u8Url, tsUrls) -> {
    List<String> newUrls = new ArrayList<>();
    // The root is computed once for the whole list, and each segment is resolved like the other
    // converters. The output keeps the input's order and size.
    String rootUrl = StringUtils.getRootUrl(m3u8Url);
    for (String url : tsUrls) {
      if (!url.startsWith("http")) {
        if (!TextUtils.isEmpty(rootUrl) && url.startsWith("/")) {
          url = rootUrl + url;
        }else {
          url = m3u8Url.substring(0, m3u8Url.lastIndexOf("/") + 1) + url;
        }
      }
      newUrls.add(url);
    }
    return newUrls;
  };

  /**
   * Init runs only on the first call, so later callers get the already registered receiver.
   */
  public static AriaDownloadHandler getInstance() {
    if (null == instance) {
      instance = new AriaDownloadHandler();
      instance.init();
    }
    return instance;
  }

  public void init() {
    ariaManager = Aria.get(GlobalApp.getContext());
    ariaManager.getAppConfig().setNetCheck(true);
    // Registering lets Aria call this object's @Download and @M3U8 annotated methods; unregister
    // undoes it.
    downloadReceiver = Aria.download(this);
    downloadReceiver.register();

    // The option is configured once here, so changing useTsSegments afterwards does not change
    // merging or index generation, though the suffix chosen in createDownload still follows it.
    m3u8Option.merge(useTsSegments);
    m3u8Option.setVodTsUrlConvert(vodTsUrlConverter);
    m3u8Option.setKeyUrlConverter(keyUrlConverter);
    m3u8Option.setBandWidthUrlConverter(bandWidthUrlConverter);
    if (!useTsSegments) {
      m3u8Option.generateIndexFile();
    }
    SSLSocketFactory.getSocketFactory().setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
  }

  public void addListener(OnTaskChangedListener listener) {
    listeners.add(listener);
  }

  public void removeListener(OnTaskChangedListener listener) {
    listeners.remove(listener);
  }

  public void pauseTask(long taskId) {
    // Type 1 (m3u8) is loaded with the shared option, type 2 (ftp) through loadFtp, and anything
    // else as a plain load. Resume, retry and cancel use the same dispatch.
    int type = getTaskType(taskId);
    switch (type) {
      case 1:
        downloadReceiver.load(taskId).m3u8VodOption(m3u8Option).ignoreCheckPermissions().stop();
        break;
      case 2:
        downloadReceiver.loadFtp(taskId).ignoreCheckPermissions().stop();
        break;
      default:
        downloadReceiver.load(taskId).ignoreCheckPermissions().stop();
        break;
    }
  }

  public void resumeTask(long taskId) {
    // Forced resume; createDownload uses the non-forced overload for newly created tasks.
    resumeTask(taskId, true);
  }

  public void resumeTask(long taskId, boolean isForce) {
    int type = getTaskType(taskId);
    switch (type) {
      case 1:
        downloadReceiver.load(taskId).m3u8VodOption(m3u8Option).ignoreCheckPermissions().resume(isForce);
        break;
      case 2:
        downloadReceiver.loadFtp(taskId).ignoreCheckPermissions().resume(isForce);
        break;
      default:
        downloadReceiver.load(taskId).ignoreCheckPermissions().resume(isForce);
        break;
    }
  }

  public void retryTask(long taskId) {
    int type = getTaskType(taskId);
    switch (type) {
      case 1:
        downloadReceiver.load(taskId).m3u8VodOption(m3u8Option).ignoreCheckPermissions().reTry();
        break;
      case 2:
        downloadReceiver.loadFtp(taskId).ignoreCheckPermissions().reTry();
        break;
      default:
        downloadReceiver.load(taskId).ignoreCheckPermissions().reTry();
        break;
    }
  }

  @Download.onWait
  void handleWait(DownloadTask task) {
    // Aria invokes each annotated handler below. Each maps its callback to one AriaTaskStatus and
    // hands the task unchanged to every listener.
    dispatchToListeners(listener -> listener.onTaskChanged(AriaTaskStatus.onWait, task));
  }

  @Download.onPre
  protected void handlePre(DownloadTask task) {
    dispatchToListeners(listener -> listener.onTaskChanged(AriaTaskStatus.onPre, task));
  }

  @Download.onTaskStart
  void handleTaskStart(DownloadTask task) {
    dispatchToListeners(listener -> listener.onTaskChanged(AriaTaskStatus.onTaskStart, task));
  }

  @Download.onTaskRunning
  protected void handleTaskRunning(DownloadTask task) {
    dispatchToListeners(listener -> listener.onTaskChanged(AriaTaskStatus.onTaskRunning, task));
  }

  @Download.onTaskResume
  void handleTaskResume(DownloadTask task) {
    dispatchToListeners(listener -> listener.onTaskChanged(AriaTaskStatus.onTaskResume, task));
  }

  @Download.onTaskStop
  void handleTaskStop(DownloadTask task) {
    dispatchToListeners(listener -> listener.onTaskChanged(AriaTaskStatus.onTaskStop, task));
  }

  @Download.onTaskCancel
  void handleTaskCancel(DownloadTask task) {
    dispatchToListeners(listener -> listener.onTaskChanged(AriaTaskStatus.onTaskCancel, task));
  }

  @Download.onTaskFail
  void handleTaskFail(DownloadTask task) {
    dispatchToListeners(listener -> listener.onTaskChanged(AriaTaskStatus.onTaskFail, task));
  }

  @Download.onTaskComplete
  void handleTaskComplete(DownloadTask task) {
    dispatchToListeners(listener -> listener.onTaskChanged(AriaTaskStatus.onTaskComplete, task));
  }

  @M3U8.onPeerStart
  void onPeerStart(String url, String savePath, int peerIndex) {
    // Per-segment m3u8 events are only logged or ignored, never passed to listeners.
    ALog.d(logTag, "peer start, path: " + savePath + ", index: " + peerIndex);
  }

  @M3U8.onPeerComplete
  void onPeerComplete(String url, String savePath, int peerIndex) {
  }

  @M3U8.onPeerFail
  void onPeerFail(String url, String savePath, int peerIndex) {
    ALog.d(logTag, "peer fail, path: " + savePath + ", index: " + peerIndex);
  }

  public DownloadEntity findFirstEntity(String url) {
    // createDownload treats a null result or an entity with id -1 as meaning no task exists yet.
    return downloadReceiver.getFirstDownloadEntity(url);
  }

  public void cancelTask(long taskId) {
    int type = getTaskType(taskId);
    switch (type) {
      case 1:
        downloadReceiver.load(taskId).m3u8VodOption(m3u8Option).ignoreCheckPermissions().cancel(true);
        break;
      case 2:
        downloadReceiver.loadFtp(taskId).ignoreCheckPermissions().cancel(true);
        break;
      default:
        downloadReceiver.load(taskId).ignoreCheckPermissions().cancel(true);
        break;
    }
  }

  public void cancelAllTasks() {
    // Each entity is cancelled by id, so its type is detected again per task; a null list means
    // there is nothing to cancel.
    List<DownloadEntity> datas = downloadReceiver.getTaskList();
    if (null == datas) {
      return;
    }
    for (int i = 0; i < datas.size(); i++) {
      DownloadEntity entity = datas.get(i);
      cancelTask(entity.getId());
    }
  }

  public void resumeAllTasks() {
    downloadReceiver.resumeAllTask();
  }

  public void unregister() {
    downloadReceiver.unRegister();
  }

  public void createDownload(String url, String fileName, String ext) {
    try {
      // Slashes would add folder levels to the save path, so they become dashes; for example "a/b"
      // becomes "a-b".
      fileName = fileName.replace("/", "-");
      // Aria checks that it can create the file, which fails while the folder is missing.
      FileUtils.createDirs(BaseConst.getDownloadDir());
      DownloadEntity entity = downloadReceiver.getFirstDownloadEntity(url);

      // There are three outcomes. A completed entity is left alone, a missing or unsaved (id -1)
      // entity gets a new task, and any other existing entity is force-resumed.
      if (entity != null && entity.isComplete()) {
        // already finish download
        return;
      }

      if (entity == null || entity.getId() == -1L) {
        // create a new download
        if (url.startsWith("ftp")) {
          // The save path is the download dir plus the cleaned name, an underscore, the url's MD5
          // and the url's extension. Two urls sharing a name therefore still get distinct files.
          long taskId =
              downloadReceiver
                  .loadFtp(
                      url)
                  .setFilePath(BaseConst.getDownloadDir() + "/" + fileName + "_" + Md5Utils.md5(url) + "." + FileUtils.getFileExtension(url))
                  .ignoreCheckPermissions()
                  .setExtendField(ext)
                  .create();
          // create returns -1 when Aria does not accept the task; only then is the ftp failure
          // toast shown instead of saving and starting the task.
          if (taskId != -1L) {
            downloadReceiver.loadFtp(taskId).ignoreCheckPermissions().save();
            resumeTask(taskId, false);
          }else {
            CommonToast.getInstance().showToast(GlobalApp.getString2(R.string.aria_download_ftp_fail));
          }
        }else if (url.toLowerCase().endsWith("m3u8")) {
          // Default url conversion is turned off on the shared option, so the converters set in
          // init handle relative playlist urls.
          m3u8Option.setUseDefConvert(false);
          // Each m3u8 download gets its own folder named after the file, holding the MD5-named
          // output.
          FileUtils.createDirs(BaseConst.getDownloadDir() + "/" + fileName + "/");
          long taskId =
              downloadReceiver
                  .load(
                      url)
                  .m3u8VodOption(m3u8Option)
                  .setFilePath(
                      BaseConst.getDownloadDir() + "/" + fileName + "/" + Md5Utils.md5(url) + (useTsSegments ? ".ts" : ".m3u8"))
                  .setExtendField(ext)
                  .ignoreCheckPermissions()
                  .create();
          // The new task is saved, then started without forcing.
          downloadReceiver.load(taskId).ignoreCheckPermissions().save();
          resumeTask(taskId, false);
        }else {
          // Plain downloads use the same name_MD5.ext path as ftp and reset any earlier state
          // before creating.
          long taskId =
              downloadReceiver
                  .load(
                      url)
                  .setFilePath(BaseConst.getDownloadDir() + "/" + fileName + "_" + Md5Utils.md5(url) + "." + FileUtils.getFileExtension(url))
                  .resetState()
                  .setExtendField(ext)
                  .ignoreCheckPermissions()
                  .create();
          downloadReceiver.load(taskId).ignoreCheckPermissions().save();
          resumeTask(taskId, false);
        }
      }else {
        // already record has task
        resumeTask(entity.getId());
      }
    }catch (Exception e) {
      // Any failure is printed and swallowed, so callers get no signal that the download was not
      // created.
      e.printStackTrace();
    }
  }

  public List<DownloadEntity> getCompleteTasks() {
    return downloadReceiver.getAllCompleteTask();
  }

  public int getCompleteTaskCount() {
    List<DownloadEntity> entityList = downloadReceiver.getAllCompleteTask();
    // A null list from Aria counts as zero.
    if (entityList == null) {
      return 0;
    }
    return entityList.size();
  }

  public List<DownloadEntity> getRunningTasks() {
    return downloadReceiver.getDRunningTask();
  }
  public List<DownloadEntity> findUncompletePage(int maxId, int maxResult) {
    CheckUtil.checkPageParams(maxId, maxResult);
    // The placeholders bind to the two strings after the query: top-level entities (isGroupChild
    // false) with a non-empty path and isComplete false, newest row first. The paging values pass
    // through unchanged after CheckUtil's check.
    String[] findStrs = new String[]{"isGroupChild=? and downloadPath!='' and isComplete=? order by rowid desc", "false", "false"};
    return DbEntity.findDatas(DownloadEntity.class, maxId, maxResult, findStrs);
  }

  public List<DownloadEntity> findCompletePage(int maxId, int maxResult) {
    CheckUtil.checkPageParams(maxId, maxResult);
    // Same query as findUncompletePage, but with isComplete bound to true.
    String[] findStrs = new String[]{"isGroupChild=? and downloadPath!='' and isComplete=? order by rowid desc", "false", "true"};
    return DbEntity.findDatas(DownloadEntity.class, maxId, maxResult, findStrs);
  }

  private int getTaskType(long taskId) {
    AbsNormalEntity entity = downloadReceiver.load(taskId).getEntity();
    // A null url falls back to the plain type 0. The checks are case-insensitive, so a url
    // starting with FTP gives 2 and one ending in .M3U8 gives 1.
    if (entity.getUrl() == null) return 0;
    if (entity.getUrl().toLowerCase().startsWith("ftp")) {
      return 2;
    }else if (entity.getUrl().toLowerCase().endsWith("m3u8")) {
      return 1;
    }else {
      return 0;
    }
  }

  private void dispatchToListeners(Consumer consumer) {
    // Listeners are called in the order they were added.
    for (int i = 0; i < listeners.size(); i++) {
      consumer.accept(listeners.get(i));
    }
  }

  /**
   * dispatchToListeners takes this callback shape, so each annotated handler passes one lambda
   * instead of repeating the loop.
   */
  public interface Consumer {
    void accept(OnTaskChangedListener listener);

  }

  public interface OnTaskChangedListener {
    void onTaskChanged(AriaTaskStatus status, DownloadTask task);

  }

  public enum AriaTaskStatus {
    onWait,
    onPre,
    onTaskStart,
    onTaskRunning,
    onTaskResume,
    onTaskStop,
    onTaskCancel,
    onTaskFail,
    onTaskComplete,
  }
}
