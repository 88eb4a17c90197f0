/*
 * A progress dialog that turns a drama link into a Thunder download task through IThunderProvider,
 * and can also resolve a task's file for playback. Both buttons are hidden, so the parser
 * callbacks close the dialog. In addThunderTask, onResolved recreates the task for a hash under a
 * readable path taken from the torrent's file list. onSuccess creates a task from the parsed
 * result directly, and both paths open FragmentThunder. selectDownloadFile either opens the file
 * selector for a resolved task or plays the parsed result.
 */
package com.galvivo.views.download;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.galvivo.bird.R;
import com.galvivo.module.download.FragmentThunder;
import com.galvivo.module.player.ActivityHorizontalPlayer;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.plugin.thunder.ThunderTaskModel;
import com.galvivo.plugin.thunder.TorrentInfo;
import com.galvivo.plugin.thunder.TorrentSubInfo;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.CommonVideoParser;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.file.FileUtils;
import com.galvivo.views.SampleDialog;
import com.galvivo.views.widgets.CommonToast;

public class DialogThunderDetector extends SampleDialog implements SampleDialog.OnDialogListener {

    /**
     * Assigned in initViews; every task method below uses it, so initViews must have run first.
     */
    private IThunderProvider thunderProvider;

    public DialogThunderDetector(@NonNull Context context) {
        super(context);
    }

    /**
     * Returns the first sub-file path that is a video. With no video, it returns the first file's
     * path, or "" if that path is empty. With missing torrent info or no files, the hash comes
     * back unchanged. For example, files [a.txt, b.mp4] give b.mp4, and [a.txt] gives a.txt.
     */
    private String findVideoPath(String hash) {
        TorrentInfo torrentInfo = thunderProvider.getTorrentInfo(hash);
        if (torrentInfo != null && torrentInfo.subInfos != null && torrentInfo.subInfos.length != 0) {
            TorrentSubInfo[] subInfos = torrentInfo.subInfos;
            for (int i = 0; i < subInfos.length; ++i) {
                if (CommonVideoParser.isVideoFile(subInfos[i].filePath)) {
                    return subInfos[i].filePath;
                }
            }
            // 没有视频文件时取第一个文件
            if (!TextUtils.isEmpty(subInfos[0].filePath))
                hash = subInfos[0].filePath;
            else
                hash = "";
        }
        return hash;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void initViews() {
        thunderProvider = ComponentManager.getInstance().getProvider(IThunderProvider.class);
        super.initViews();
        setTitleText("下载提示");
        setContentText("正在获取下载信息…");
        setListener(this);
        viewHolder.cancelButton.setVisibility(View.GONE);
        // With no buttons, the dialog closes only from the parser callbacks.
        viewHolder.submitButton.setVisibility(View.GONE);
    }

    public DialogThunderDetector display() {
        // Returns this so calls can chain as display().startTask(...).
        show();
        return this;
    }

    public DialogThunderDetector startTask(final DramaBean drama, final DramaVideosBean video, final String url) {
        // A missing drama or empty video list only toasts; the dialog is left showing.
        if (drama == null || drama.getVideos() == null || drama.getVideos().isEmpty()) {
            CommonToast.showToast("未检测到下载地址！");
            return this;
        }
        // An unsupported format shows a message in the dialog and creates no task.
        if (!BirdFormatUtils.isFormatSupported(url)) {
            setTitleText("下载提示");
            setContentText(GlobalApp.getString2(R.string.format_play_not_support_tips));
        } else {
            // The URL serves as both the parse input and the file name; the thumbnail is null when
            // the drama has no cover image.
            addThunderTask(url, url, drama.getName(), drama.getCoverImage() != null ? drama.getCoverImage().getThumbnailPath() : null, BirdFormatUtils.formatDownloadInfo(drama, video));
        }
        return this;
    }

    public void addThunderTask(String url, final String fileName, final String taskName, final String thumbnail, final String referUrl) {
        CommonVideoParser.newInstance().parse(true, url, new CommonVideoParser.OnParserListener() {

            @Override
            public void onFailure(String url, String msg) {
                super.onFailure(url, msg);
                dismiss();
                CommonToast.showToast("下载种子出错！");
            }

            @Override
            public boolean onResolved(String hash) {
                // The toast is only a warning; the task is still created below.
                if (!CommonVideoParser.isPlayable(hash))
                    CommonToast.showToast("未检测到媒体文件！");
                // Any existing task for this hash is deleted before it is recreated with the
                // chosen path.
                thunderProvider.deleteTask(hash);
                String path = taskName;
                // taskName is kept unless it is empty or a magnet link. In that case the torrent's
                // video path is used, falling back to taskName when the lookup yields nothing.
                if (TextUtils.isEmpty(path) || path.startsWith("magnet:?")) {
                    path = findVideoPath(hash);
                    if (TextUtils.isEmpty(path))
                        path = taskName;
                }
                thunderProvider.createTaskDetailed(hash, fileName, path, thumbnail, referUrl);
                FragmentThunder.start(getContext());
                dismiss();
                return true;
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                dismiss();
                // The parsed result becomes the task source, with taskName used as is.
                thunderProvider.createTaskDetailed(result, fileName, taskName, thumbnail, referUrl);
                FragmentThunder.start(getContext());
            }
        });
    }

    public void selectDownloadFile(String url) {
        CommonVideoParser.newInstance().parse(false, url, new CommonVideoParser.OnParserListener() {
            // Set in onResolved so onSuccess can title the player with it; it stays null if
            // onSuccess comes first.
            private String resolvedPath;

            @Override
            public void onFailure(String url, String msg) {
                super.onFailure(url, msg);
                dismiss();
            }

            @Override
            public boolean onResolved(String hash) {
                resolvedPath = hash;
                String torrent = thunderProvider.getTaskUrl(hash);
                ThunderTaskModel model = thunderProvider.getTaskByHash(hash);
                // Passes whether the task's type equals 2, plus the resolved path and the task
                // URL.
                DialogThunderSelector.show(getContext(), model.getTaskType() == 2, resolvedPath, torrent);
                return true;
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                dismiss();
                // Plays the parsed result, titled with the file name taken from the resolved path.
                ActivityHorizontalPlayer.start(getContext(), result, FileUtils.getFileName(resolvedPath));
            }
        });
    }

    @Override
    public void onResult(boolean confirmed) {
        // Any button result simply closes the dialog.
        dismiss();
    }
}
