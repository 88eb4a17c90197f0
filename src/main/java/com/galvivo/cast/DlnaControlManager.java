/*
 * Process-wide singleton that holds the selected device and the media to cast, and turns each
 * command into a Cling action sent through DlnaManager. Play has two stages. Until the device has
 * the media, it sends the media URI, marks it sent, then plays; if a start position above 0 was
 * set, it seeks there once play succeeds. Changing the device or the media clears the sent flag,
 * so the next play sends the URI again. With no device selected, every action fails at once and is
 * only logged.
 */
package com.galvivo.cast;

import com.galvivo.plugin.provider.ICastCallback;
import com.galvivo.utils.debug.DLog;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.support.avtransport.callback.GetPositionInfo;
import org.fourthline.cling.support.avtransport.callback.Pause;
import org.fourthline.cling.support.avtransport.callback.Play;
import org.fourthline.cling.support.avtransport.callback.Seek;
import org.fourthline.cling.support.avtransport.callback.SetAVTransportURI;
import org.fourthline.cling.support.avtransport.callback.Stop;
import org.fourthline.cling.support.renderingcontrol.callback.SetMute;
import org.fourthline.cling.support.renderingcontrol.callback.SetVolume;

/**
 * Controls the selected DLNA device: the media to cast (handed to the device on the first play),
 * play, pause, seek, stop, volume and mute. Times are in milliseconds. A callback is told only when
 * the device has carried the command out; failures are logged.
 */
public class DlnaControlManager {

    /**
     * Receives the position and the duration, both in milliseconds, from getPositionInfo.
     */
    public interface OnPositionListener {
        void onPosition(long positionMs, long durationMs);
    }

    private static final DlnaControlManager INSTANCE = new DlnaControlManager();

    private Device selectedDevice;
    private String mediaUrl;
    private String mediaName;
    /**
     * Start position for the first play. -1 and 0 both start at the beginning, since only values
     * above 0 lead to a seek.
     */
    private long mediaSeek = -1;
    /** Whether the selected device holds the media set, so play only resumes it. */
    private boolean mediaSent;

    public static DlnaControlManager getInstance() {
        return INSTANCE;
    }

    /**
     * The media to cast with the next play, starting at seek when it is above 0. The type tells
     * the kind of media; 1 is a video, the only kind cast.
     */
    public void setMedia(String url, long seek, String name, int type) {
        mediaUrl = url;
        mediaSeek = seek;
        mediaName = name;
        // Cleared so the next play sends the new URI, even to the same device.
        mediaSent = false;
    }

    public String getMediaName() {
        return mediaName;
    }

    public Device getSelectedDevice() {
        return selectedDevice;
    }

    public void setSelectedDevice(Device device) {
        // Selecting the same device again keeps mediaSent, so play just resumes. A different
        // device, or null, needs the URI again.
        if (device != selectedDevice) {
            mediaSent = false;
        }
        selectedDevice = device;
    }

    public void play(final ICastCallback callback) {
        // The device already holds the media, so a plain Play resumes it.
        if (mediaSent) {
            execute(new Play(selectedDevice) {
                @Override
                public void failure(String message) {
                    onFailure("play", message);
                }

                @Override
                public void success() {
                    complete(callback);
                }
            });
            return;
        }
        // Read now, so a setMedia call made before the URI is accepted does not change where this
        // playback seeks to.
        final long seek = mediaSeek;
        execute(new SetAVTransportURI(selectedDevice, mediaUrl, mediaName) {
            @Override
            public void failure(String message) {
                onFailure("set media", message);
            }

            @Override
            public void success() {
                // Set before the nested play, so that call takes the resume branch instead of
                // sending the URI again.
                mediaSent = true;
                // Example: with seek 30000 the order is URI, then Play, then Seek to 30000, and
                // the caller's callback runs only after the seek. With seek 0 or -1 the callback
                // runs right after Play.
                play(seek > 0 ? new ICastCallback() {
                    @Override
                    public void onComplete() {
                        seek(seek, callback);
                    }
                } : callback);
            }
        });
    }

    public void pause(final ICastCallback callback) {
        execute(new Pause(selectedDevice) {
            @Override
            public void failure(String message) {
                onFailure("pause", message);
            }

            @Override
            public void success() {
                complete(callback);
            }
        });
    }

    public void seek(long targetTime, final ICastCallback callback) {
        // targetTime is in milliseconds. A null callback means no one is told on success.
        execute(new Seek(selectedDevice, targetTime) {
            @Override
            public void failure(String message) {
                onFailure("seek", message);
            }

            @Override
            public void success() {
                complete(callback);
            }
        });
    }

    public void stop(final ICastCallback callback) {
        execute(new Stop(selectedDevice) {
            @Override
            public void failure(String message) {
                onFailure("stop", message);
            }

            @Override
            public void success() {
                complete(callback);
            }
        });
    }

    public void setVolume(long targetVolume, final ICastCallback callback) {
        execute(new SetVolume(selectedDevice, targetVolume) {
            @Override
            public void failure(String message) {
                onFailure("volume", message);
            }

            @Override
            public void success() {
                complete(callback);
            }
        });
    }

    public void setMute(boolean mute, final ICastCallback callback) {
        execute(new SetMute(selectedDevice, mute) {
            @Override
            public void failure(String message) {
                onFailure("mute", message);
            }

            @Override
            public void success() {
                complete(callback);
            }
        });
    }

    /** Asks the device where it is in the media and how long the media is. */
    public void getPositionInfo(final OnPositionListener listener) {
        execute(new GetPositionInfo(selectedDevice) {
            @Override
            public void failure(String message) {
                // On failure the listener is never called, so pollers just see no update.
                onFailure("position", message);
            }

            @Override
            public void received(long positionMs, long durationMs) {
                // Runs in Cling's result callback. Callers that touch views must post it, as
                // CastControllerView does.
                listener.onPosition(positionMs, durationMs);
            }
        });
    }

    private void execute(ActionCallback action) {
        if (selectedDevice == null) {
            // Without a device, the action's own failure method runs at once, so the error takes
            // the same logging path and no success callback fires.
            action.failure("No device selected");
            return;
        }
        // DlnaManager queues the action if the UPnP service is not connected yet.
        DlnaManager.getInstance().execute(action);
    }

    private static void complete(ICastCallback callback) {
        // Null callbacks are allowed, as in the seek sent by CastControllerView.
        if (callback != null) {
            callback.onComplete();
        }
    }

    private static void onFailure(String action, String message) {
        DLog.error("DlnaControlManager", action + " failed: " + message);
    }
}
