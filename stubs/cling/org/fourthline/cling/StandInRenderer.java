// Part of the stand-in for the Cling UPnP/DLNA library: the one media renderer on the stand-in
// network, which a search finds. It plays nothing; it keeps a renderer's state: the media set,
// stopped / playing / paused, the position (advancing with the clock while playing, back to
// stopped at the end of its stand-in media length), the volume and mute.
package org.fourthline.cling;

import android.os.SystemClock;

import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.DeviceType;
import org.fourthline.cling.model.meta.RemoteDevice;

public class StandInRenderer extends RemoteDevice {

    public static final String NO_MEDIA_PRESENT = "NO_MEDIA_PRESENT";
    public static final String STOPPED = "STOPPED";
    public static final String PLAYING = "PLAYING";
    public static final String PAUSED_PLAYBACK = "PAUSED_PLAYBACK";

    /** Every media set is taken to last this long, as nothing is decoded. */
    public static final long MEDIA_DURATION_MS = 5 * 60 * 1000;

    private static StandInRenderer instance;

    private String uri;
    private String title;
    private String transportState = NO_MEDIA_PRESENT;
    private long positionMs;
    private long playingSinceMs;
    private long volume = 50;
    private boolean mute;

    private StandInRenderer() {
        super(new DeviceType("MediaRenderer", 1), new DeviceDetails("Stand-in Renderer"));
    }

    public static synchronized StandInRenderer get() {
        if (instance == null) {
            instance = new StandInRenderer();
        }
        return instance;
    }

    public synchronized void setMedia(String uri, String title) {
        if (uri == null || uri.isEmpty()) {
            throw new IllegalStateException("No media URI");
        }
        this.uri = uri;
        this.title = title;
        transportState = STOPPED;
        positionMs = 0;
    }

    public synchronized void play() {
        if (uri == null) {
            throw new IllegalStateException("No media");
        }
        if (!PLAYING.equals(getTransportState())) {
            playingSinceMs = SystemClock.uptimeMillis();
            transportState = PLAYING;
        }
    }

    public synchronized void pause() {
        if (!PLAYING.equals(getTransportState())) {
            throw new IllegalStateException("Not playing");
        }
        positionMs = getPositionMs();
        transportState = PAUSED_PLAYBACK;
    }

    public synchronized void seek(long targetMs) {
        if (uri == null) {
            throw new IllegalStateException("No media");
        }
        positionMs = Math.max(0, Math.min(targetMs, MEDIA_DURATION_MS));
        playingSinceMs = SystemClock.uptimeMillis();
    }

    public synchronized void stop() {
        transportState = uri == null ? NO_MEDIA_PRESENT : STOPPED;
        positionMs = 0;
    }

    public synchronized long getPositionMs() {
        if (PLAYING.equals(transportState)) {
            long now = SystemClock.uptimeMillis();
            long position = positionMs + now - playingSinceMs;
            if (position >= MEDIA_DURATION_MS) {
                transportState = STOPPED;
                positionMs = 0;
                return 0;
            }
            return position;
        }
        return positionMs;
    }

    public synchronized long getDurationMs() {
        return uri == null ? 0 : MEDIA_DURATION_MS;
    }

    public synchronized String getTransportState() {
        getPositionMs();
        return transportState;
    }

    public synchronized String getUri() {
        return uri;
    }

    public synchronized String getTitle() {
        return title;
    }

    public synchronized void setVolume(long volume) {
        this.volume = Math.max(0, Math.min(volume, 100));
    }

    public synchronized long getVolume() {
        return volume;
    }

    public synchronized void setMute(boolean mute) {
        this.mute = mute;
    }

    public synchronized boolean isMute() {
        return mute;
    }
}
