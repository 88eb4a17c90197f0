/*
 * Collects a torrent's video entries through the thunder provider and lists their file names in a
 * dialog titled with url. If the provider is missing, has no info for localPath, or no entry
 * passes the video-file check, a toast shows and no dialog opens. A pick becomes a play address,
 * which goes to the listener if one is given, else to ActivityHorizontalPlayer.
 */
package com.galvivo.views.download;

import android.app.AlertDialog;
import android.content.Context;

import com.galvivo.module.player.ActivityHorizontalPlayer;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.plugin.thunder.TorrentInfo;
import com.galvivo.plugin.thunder.TorrentSubInfo;
import com.galvivo.utils.CommonVideoParser;
import com.galvivo.views.widgets.CommonToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the video files of a torrent; picking one plays it: from disk once the task is finished,
 * otherwise through the engine's play url while it downloads.
 */
public class DialogThunderSelector {

    public interface OnSelectListener {
        void onSelected(String playUrl, String localPath);
    }

    public static void show(Context context, boolean finished, String url, String localPath) {
        show(context, finished, url, localPath, null);
    }

    /**
     * Without a listener the picked file opens in the horizontal player.
     */
    public static void show(Context context, boolean finished, String url, String localPath,
                            OnSelectListener listener) {
        IThunderProvider provider = ComponentManager.getInstance().getProvider(IThunderProvider.class);
        TorrentInfo info = provider == null ? null : provider.getTorrentInfo(localPath);
        final List<TorrentSubInfo> videos = new ArrayList<>();
        if (info != null && info.subInfos != null) {
            for (TorrentSubInfo subInfo : info.subInfos) {
                if (CommonVideoParser.isVideoFile(subInfo.fileName)) {
                    videos.add(subInfo);
                }
            }
        }
        if (videos.isEmpty()) {
            CommonToast.showToast("未检测到媒体文件！");
            return;
        }
        // names keeps the order of videos, so the index of a pick addresses the same entry in
        // both.
        String[] names = new String[videos.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = videos.get(i).fileName;
        }
        new AlertDialog.Builder(context)
                .setTitle(url)
                .setItems(names, (dialog, which) -> {
                    TorrentSubInfo picked = videos.get(which);
                    // This is reached only when videos is non-empty, which needs a provider, so
                    // provider is non-null here. A finished task plays the file's path on disk; an
                    // unfinished one plays the url built from localPath and the file's index.
                    String playUrl = finished ? picked.filePath : provider.buildUrl(localPath, picked.fileIndex);
                    if (listener != null) {
                        listener.onSelected(playUrl, picked.filePath);
                    } else {
                        ActivityHorizontalPlayer.start(context, playUrl, picked.fileName);
                    }
                    dialog.dismiss();
                })
                .show();
    }
}
