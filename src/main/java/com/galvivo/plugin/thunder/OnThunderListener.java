package com.galvivo.plugin.thunder;

/**
 * Told by the torrent engine about its tasks; called on the main thread.
 */
public interface OnThunderListener {

    void onTaskChanged(ThunderTaskModel task);

    void onTaskComplete(ThunderTaskModel task);
}
