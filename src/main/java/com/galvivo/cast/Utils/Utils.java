package com.galvivo.cast.Utils;

import com.galvivo.cast.CastProvider;
import com.galvivo.cast.dms.JettyResourceServer;

import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.Collections;

/**
 * Helpers for casting.
 */
public class Utils {

    private static final String FILE_SCHEME = "file://";

    /**
     * A device can only fetch media over the network: a local file becomes the url under which
     * JettyResourceServer serves it on this phone's address. Other urls are returned as they are,
     * and so is a local file while no server runs.
     */
    public static String convertUrl(String url) {
        if (url == null) {
            return null;
        }
        String path = url.startsWith(FILE_SCHEME) ? url.substring(FILE_SCHEME.length()) : url;
        int port = JettyResourceServer.getPort();
        if (!FileUtil.exists(path) || port < 0) {
            return url;
        }
        JettyResourceServer.share(path);
        return "http://" + getHostAddress() + ":" + port + encodePath(path);
    }

    private static String encodePath(String path) {
        StringBuilder encoded = new StringBuilder();
        try {
            for (String segment : path.split("/")) {
                if (!segment.isEmpty()) {
                    encoded.append('/').append(URLEncoder.encode(segment, "UTF-8").replace("+", "%20"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return encoded.toString();
    }

    /** The address set on CastProvider, else this phone's first IPv4 address on the network. */
    private static String getHostAddress() {
        if (CastProvider.getHostAddress() != null) {
            return CastProvider.getHostAddress();
        }
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignore) {
        }
        return InetAddress.getLoopbackAddress().getHostAddress();
    }
}
