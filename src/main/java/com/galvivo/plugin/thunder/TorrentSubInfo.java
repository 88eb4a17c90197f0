package com.galvivo.plugin.thunder;

/**
 * One file inside a torrent.
 */
public class TorrentSubInfo {
    public int fileIndex;
    public String fileName;
    public String filePath;
    public long fileSize;
}
