package com.galvivo.download.m3u8;

/**
 * Told by M3U8DownloadParser how the parse goes; called on the parser's thread.
 */
public interface IM3U8ParserListener {

    void onProgress(int current, int total);

    /**
     * @param url the media playlist that lists the segments to download
     */
    void onSuccess(String url);

    void onError(Exception e);
}
