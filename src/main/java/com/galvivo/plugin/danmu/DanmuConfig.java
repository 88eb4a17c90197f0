package com.galvivo.plugin.danmu;

/**
 * What the danmu engine shows: the drama and episode title whose danmus play, and how many may
 * be on screen at once (-1 = no limit).
 */
public class DanmuConfig {
    public int dramaId;
    public String dramaTitle;
    public int limit = -1;
}
