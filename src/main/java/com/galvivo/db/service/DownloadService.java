package com.galvivo.db.service;

import com.galvivo.download.db.XDownloadInfo;
import com.galvivo.download.db.XDownloadService;

/**
 * Download records, kept by XDownloadService; a download task's key is its url.
 */
public class DownloadService {
    /**
     * The recorded download of this url, or null when there is none.
     */
    public static XDownloadInfo getRecordByUrl(String url) {
        return XDownloadService.getInstance().getDownloadInfo(url);
    }
}
