package com.galvivo.adv.event;

/**
 * Asks the screen in front to confirm and start the download of an ad's file (data: its url).
 */
public class DownloadEvent {
    public final String data;

    public DownloadEvent(String data) {
        this.data = data;
    }
}
