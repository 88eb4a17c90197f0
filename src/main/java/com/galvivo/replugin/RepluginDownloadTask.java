/*
 * Downloads or copies one plugin file in the background and reports progress and the final outcome
 * to RepluginDownloadManager. The static download method prepares the target file and the source,
 * then runs a new instance on a shared thread pool. Each instance keeps its PluginInstallTask, so
 * every report names it.
 */
package com.galvivo.replugin;

import com.galvivo.net.NetHelper;
import com.galvivo.net.download.sample.SimpleDownloadTask;
import com.galvivo.net.download.sample.SimpleDownloader;
import com.galvivo.plugin.replugin.PluginInstallTask;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.encrypt.Md5Utils;
import com.galvivo.utils.file.FileUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 插件下载
 */
public class RepluginDownloadTask extends SimpleDownloadTask {

    private static ExecutorService executor;
    private PluginInstallTask task;

    public RepluginDownloadTask(String url, String filePath) {
        super(GlobalApp.getContext(), url, filePath);
    }

    private void setTask(PluginInstallTask task) {
        this.task = task;
    }

    /**
     * The pool is created on the first call; the method is synchronized so that two first calls
     * cannot create two pools.
     */
    public synchronized static void download(PluginInstallTask task) {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }

        File downloadFile = getDownloadFile(task);
        // Any earlier file for the same key is deleted first, because the path depends only on the
        // key.
        FileUtils.deleteFile(downloadFile);

        String downloadPath = task.getPath();

        // Paths starting with xn: are kept as they are, so doInBackground can copy them from
        // assets.
        if (!task.getPath().startsWith("xn:")) {
            downloadPath = NetHelper.getFullUrl(task.getPath());
        }

        RepluginDownloadTask downloadTask = new RepluginDownloadTask(downloadPath, downloadFile.getPath());
        downloadTask.setTask(task);
        downloadTask.executeOnExecutor(executor);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        boolean isSuccess = false;
        SimpleDownloader downloader = new SimpleDownloader(context);
        try {
            // Example: xn:plugin/a.apk is copied from the asset plugin/a.apk into the directory
            // and file name obtained by splitting filePath at its last slash.
            if (url.startsWith("xn:")) {
                String plugUrl = url.replace("xn:", "");
                String dir = filePath.substring(0, filePath.lastIndexOf("/"));
                String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
                FileUtils.copyAsset(context, plugUrl, dir, fileName);
            } else {
                downloader.download(url, filePath, this);
            }
            // Reached only if neither branch threw, so any exception reports failure.
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    @Override
    public void onProgress(String srcUrl, long downloadBytes, long totalBytes) {
        super.onProgress(srcUrl, downloadBytes, totalBytes);

        RepluginDownloadManager.getInstance().notifyProgress(task, downloadBytes, totalBytes);
    }

    @Override
    protected void onPostExecute(Boolean isSuccess) {
        super.onPostExecute(isSuccess);

        if (isSuccess) {
            RepluginDownloadManager.getInstance().notifySuccess(task);
        } else {
            RepluginDownloadManager.getInstance().notifyError(task, new Exception("下载插件出错"));
        }
    }

    public static File getDownloadFile(PluginInstallTask task) {
        String filePath = GlobalApp.getContext().getExternalCacheDir().getPath() + "/plugin_download/";
        FileUtils.createDirs(filePath);

        // Example: key a maps to the external cache's plugin_download folder plus the MD5 result
        // for a plus .apk, so the same key always maps to the same file.
        filePath += Md5Utils.md5(task.getKey()) + ".apk";
        return new File(filePath);
    }
}
