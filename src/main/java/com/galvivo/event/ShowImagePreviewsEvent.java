package com.galvivo.event;

/**
 * Asks the detail page to preview an image, given by its url.
 */
public class ShowImagePreviewsEvent {
    public String images;

    public ShowImagePreviewsEvent(String images) {
        this.images = images;
    }
}
