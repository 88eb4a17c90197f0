package com.galvivo.plugin.provider;

import android.content.Context;

import com.galvivo.plugin.IComponentProvider;

/**
 * Casts videos to a DLNA renderer. Times are in milliseconds; a callback may be null.
 */
public interface ICastProvider extends IComponentProvider {

    /** Starts the http server that serves local files to the device, on the given port. */
    void setPort(int port);

    /** Opens the device list to cast the video to, starting at videoSeek. */
    void startActivity(Context context, String videoUrl, String videoName, long videoSeek);

    /** Stops what the selected device plays and casts the given video to it. */
    void play(String playUrl, String name, ICastCallback callback);

    /** The name of the selected device. */
    String getDeviceInfo();

    void play(ICastCallback callback);

    void pause(ICastCallback callback);

    void seek(long targetTime, ICastCallback callback);

    void stop(ICastCallback callback);
}
