package com.galvivo.event;

/**
 * Posted on the EventBus when a torrent task was created, so the torrent list reloads.
 */
public class BtDownloadEvent {
}
