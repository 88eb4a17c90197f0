package com.galvivo.utils;

import com.galvivo.views.widgets.RatingBar;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import com.arialyy.aria.core.download.DownloadEntity;
import com.galvivo.download.aria.AriaDownloadHandler;
import com.galvivo.global.GlobalConfig;
import com.galvivo.net.ApiDnsManager;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.net.data.RespFavorites;
import com.galvivo.plugin.thunder.ThunderTaskModel;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.file.FileUtils;
import com.galvivo.utils.utils.GsonHelper;

/**
 * Formats and checks shared by the app's screens: links, amounts, times, keyword highlights.
 */
public class BirdFormatUtils {

    private static final List<String> VIDEO_FORMATS = Arrays.asList(
            "mp4", "m3u8", "mkv", "avi", "rmvb", "rm", "flv", "mov", "wmv", "ts", "3gp", "webm", "mpg", "mpeg");
    private static final List<String> LINK_SCHEMES = Arrays.asList(
            "http://", "https://", "ftp://", "thunder://", "ed2k://", "magnet:");
    private static final int HIGHLIGHT_COLOR = 0xFFFF7500;

    /** Colours every occurrence of the keyword in the view's text, ignoring case. */
    public static void highlightKeyword(TextView view, String keyword) {
        CharSequence text = view.getText();
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            return;
        }
        SpannableString spannable = new SpannableString(text);
        String lower = text.toString().toLowerCase(Locale.ROOT);
        String key = keyword.toLowerCase(Locale.ROOT);
        for (int start = lower.indexOf(key); start >= 0; start = lower.indexOf(key, start + key.length())) {
            spannable.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), start, start + key.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(spannable);
    }

    /** Why a typed download link can't be used, or null when it can. */
    public static String getLinkErrorTips(String link) {
        if (TextUtils.isEmpty(link)) {
            return "请输入下载链接";
        }
        String lower = link.toLowerCase(Locale.ROOT);
        for (String scheme : LINK_SCHEMES) {
            if (lower.startsWith(scheme)) {
                return null;
            }
        }
        return "不支持的链接格式";
    }

    /** A link to a torrent file. */
    public static boolean isTorrentUrl(String url) {
        return url != null && url.toLowerCase(Locale.ROOT).endsWith("torrent");
    }

    /** A BitTorrent link: a magnet link or a torrent file. */
    public static boolean isBtUrl(String url) {
        return url != null && (url.toLowerCase(Locale.ROOT).startsWith("magnet:") || isTorrentUrl(url));
    }

    /** A link whose file is a video format the player knows. */
    public static boolean isFormatSupported(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String path = url;
        int query = path.indexOf('?');
        if (query > 0) {
            path = path.substring(0, query);
        }
        int dot = path.lastIndexOf('.');
        return dot > path.lastIndexOf('/') && VIDEO_FORMATS.contains(path.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    /** A video that can be played (also while it downloads); BitTorrent links can't. */
    public static boolean isPlayableUrl(String url) {
        return isFormatSupported(url) && !isBtUrl(url);
    }

    /** Whether the link can be downloaded (the dialog's submit button). */
    public static boolean canSubmit(String url) {
        return getLinkErrorTips(url) == null || isBtUrl(url);
    }

    /** Whether the link can be played at once (the dialog's cancel button plays). */
    public static boolean canCancel(String url) {
        return isPlayableUrl(url);
    }

    /** A price in yuan with at most two decimals, e.g. 9.9 or 30. */
    public static String formatPrice(String price) {
        return new DecimalFormat("0.##").format(Double.parseDouble(price));
    }

    /** An amount with at most two decimals. */
    public static String formatAmount(double amount) {
        return new DecimalFormat("0.##").format(amount);
    }

    /** Coins (points) per yuan when points are turned into cash. */
    private static final int COINS_PER_YUAN = 100;

    /** Points as yuan text, e.g. 250 -> "2.5". */
    public static String pointsToCash(float points) {
        return formatAmount(coinToCash(points));
    }

    public static float coinToCash(float coin) {
        return coin / COINS_PER_YUAN;
    }

    public static long cashToCoin(int cash) {
        return (long) cash * COINS_PER_YUAN;
    }

    /** A time in milliseconds as "yyyy-MM-dd HH:mm". */
    public static String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /** Seconds that list responses may be served from the HTTP cache. */
    public static int getCacheMaxAge() {
        return 60;
    }

    /** Headers sent with every list request: responses may be cached for getCacheMaxAge. */
    public static Map<String, String> getCommonHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Cache-Control", "max-age=" + getCacheMaxAge());
        return headers;
    }

    /**
     * A drama's videos by season, then by episode (ascending, or descending when desc), each
     * episode holding its copies from every source.
     */
    public static TreeMap<String, TreeMap<String, List<DramaVideosBean>>> buildVideoTree(List<DramaVideosBean> videos, boolean desc) {
        TreeMap<String, TreeMap<String, List<DramaVideosBean>>> tree = new TreeMap<>(java.util.Comparator.<String>comparingInt(Integer::parseInt));
        if (videos == null) {
            return tree;
        }
        java.util.Comparator<String> byEpisode = java.util.Comparator.comparingInt(Integer::parseInt);
        for (DramaVideosBean video : videos) {
            tree.computeIfAbsent(String.valueOf(video.getSeason()), k -> new TreeMap<>(desc ? byEpisode.reversed() : byEpisode))
                    .computeIfAbsent(String.valueOf(video.getEpisode()), k -> new java.util.ArrayList<>())
                    .add(video);
        }
        return tree;
    }

    /**
     * Query parameters that the app's list and detail requests carry besides their own.
     */
    public static Map<String, String> getCommonParam() {
        Map<String, String> params = new HashMap<>();
        params.put("format", "json");
        params.put("versionCode", BaseConfig.versionCodeString);
        return params;
    }

    /**
     * The link the user shares: the app's share page with the user's invite code and, when
     * movieId is not -1, the movie. The page's domain is the first of the cloud config
     * "config.domain.share.pools", else the data domain.
     */
    public static String getInviteLink(int movieId) {
        List<String> pools = GlobalConfig.getInstance().getConfigList("config.domain.share.pools", String.class, null);
        String domain = pools == null || pools.isEmpty() ? ApiDnsManager.getBaseUrl() : pools.get(0);
        if (domain.endsWith("/")) {
            domain = domain.substring(0, domain.length() - 1);
        }
        String code = UserProvider.getInstance().getUser().getInviteCode();
        String link = domain + "/share?code=" + (code == null ? "" : code);
        return movieId == -1 ? link : link + "&id=" + movieId;
    }

    /**
     * The text shared with a link: the movie's name when there is one, then the link.
     */
    public static String getShareText(String link, String movieName) {
        String name = TextUtils.isEmpty(movieName) ? "" : "《" + movieName + "》";
        return "我在看" + name + "，快来一起看吧：" + link;
    }

    /**
     * Refreshes the logged-in user's information from the server; nothing without a login.
     */
    public static void syncUserInfo() {
        if (UserProvider.getInstance().isLogin()) {
            UserProvider.getInstance().updateUserInfo(null);
        }
    }

    /**
     * A server favourite as the drama it points at, keeping the favourite's id and time.
     */
    public static DramaBean toDramaBean(RespFavorites.DataBean favorite) {
        DramaBean drama = new DramaBean();
        drama.setId(favorite.getDramaId());
        drama.setName(favorite.getName());
        drama.setCoverImage(favorite.getCoverImage());
        drama.setRemark(favorite.getRemark());
        drama.setFavoriteId(favorite.getId());
        drama.setFavoriteAddTime(favorite.getCreateTime());
        return drama;
    }

    /**
     * The line under a drama's name: its year, area and tags, those it has, joined by " / ".
     */
    public static String formatDramaInfo(DramaBean drama) {
        StringBuilder info = new StringBuilder();
        for (String part : new String[]{drama.getYear() > 0 ? String.valueOf(drama.getYear()) : null, drama.getArea(), drama.getTag()}) {
            if (!TextUtils.isEmpty(part)) {
                if (info.length() > 0) info.append(" / ");
                info.append(part);
            }
        }
        return info.toString();
    }

    /**
     * Shows a score out of 10 as stars out of 5 and as its number.
     */
    public static void bindRating(RatingBar ratingBar, TextView ratingView, float stars) {
        ratingBar.setStar(stars / 2);
        ratingView.setText(String.format(Locale.US, "%.1f", stars));
    }

    /**
     * The extend field of a download: the drama as JSON with only the downloaded episode, so the
     * download list can show the drama and find the episode again by its path.
     */
    public static String formatDownloadInfo(DramaBean drama, DramaVideosBean video) {
        if (drama == null) {
            return "";
        }
        DramaBean copy = GsonHelper.getInstance().fromJson(GsonHelper.getInstance().toJson(drama), DramaBean.class);
        if (video != null) {
            copy.setVideos(java.util.Collections.singletonList(video));
        }
        return GsonHelper.getInstance().toJson(copy);
    }

    /** The episode's path when it can be downloaded, else "". */
    public static String getVideoPath(DramaBean drama, DramaVideosBean video) {
        return drama != null && video != null && isPlayableUrl(video.getPath()) ? video.getPath() : "";
    }

    /** The downloadable copies (every source) of the video's season and episode. */
    public static List<DramaVideosBean> getDownloadVideos(DramaBean drama, DramaVideosBean video) {
        List<DramaVideosBean> result = new java.util.ArrayList<>();
        for (DramaVideosBean item : getAllAvailableDownloadList(drama)) {
            if (video != null && item.getSeason() == video.getSeason() && item.getEpisode() == video.getEpisode()) {
                result.add(item);
            }
        }
        return result;
    }

    /** Every downloadable video of the drama, marked when a download of its path already exists. */
    public static List<DramaVideosBean> getAllAvailableDownloadList(DramaBean drama) {
        List<DramaVideosBean> result = new java.util.ArrayList<>();
        if (drama == null || drama.getVideos() == null) {
            return result;
        }
        for (DramaVideosBean video : drama.getVideos()) {
            if (isPlayableUrl(video.getPath())) {
                video.setHasDownload(AriaDownloadHandler.getInstance().findFirstEntity(video.getPath()) != null);
                result.add(video);
            }
        }
        return result;
    }

    /** The number of distinct season/episode pairs among the drama's videos. */
    public static int getEpisodeCount(DramaBean drama) {
        java.util.Set<String> episodes = new java.util.HashSet<>();
        if (drama != null && drama.getVideos() != null) {
            for (DramaVideosBean video : drama.getVideos()) {
                episodes.add(video.getSeason() + "-" + video.getEpisode());
            }
        }
        return episodes.size();
    }

    /** The drama's episode with this path, or null. */
    public static DramaVideosBean findVideoBean(DramaBean drama, String path) {
        if (drama == null || drama.getVideos() == null || TextUtils.isEmpty(path)) {
            return null;
        }
        for (DramaVideosBean video : drama.getVideos()) {
            if (path.equals(video.getPath())) {
                return video;
            }
        }
        return null;
    }

    /** State and sizes of an Aria download, e.g. "下载中 1.0MB/4.0MB 256.0KB/s". */
    public static String formatInfo(DownloadEntity entity) {
        String total = FileUtils.formatFileSize(entity.getFileSize());
        switch (entity.getState()) {
            case DownloadEntity.STATE_COMPLETE:
                return "已完成 " + total;
            case DownloadEntity.STATE_FAIL:
                return "下载失败";
            case DownloadEntity.STATE_STOP:
                return "已暂停 " + FileUtils.formatFileSize(entity.getCurrentProgress()) + "/" + total;
            case DownloadEntity.STATE_RUNNING:
                return "下载中 " + FileUtils.formatFileSize(entity.getCurrentProgress()) + "/" + total
                        + " " + FileUtils.formatFileSize(entity.getSpeed()) + "/s";
            default:
                return "等待中";
        }
    }

    /** The state of a torrent engine task. */
    public static String formatTaskStatus(ThunderTaskModel task) {
        switch (task.getTaskStatus()) {
            case 1:
                return "下载中";
            case 2:
                return "已完成";
            case 3:
                return "下载失败";
            case 4:
                return "已暂停";
            default:
                return "等待中";
        }
    }

    /** State and sizes of a torrent engine task, e.g. "下载中 1.0MB/4.0MB". */
    public static String formatTaskInfo(ThunderTaskModel task) {
        return formatTaskStatus(task) + " " + FileUtils.formatFileSize(task.getDownloadedSize())
                + "/" + FileUtils.formatFileSize(task.getTotalSize());
    }
}
