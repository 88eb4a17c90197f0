package com.galvivo.download.aria;

import com.arialyy.aria.core.scheduler.AptM3U8PeerTaskListener;

/**
 * Aria's m3u8 segment listener for AriaDownloadHandler, written by hand in place of the class
 * Aria's annotation processor generates from the @M3U8 methods (found by the name suffix
 * "$$M3U8PeerListenerProxy").
 */
public final class AriaDownloadHandler$$M3U8PeerListenerProxy extends AptM3U8PeerTaskListener {
    private AriaDownloadHandler obj;

    @Override
    public void setListener(Object obj) {
        this.obj = (AriaDownloadHandler) obj;
    }

    @Override
    public void onPeerStart(String url, String savePath, int peerIndex) {
        obj.onPeerStart(url, savePath, peerIndex);
    }

    @Override
    public void onPeerComplete(String url, String savePath, int peerIndex) {
        obj.onPeerComplete(url, savePath, peerIndex);
    }

    @Override
    public void onPeerFail(String url, String savePath, int peerIndex) {
        obj.onPeerFail(url, savePath, peerIndex);
    }
}
