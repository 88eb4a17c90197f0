/*
 * Implements ICastProvider by forwarding playback commands to the DlnaControlManager singleton and
 * by running a JettyResourceServer. setPort registers this instance as the one getApplication
 * returns and starts the server on a cached thread pool. Static fields hold the host name, address
 * and InetAddress for other code to read once their setters have run; each is null until then.
 */
package com.galvivo.cast;

import android.content.Context;

import com.galvivo.annotation.NotProguard;
import com.galvivo.cast.Utils.Utils;
import com.galvivo.cast.dms.JettyResourceServer;
import com.galvivo.plugin.provider.ICastCallback;
import com.galvivo.plugin.provider.ICastProvider;

import java.net.InetAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.fourthline.cling.model.meta.Device;

@NotProguard
public class CastProvider implements ICastProvider {

    private JettyResourceServer jettyResourceServer;
    private ExecutorService threadPool = Executors.newCachedThreadPool();
    /**
     * Set only in setPort, so getApplication returns null until a port has been set.
     */
    private static CastProvider sBeyondApplication;
    private static String hostName;
    private static String hostAddress;
    private static InetAddress inetAddress;

    @Override
    public void init(Context context) {
    }

    @Override
    public void setPort(int port) {
        sBeyondApplication = this;
        // Each call starts a new server and keeps only the latest reference, which is the one
        // stopServer stops.
        jettyResourceServer = new JettyResourceServer(port);
        threadPool.execute(jettyResourceServer);
    }

    public synchronized void stopServer() {
        // Requires setPort to have run first, since jettyResourceServer is only created there.
        jettyResourceServer.stop();
    }

    public static synchronized CastProvider getApplication() {
        return sBeyondApplication;
    }

    /**
     * 获取设备的InetAddress地址，某些情况下需要用这个地址
     *
     * @return 设备的InetAddress实例
     */
    public static InetAddress getLocalIpAddress() {
        return inetAddress;
    }

    public static String getHostName() {
        return hostName;
    }

    public static void setHostName(String hostName) {
        CastProvider.hostName = hostName;
    }

    public static String getHostAddress() {
        return hostAddress;
    }

    public static void setHostAddress(String hostAddress) {
        CastProvider.hostAddress = hostAddress;
    }

    public static void setLocalIpAddress(InetAddress inetAddress) {
        CastProvider.inetAddress = inetAddress;
    }

    public void startActivity(Context context, String videoUrl, String videoName) {
        CastActivity.start(context, videoUrl, videoName);
    }

    @Override
    public void startActivity(Context context, String videoUrl, String videoName, long videoSeek) {
        CastActivity.start(context, videoUrl, videoName, videoSeek);
    }

    @Override
    public void play(final String playUrl, final String name, final ICastCallback callback) {
        // stop the current playback before casting the new media
        stop(new ICastCallback() {
            @Override
            public void onComplete() {
                // Once stop completes, the new media is set with the converted URL and seek -1,
                // then the one-argument play runs with the caller's callback, so the caller hears
                // only about play.
                DlnaControlManager.getInstance().setMedia(Utils.convertUrl(playUrl), -1, name, 1);
                CastProvider.this.play(callback);
            }
        });
    }

    @Override
    public String getDeviceInfo() {
        Device device = DlnaControlManager.getInstance().getSelectedDevice();
        // Returns the fixed fallback text when no device is selected, else the selected device's
        // friendly name.
        return device == null ? "未知设备" : device.getDetails().getFriendlyName();
    }

    @Override
    public void play(ICastCallback callback) {
        DlnaControlManager.getInstance().play(callback);
    }

    @Override
    public void pause(ICastCallback callback) {
        DlnaControlManager.getInstance().pause(callback);
    }

    @Override
    public void seek(long targetTime, ICastCallback callback) {
        DlnaControlManager.getInstance().seek(targetTime, callback);
    }

    public void setVolume(long targetVolume, ICastCallback callback) {
        DlnaControlManager.getInstance().setVolume(targetVolume, callback);
    }

    public void setMute(boolean mute, ICastCallback callback) {
        DlnaControlManager.getInstance().setMute(mute, callback);
    }

    @Override
    public void stop(ICastCallback callback) {
        DlnaControlManager.getInstance().stop(callback);
    }
}
