/*
 * Component provider for a download task engine. It starts its service, reports through an
 * OnThunderListener, and creates, finds, counts and deletes ThunderTaskModel tasks. Tasks can be
 * looked up by id, URL, hash or name, and several methods take a plain string key. It also parses
 * and builds download URLs, adds URL batches and reads torrent metadata from a file path.
 */
package com.galvivo.plugin.provider;

import com.galvivo.plugin.IComponentProvider;
import com.galvivo.plugin.thunder.OnThunderListener;
import com.galvivo.plugin.thunder.ThunderTaskModel;
import com.galvivo.plugin.thunder.TorrentInfo;

import java.util.List;

public interface IThunderProvider extends IComponentProvider {

    void startService();

    void setThunderListener(OnThunderListener listener);

    List<ThunderTaskModel> getAllTasks();

    List<ThunderTaskModel> getTasksByCategory(int category);

    List<ThunderTaskModel> getTasksByState(int states);

    int countTasks(int categories);

    String parseUrl(String url);

    String buildUrl(String seed, int type);

    int addUrls(List<String> urlList);

    TorrentInfo getTorrentInfo(String torrentPath);

    ThunderTaskModel createTask(String url, String alias);

    /**
     * Takes a file name, a referrer URL and cookies on top of the URL and alias that createTask
     * takes.
     */
    ThunderTaskModel createTaskDetailed(String fileName, String url, String alias, String refUrl, String cookies);

    ThunderTaskModel getTaskById(long taskId);

    ThunderTaskModel getTaskByUrl(String url);

    long getTaskIdByUrl(String url);

    boolean isTaskExists(String url);

    String getLocalPath(String url);

    String getTaskName(String url);

    ThunderTaskModel getTaskByHash(String hash);

    ThunderTaskModel getTaskByName(String name);

    String getTaskUrl(String key);

    long getFileSize(String key);

    String getTaskMessage(String key);

    /**
     * Removes a single task identified by key, while stopAllTask stops every task.
     */
    void deleteTask(String key);

    void stopAllTask();
}
