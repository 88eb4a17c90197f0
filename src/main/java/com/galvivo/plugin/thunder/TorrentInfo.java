package com.galvivo.plugin.thunder;

/**
 * The content of a torrent: its info hash and the files in it.
 */
public class TorrentInfo {
    public String infoHash;
    public TorrentSubInfo[] subInfos;
}
