/*
 * Downloads an m3u8 playlist on its own thread and reports to an IM3U8ParserListener. If
 * pickVariant finds stream-info tags, the chosen variant playlist is fetched instead. Its lines
 * that are neither blank nor tags become segments, each resolved against the playlist url with one
 * onProgress call. onSuccess gets that media playlist url; any exception from fetching or
 * resolving goes to onError unless cancel was called.
 */
package com.galvivo.download.m3u8;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fetches an m3u8 playlist over http on its own thread. A master playlist is followed to its
 * variant of highest bandwidth; the media playlist's segments are then resolved one by one
 * (reported as progress) and its url is handed on as the one to download.
 */
public class M3U8DownloadParser implements Runnable {
    /**
     * Captures the digits after BANDWIDTH= in a stream-info tag, for example 1400000.
     */
    private static final Pattern BANDWIDTH = Pattern.compile("BANDWIDTH=(\\d+)");

    private final String url;
    private final IM3U8ParserListener listener;
    /**
     * Volatile so that run, on the parser thread, sees a cancel made from another thread.
     */
    private volatile boolean canceled;

    public M3U8DownloadParser(String url, IM3U8ParserListener listener) {
        this.url = url;
        this.listener = listener;
    }

    public void start() {
        new Thread(this, "m3u8-parser").start();
    }

    /**
     * Stops the parse; no callback follows.
     */
    public void cancel() {
        canceled = true;
    }

    @Override
    public void run() {
        try {
            String playlistUrl = url;
            List<String> lines = fetch(playlistUrl);
            String variant = pickVariant(playlistUrl, lines);
            if (variant != null) {
                playlistUrl = variant;
                lines = fetch(playlistUrl);
            }
            List<String> segments = new ArrayList<>();
            for (String line : lines) {
                if (!line.isEmpty() && !line.startsWith("#")) {
                    segments.add(line);
                }
            }
            if (segments.isEmpty()) {
                throw new IOException("没有可下载的视频分段");
            }
            for (int i = 0; i < segments.size(); i++) {
                if (canceled) {
                    return;
                }
                // Resolving an entry such as seg1.ts against the playlist url makes a malformed
                // entry throw, which ends the loop in onError.
                new URL(new URL(playlistUrl), segments.get(i));
                listener.onProgress(i + 1, segments.size());
            }
            if (!canceled) {
                listener.onSuccess(playlistUrl);
            }
        } catch (Exception e) {
            if (!canceled) {
                listener.onError(e);
            }
        }
    }

    /**
     * The absolute url of the highest-bandwidth variant, or null for a media playlist.
     */
    static String pickVariant(String baseUrl, List<String> lines) throws IOException {
        String best = null;
        long bestBandwidth = -1;
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            if (!line.startsWith("#EXT-X-STREAM-INF")) {
                continue;
            }
            Matcher matcher = BANDWIDTH.matcher(line);
            // A tag without BANDWIDTH counts as 0, which still beats the starting -1, so such a
            // variant is picked when it is the only one.
            long bandwidth = matcher.find() ? Long.parseLong(matcher.group(1)) : 0;
            // The variant's uri is the next line that is neither blank nor a tag; a tag with no
            // such line after it picks nothing.
            for (int j = i + 1; j < lines.size(); j++) {
                String next = lines.get(j);
                if (next.isEmpty() || next.startsWith("#")) {
                    continue;
                }
                // Strictly greater, so among equal bandwidths the first listed wins; with 800000
                // then 1400000, the second is picked.
                if (bandwidth > bestBandwidth) {
                    bestBandwidth = bandwidth;
                    best = new URL(new URL(baseUrl), next).toString();
                }
                break;
            }
        }
        return best;
    }

    private List<String> fetch(String playlistUrl) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(playlistUrl).openConnection();
        // Connecting and reading each give up after 15 seconds with an IOException, which run
        // passes to onError.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("播放列表获取失败: " + connection.getResponseCode());
            }
            List<String> lines = new ArrayList<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines are trimmed, so the checks for blank lines, tags and #EXTM3U ignore
                    // surrounding whitespace.
                    lines.add(line.trim());
                }
            }
            if (lines.isEmpty() || !lines.get(0).startsWith("#EXTM3U")) {
                throw new IOException("不是m3u8播放列表");
            }
            return lines;
        } finally {
            connection.disconnect();
        }
    }
}
