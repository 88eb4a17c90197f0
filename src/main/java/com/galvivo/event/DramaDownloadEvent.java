package com.galvivo.event;

/**
 * Asks the detail page to show the download options of the current drama.
 */
public class DramaDownloadEvent {
}
