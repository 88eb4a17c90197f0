package com.galvivo.module.download;

import com.galvivo.plugin.thunder.ThunderTaskModel;

/**
 * A torrent list screen that ThunderObserver tells about task changes.
 */
public interface IDownloadInterface {

    void onDataChanged(ThunderTaskModel task);

    void onFinishCountChanged();
}
