/*
 * Finds downloadable media and peer-to-peer links in page text and labels them. extractUrls and
 * extractHrefs feed findUrls, which trims each regex match and keeps only what classifyLink
 * accepts. getFileType and getColorFor turn a URL into a type badge and a palette color.
 */
package com.galvivo.module.web;

import android.text.TextUtils;
import android.util.Base64;

import com.galvivo.net.data.ConfigBtwebSetting;
import com.galvivo.utils.encrypt.Md5Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebUrlTools {
    /**
     * Palette for getColorFor; its length is the modulus used there.
     */
    private static int[] colors = {-30410, -35584, -7667573, -5251806, -1048490, -5185306, -10496, -47872};

    /**
     * Group 1 is the quoted value and is kept untrimmed; relative hrefs fail the scheme check in
     * classifyLink and are dropped.
     */
    public static List<String> extractHrefs(String content) {
        return findUrls(content, "href=\"([^\"]*)\"", 1, 0, 0);
    }

    /**
     * Each match carries one border character on each side, so the whole match is taken and
     * trimmed by one character at both ends. A configured pattern must match the same way. Group 0
     * is used because each scheme alternative has its own capture group.
     */
    public static List<String> extractUrls(String content) {
        String url = loadConfigPattern();
        return findUrls(content, TextUtils.isEmpty(url) ? buildUrlRegex() : url, 0, 1, 1);
    }

    /**
     * Returns the first super-regex entry from the web config, base64-decoded, or null when the
     * config, the list or the first entry is missing or empty.
     */
    private static String loadConfigPattern() {
        ConfigBtwebSetting ws = ConfigBtwebSetting.load();
        if (ws != null && ws.getSuperRegex() != null && ws.getSuperRegex().size() > 0 && !TextUtils.isEmpty(ws.getSuperRegex().get(0))) {
            String pattern = ws.getSuperRegex().get(0);
            byte[] raw = Base64.decode(pattern, Base64.DEFAULT);
            return new String(raw);
        }
        return null;
    }

    /**
     * Character class of the characters that may border a link: space, double quote, angle
     * brackets, newline, semicolon and a literal dollar.
     */
    private static String buildUrlCharClass() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        String chars = " |\"|<|>|\n|;|$";
        String[] arr = chars.split("\\|");
        for (int i = 0; i < arr.length; ++i) {
            sb.append(arr[i]);
        }
        sb.append("]");
        return sb.toString();
    }

    public static int classifyLink(String url) {
        if (url == null || url == "") {
            return -1;
        }
        String schemaGlod = "http://|https://|ftp://|magnet:|thunder://|ed2k://";
        String[] arr = schemaGlod.split("\\|");
        boolean schematch = false;
        for (int i = 0; i < arr.length; ++i) {
            schematch = url.toLowerCase().startsWith(arr[i]);
            if (schematch) {
                break;
            }
        }

        if (!schematch) {
            return -1;
        }

        if (url.startsWith("magnet")) {
            return 0;
        }
        if (url.startsWith("thunder")) {
            return 0;
        }
        if (url.startsWith("ed2k")) {
            return 0;
        }

        String extGlod = "mp4|mp3|rmvb|m3u8|torrent|avi|3gp|flv|mkv|swf|m4g|rm|wmv|mov";
        String[] extArr = extGlod.split("\\|");
        for (int i = 0; i < extArr.length; ++i) {
            String ext = ".";
            ext += extArr[i];
            schematch = url.toLowerCase().endsWith(ext);
            if (schematch) {
                return 0;
            }
        }
        return -1;
    }

    /**
     * One alternative per scheme: border, scheme, a lazy run of non-border characters, border. A
     * link at the very start or end of the text has no border there and is not matched.
     */
    public static String buildUrlRegex() {
        String urlCharClass = buildUrlCharClass();
        String capture = buildCapturePattern();
        StringBuilder sb = new StringBuilder();
        String schemaGlod = "http://|https://|ftp://|magnet:|thunder://|ed2k://";
        String[] arr = schemaGlod.split("\\|");
        for (int i = 0; i < arr.length; ++i) {
            sb.append(urlCharClass + arr[i] + capture + urlCharClass);
            if (i != arr.length - 1) {
                sb.append("|");
            }
        }
        System.out.printf(sb.toString());

        return sb.toString();
    }

    /**
     * Uses Java class intersection, [^ ]&&[^"]&&..., to mean any non-border character. The run is
     * lazy, so each match stops at the nearest border.
     */
    private static String buildCapturePattern() {
        StringBuilder sb = new StringBuilder();
        sb.append("([");
        String chars = " |\"|<|>|\n|;|$";
        String[] arr = chars.split("\\|");
        for (int i = 0; i < arr.length; ++i) {
            sb.append("[^");
            sb.append(arr[i]);
            sb.append("]");
            if (i != arr.length - 1) {
                sb.append("&&");
            }
        }
        sb.append("]*?)");
        return sb.toString();
    }

    /**
     * The first byte of the URL's hash string, modulo the palette size, picks the color, so a URL
     * always maps to the same one; e.g. byte 97 gives 97 % 8 = 1.
     */
    public static int getColorFor(String url) {
        if (TextUtils.isEmpty(url)) {
            return colors[0];
        }
        String md5 = Md5Utils.md5(url);
        byte[] bs = md5.getBytes();
        int pos = bs[0] % colors.length;
        return colors[pos];
    }

    /**
     * url must not be null. Suffixes are tested first and without a dot, so a thunder link ending
     * in mp4 yields MP4; unmatched input yields a dash.
     */
    public static String getFileType(String url) {
        String s = new String(url).toLowerCase();
        if (s.endsWith("mp4")) {
            return "MP4";
        } else if (s.endsWith("mp3")) {
            return "MP3";
        } else if (s.endsWith("rmvb")) {
            return "RMB";
        } else if (s.endsWith("m3u8")) {
            return "M3U";
        } else if (s.endsWith("torrent")) {
            return "BT";
        } else if (s.endsWith("avi")) {
            return "AVI";
        } else if (s.endsWith("3gp")) {
            return "3GP";
        } else if (s.endsWith("flv")) {
            return "FLV";
        } else if (s.endsWith("ts")) {
            return "TS";
        } else if (s.endsWith("mkv")) {
            return "MKV";
        } else if (s.endsWith("swf")) {
            return "SWF";
        } else if (s.endsWith("rm")) {
            return "RM";
        } else if (s.endsWith("wmv")) {
            return "WMV";
        } else if (s.endsWith("mov")) {
            return "MOV";
        } else if (s.startsWith("thunder")) {
            return "TD";
        } else if (s.startsWith("magnet")) {
            return "MG";
        } else if (s.startsWith("ed2k")) {
            return "ED";
        } else if (s.startsWith("ftp")) {
            return "FTP";
        }
        return "-";
    }

    /**
     * 正则提取链接
     *
     * @param content    内容
     * @param pattern    正则
     * @param group      group
     * @param beginIndex 截取开始
     * @param endIndex   截取结束
     * @return 列表
     */
    public static List<String> findUrls(String content, String pattern, int group, int beginIndex, int endIndex) {
        List<String> results = new ArrayList<>();
        // Any exception, e.g. an invalid pattern or null content, ends the scan and returns the
        // links collected so far.
        try {
            Pattern p = Pattern.compile(pattern);
            Matcher m = p.matcher(content);
            while (m.find()) {
                String t1 = m.group(group);
                String t2 = t1.substring(beginIndex, t1.length() - endIndex);
                if (classifyLink(t2) >= 0) {
                    // Magnet links keep only the text before the first ampersand, e.g.
                    // magnet:?xt=abc&dn=x becomes magnet:?xt=abc.
                    if (t2.startsWith("magnet")) {
                        String[] arr = t2.split("&");
                        if (t2.length() > 0) {
                            t2 = arr[0];
                        }
                    }
                    results.add(t2);
                }
            }

        } catch (Exception e) {
        }
        return results;
    }
}
