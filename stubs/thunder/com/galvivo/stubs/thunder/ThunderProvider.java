// Stand-in for the torrent/magnet download engine behind IThunderProvider (a native engine that is
// not available here). It keeps the tasks added from links, magnets and torrents in memory and
// moves each running task forward on the main thread (a fixed share of a fixed size per tick),
// reporting every change and every finished task to its listener. It transfers no data: a torrent
// is taken to hold one video file, named after the magnet's "dn" or the link's file name.
// The method names follow the app's callers: getFileSize(key) starts a task for the key and returns
// its id, getTaskByName(key) resumes a task, addUrls(urls) removes the tasks of those urls;
// getLocalPath(url) answers the link itself for a link it holds no task for.
package com.galvivo.stubs.thunder;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.plugin.thunder.OnThunderListener;
import com.galvivo.plugin.thunder.ThunderTaskModel;
import com.galvivo.plugin.thunder.TorrentInfo;
import com.galvivo.plugin.thunder.TorrentSubInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ThunderProvider implements IThunderProvider {
    static final long TASK_SIZE = 4L * 1024 * 1024;
    static final long TICK_BYTES = 1024 * 1024;
    static final long TICK_MS = 500;

    private final List<ThunderTaskModel> tasks = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnThunderListener listener;
    private File dir;
    private long nextId = 1;
    private boolean ticking;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            boolean running = false;
            for (ThunderTaskModel task : tasks) {
                if (task.getTaskStatus() != 0 && task.getTaskStatus() != 1) {
                    continue;
                }
                task.setTaskStatus(1);
                task.setDownloadedSize(Math.min(task.getTotalSize(), task.getDownloadedSize() + TICK_BYTES));
                if (task.getDownloadedSize() >= task.getTotalSize()) {
                    task.setTaskStatus(2);
                    if (listener != null) {
                        listener.onTaskComplete(task);
                    }
                } else {
                    running = true;
                }
                if (listener != null) {
                    listener.onTaskChanged(task);
                }
            }
            ticking = running;
            if (running) {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    @Override
    public void init(Context context) {
        dir = new File(context.getFilesDir(), "thunder");
    }

    @Override
    public void startService() {
        handler.post(() -> {
            if (!ticking) {
                ticking = true;
                handler.postDelayed(tick, TICK_MS);
            }
        });
    }

    @Override
    public void setThunderListener(OnThunderListener listener) {
        this.listener = listener;
    }

    @Override
    public List<ThunderTaskModel> getAllTasks() {
        return new ArrayList<>(tasks);
    }

    /**
     * Category 1: finished tasks; 2: tasks not finished yet.
     */
    @Override
    public List<ThunderTaskModel> getTasksByCategory(int category) {
        List<ThunderTaskModel> list = new ArrayList<>();
        for (ThunderTaskModel task : tasks) {
            if ((task.getTaskStatus() == 2) == (category == 1)) {
                list.add(task);
            }
        }
        return list;
    }

    @Override
    public List<ThunderTaskModel> getTasksByState(int state) {
        List<ThunderTaskModel> list = new ArrayList<>();
        for (ThunderTaskModel task : tasks) {
            if (task.getTaskStatus() == state) {
                list.add(task);
            }
        }
        return list;
    }

    @Override
    public int countTasks(int categories) {
        return getTasksByCategory(categories).size();
    }

    @Override
    public String parseUrl(String url) {
        return url;
    }

    /**
     * The local path of file {@code type} of the torrent {@code seed}.
     */
    @Override
    public String buildUrl(String seed, int type) {
        TorrentInfo info = getTorrentInfo(seed);
        if (info.subInfos == null || type < 0 || type >= info.subInfos.length) {
            return seed;
        }
        return info.subInfos[type].filePath;
    }

    @Override
    public int addUrls(List<String> urlList) {
        int removed = 0;
        for (String url : urlList) {
            ThunderTaskModel task = find(url);
            if (task != null && tasks.remove(task)) {
                removed++;
            }
        }
        return removed;
    }

    /**
     * A torrent or magnet task holds one file; anything else has no files.
     */
    @Override
    public TorrentInfo getTorrentInfo(String torrentPath) {
        TorrentInfo info = new TorrentInfo();
        ThunderTaskModel task = find(torrentPath);
        if (task == null || task.getTaskType() != 2) {
            return info;
        }
        TorrentSubInfo subInfo = new TorrentSubInfo();
        subInfo.fileIndex = 0;
        subInfo.fileName = torrentFileName(task.getTaskUrl());
        subInfo.filePath = new File(dir, subInfo.fileName).getPath();
        subInfo.fileSize = task.getTotalSize();
        info.infoHash = infoHash(task.getTaskUrl());
        info.subInfos = new TorrentSubInfo[]{subInfo};
        return info;
    }

    @Override
    public ThunderTaskModel createTask(String url, String alias) {
        return createTaskDetailed(url, url, alias, null, null);
    }

    /**
     * The callers pass the link (or the resolved torrent) first, the original link second, the
     * cover where the referrer goes and the drama (JSON) where the cookies go.
     */
    @Override
    public ThunderTaskModel createTaskDetailed(String fileName, String url, String alias, String refUrl, String cookies) {
        String key = TextUtils.isEmpty(url) ? fileName : url;
        ThunderTaskModel task = find(key);
        if (task != null) {
            return task;
        }
        task = new ThunderTaskModel();
        task.setTaskId(nextId++);
        task.setTaskUrl(key);
        task.setTaskType(isTorrent(key) ? 2 : 1);
        task.setTaskName(TextUtils.isEmpty(alias) ? torrentFileName(key) : alias);
        task.setLocalPath(new File(dir, task.getTaskType() == 2 ? infoHash(key) + ".torrent" : torrentFileName(key)).getPath());
        task.setCover(refUrl);
        task.setDramaJson(cookies);
        task.setVideoId(key);
        task.setTotalSize(TASK_SIZE);
        tasks.add(task);
        startService();
        return task;
    }

    @Override
    public ThunderTaskModel getTaskById(long taskId) {
        for (ThunderTaskModel task : tasks) {
            if (task.getTaskId() == taskId) {
                return task;
            }
        }
        return null;
    }

    @Override
    public ThunderTaskModel getTaskByUrl(String url) {
        return find(url);
    }

    @Override
    public long getTaskIdByUrl(String url) {
        ThunderTaskModel task = find(url);
        return task == null ? -1L : task.getTaskId();
    }

    @Override
    public boolean isTaskExists(String url) {
        if (find(url) != null) {
            return true;
        }
        for (ThunderTaskModel task : tasks) {
            if (task.getTaskType() == 2 && torrentFileName(task.getTaskUrl()).equals(url)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getLocalPath(String url) {
        // a link with no task is handed back as it is (the add dialog offers it for download)
        ThunderTaskModel task = find(url);
        return task == null ? url : task.getLocalPath();
    }

    @Override
    public String getTaskName(String url) {
        ThunderTaskModel task = find(url);
        return task == null ? null : task.getTaskName();
    }

    @Override
    public ThunderTaskModel getTaskByHash(String hash) {
        for (ThunderTaskModel task : tasks) {
            if (task.getTaskType() == 2 && infoHash(task.getTaskUrl()).equalsIgnoreCase(hash)) {
                return task;
            }
        }
        return find(hash);
    }

    /**
     * Resumes the task found by name or link.
     */
    @Override
    public ThunderTaskModel getTaskByName(String name) {
        ThunderTaskModel task = find(name);
        if (task != null && task.getTaskStatus() != 2) {
            task.setTaskStatus(0);
            startService();
        }
        return task;
    }

    @Override
    public String getTaskUrl(String key) {
        ThunderTaskModel task = find(key);
        return task == null ? null : task.getTaskUrl();
    }

    /**
     * Starts (or finds) the task for the link and returns its id.
     */
    @Override
    public long getFileSize(String key) {
        ThunderTaskModel task = getTaskByName(key);
        if (task == null) {
            task = createTask(key, null);
        }
        return task.getTaskId();
    }

    @Override
    public String getTaskMessage(String key) {
        ThunderTaskModel task = find(key);
        return task == null ? torrentFileName(key) : task.getTaskName();
    }

    @Override
    public void deleteTask(String key) {
        ThunderTaskModel task = find(key);
        if (task != null) {
            tasks.remove(task);
        }
    }

    @Override
    public void stopAllTask() {
        for (ThunderTaskModel task : tasks) {
            if (task.getTaskStatus() == 0 || task.getTaskStatus() == 1) {
                task.setTaskStatus(4);
            }
        }
    }

    private ThunderTaskModel find(String key) {
        if (key == null) {
            return null;
        }
        for (ThunderTaskModel task : tasks) {
            if (key.equals(task.getTaskUrl()) || key.equals(task.getLocalPath()) || key.equals(task.getTaskName())) {
                return task;
            }
        }
        return null;
    }

    private static boolean isTorrent(String url) {
        return url.startsWith("magnet:") || url.contains("torrent");
    }

    private static String infoHash(String url) {
        if (url.startsWith("magnet:")) {
            String xt = Uri.parse(url.replace("magnet:?", "magnet://x/?")).getQueryParameter("xt");
            if (xt != null && xt.lastIndexOf(':') >= 0) {
                return xt.substring(xt.lastIndexOf(':') + 1);
            }
        }
        return Integer.toHexString(url.hashCode());
    }

    private static String torrentFileName(String url) {
        if (url.startsWith("magnet:")) {
            String dn = Uri.parse(url.replace("magnet:?", "magnet://x/?")).getQueryParameter("dn");
            return TextUtils.isEmpty(dn) ? infoHash(url) + ".mp4" : dn;
        }
        String name = Uri.parse(url).getLastPathSegment();
        return TextUtils.isEmpty(name) ? infoHash(url) : name;
    }
}
