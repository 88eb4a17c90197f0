package com.galvivo.stubserver;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.AbstractHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The media side of the server stand-in (StubServer sends "/media/..." here): video files and HLS
 * playlists with their segments, made on the fly. Served by Jetty, since download clients read the
 * "Content-Length"/"Content-Range" headers by their exact names and the JDK server lower-cases
 * them; byte ranges are honoured so downloads can resume.
 * - /media/files/NAME-SIZE.mp4: a file of SIZE bytes
 * - /media/ID/master.m3u8: master playlist, a low and a high variant of episode 1
 * - /media/ID/EP.m3u8 (or EP_low.m3u8): media playlist of SEGMENTS segments
 * - /media/ID/EP/N.ts: segment N
 * - the same under /media/ID/SOURCE/..., as the dramas' sources link them
 * - /media/live/ROOM.m3u8: a live room's stream, a playlist of the newest SEGMENTS segments (one
 *   more every 10 seconds) with no end; /media/live/ROOM/N.ts: its segment N
 */
public class MediaServer {
    static final int SEGMENTS = 3;
    static final int SEGMENT_SIZE = 16 * 1024;
    private static final Pattern FILE = Pattern.compile("/media/files/[^/]*-(\\d+)\\.mp4");
    private static final Pattern MASTER = Pattern.compile("/media/(\\d+)/master\\.m3u8");
    private static final Pattern PLAYLIST = Pattern.compile("/media/(\\d+)/(?:-?\\d+/)?(\\d+)(_low)?\\.m3u8");
    private static final Pattern SEGMENT = Pattern.compile("/media/(\\d+)/(?:-?\\d+/)?(\\d+)/(\\d+)\\.ts");
    private static final Pattern LIVE = Pattern.compile("/media/live/(\\d+)\\.m3u8");
    private static final Pattern LIVE_SEGMENT = Pattern.compile("/media/live/\\d+/\\d+\\.ts");

    private final Server server;
    private final String url;

    MediaServer() throws Exception {
        server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost(InetAddress.getLoopbackAddress().getHostAddress());
        connector.setPort(0);
        server.addConnector(connector);
        server.setHandler(new AbstractHandler() {
            @Override
            public void handle(String target, Request base, HttpServletRequest request, HttpServletResponse response) throws IOException {
                base.setHandled(true);
                serve(target, request, response);
            }
        });
        // Port 0 lets the system choose a free port, and that port is known only after start(), so
        // url is built afterwards.
        server.start();
        url = "http://localhost:" + connector.getLocalPort();
    }

    String url() {
        return url;
    }

    void stop() {
        try {
            server.stop();
        } catch (Exception ignored) {
        }
    }

    private void serve(String path, HttpServletRequest request, HttpServletResponse response) throws IOException {
        Matcher m;
        if ((m = FILE.matcher(path)).matches()) {
            send(request, response, "video/mp4", bytes(path, Integer.parseInt(m.group(1))));
        } else if ((m = MASTER.matcher(path)).matches()) {
            String text = "#EXTM3U\n"
                    + "#EXT-X-STREAM-INF:BANDWIDTH=400000,RESOLUTION=640x360\n1_low.m3u8\n"
                    + "#EXT-X-STREAM-INF:BANDWIDTH=1200000,RESOLUTION=1280x720\n1.m3u8\n";
            send(request, response, "application/vnd.apple.mpegurl", text.getBytes(StandardCharsets.UTF_8));
        } else if ((m = PLAYLIST.matcher(path)).matches()) {
            StringBuilder text = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n");
            for (int i = 0; i < SEGMENTS; i++) {
                text.append("#EXTINF:10.0,\n").append(m.group(2)).append('/').append(i).append(".ts\n");
            }
            text.append("#EXT-X-ENDLIST\n");
            send(request, response, "application/vnd.apple.mpegurl", text.toString().getBytes(StandardCharsets.UTF_8));
        } else if ((m = SEGMENT.matcher(path)).matches() && Integer.parseInt(m.group(3)) < SEGMENTS) {
            send(request, response, "video/mp2t", bytes(path, SEGMENT_SIZE));
        } else if ((m = LIVE.matcher(path)).matches()) {
            // Live segment numbers advance every 10 seconds of wall-clock time: at 25,000 ms first
            // is 2, so segments 2 to 4 are listed.
            long first = System.currentTimeMillis() / 10000;
            StringBuilder text = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:" + first + "\n");
            for (long i = first; i < first + SEGMENTS; i++) {
                text.append("#EXTINF:10.0,\n").append(m.group(1)).append('/').append(i).append(".ts\n");
            }
            send(request, response, "application/vnd.apple.mpegurl", text.toString().getBytes(StandardCharsets.UTF_8));
        } else if (LIVE_SEGMENT.matcher(path).matches()) {
            send(request, response, "video/mp2t", bytes(path, SEGMENT_SIZE));
        } else {
            response.sendError(404, "no such media: " + path);
        }
    }

    /** The same bytes for the same path every time. */
    static byte[] bytes(String path, int size) {
        // A linear congruential sequence seeded by the path's hash fills the array, so byte ranges
        // of one path agree across requests.
        byte[] data = new byte[size];
        int seed = path.hashCode();
        for (int i = 0; i < size; i++) {
            seed = seed * 1103515245 + 12345;
            data[i] = (byte) (seed >>> 16);
        }
        return data;
    }

    private static void send(HttpServletRequest request, HttpServletResponse response, String type, byte[] body) throws IOException {
        int from = 0;
        int to = body.length - 1;
        String range = request.getHeader("Range");
        // A suffix range such as bytes=-500, or a list of ranges, does not match, so the whole
        // body goes out with 200.
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
        response.setContentType(type);
        response.setHeader("Accept-Ranges", "bytes");
        if (m != null && m.matches()) {
            from = Integer.parseInt(m.group(1));
            if (!m.group(2).isEmpty()) {
                to = Math.min(to, Integer.parseInt(m.group(2)));
            }
            if (from > to) {
                response.setHeader("Content-Range", "bytes */" + body.length);
                response.sendError(416);
                return;
            }
            response.setStatus(206);
            response.setHeader("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
        } else {
            response.setStatus(200);
        }
        response.setContentLength(to - from + 1);
        if (!"HEAD".equals(request.getMethod())) {
            try (OutputStream out = response.getOutputStream()) {
                out.write(body, from, to - from + 1);
            }
        }
    }
}
