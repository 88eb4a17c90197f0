package com.galvivo.event;

/**
 * Posted on the EventBus after a download task was created, so the download pages reload.
 */
public class CreateDownloadTaskEvent {
}
