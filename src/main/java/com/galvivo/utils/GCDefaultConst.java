/*
 * Built-in defaults for settings the app can also get from remote config. They are fixed strings
 * and JSON text held in static fields, plus factory methods that build fresh objects or parse that
 * JSON through GsonHelper on each call, so callers get new instances they may change. Home tabs go
 * through GlobalConfig, with the parsed built-in list as the fallback. The layout style is read
 * from GlobalConfig, falls back to the build default, and is then cached for the process.
 */
package com.galvivo.utils;

import com.galvivo.global.GlobalConfig;
import com.galvivo.net.ApiDnsManager;
import com.galvivo.net.data.ConfigDownloadBt;
import com.galvivo.net.data.HomeTabs;
import com.galvivo.net.data.UserConsumeModel;
import com.galvivo.net.data.UserLevelsModel;
import com.galvivo.net.data.WebSearchEngine;
import com.galvivo.net.data.WebsiteInfo;
import com.galvivo.utils.utils.GsonHelper;

import java.util.ArrayList;
import java.util.List;

public class GCDefaultConst {


    public static String emptyText = "";
    /**
     * 64 * 1000 gives 64000 bytes, a decimal size rather than 65536.
     */
    public static int bufferSize = 64 * 1000;
    public static String userRoleUrl = "http://service.example:8090//static/user_role_v2.html";
    public static String downloadHost = "http://files.example:8081/";
    /**
     * Four announce entries separated by '|', two hosts each listed once over HTTP and once over
     * UDP; readers must split on that character.
     */
    public static String trackerUrls = "http://tracker1.example:8160/announce|udp://tracker1.example:8160/announce|http://tracker2.example:8160/announce|udp://tracker2.example:8160/announce";
    /**
     * Three member levels with roleType 0, 1 and 2, each with a limit and a signReward;
     * getUserLevels parses this on demand.
     */
    public static String userLevelsJson = "[{\"name\":\"初级会员\",\"roleType\":0,\"limit\":10,\"signReward\":4},{\"name\":\"中级会员\",\"roleType\":1,\"limit\":100,\"signReward\":8},{\"name\":\"终极会员\",\"roleType\":2,\"limit\":200,\"signReward\":20}]";
    public static String userConsumeJson = "{ \"normalPlay\": 1, \"normalDownload\": 1, \"vipPlay\": 2, \"vipDownload\": 2 }";
    /**
     * Built once when the class loads, so it holds whatever ApiDnsManager.getDefaultHost()
     * returned at that moment. The host text is put between quotes without escaping, giving a
     * one-element JSON array.
     */
    public static String apiDnsJson = "[\"" + ApiDnsManager.getDefaultHost() + "\"]";


    /**
     * Returns a new config on each call, so a caller may change it without affecting later
     * defaults.
     */
    public static ConfigDownloadBt defaultDownloadConfig() {
        ConfigDownloadBt bt = new ConfigDownloadBt();
        bt.setMinSize(10240);
        bt.setPlayTime(60);
        bt.setTorrentTime(30);
        bt.setThunderEnable(true);
        bt.setPriorityPlay(0);
        return bt;
    }


    /**
     * Parses userConsumeJson again on each call; with the built-in text the normal play and
     * download costs are 1 and the vip ones are 2.
     */
    public static UserConsumeModel getUserConsumeModel() {
        UserConsumeModel result = GsonHelper.getInstance()
                .fromJson(userConsumeJson, UserConsumeModel.class);
        return result;
    }

    /**
     * Each URL holds a {keyword} placeholder for the search term. Marking index 0 as selected
     * makes the first of the three engines the default choice.
     */
    public static List<WebSearchEngine> getSearchEngines() {
        List<WebSearchEngine> list = new ArrayList<>();
        list.add(new WebSearchEngine("BT蚂蚁", "http://www.bteat.com/search/{keyword}-first-asc-1", "", 1));
        list.add(new WebSearchEngine("宅男BT", "http://zhainanbt.co/{keyword}/1-0-0.html", "", 1));
        list.add(new WebSearchEngine("百度", "https://www.baidu.com/s?wd={keyword}", "", 1));
        list.get(0).setSelected(1);
        return list;
    }

    private static List<HomeTabs> getDefaultHomeTabs() {
        // Twelve tabs, of which five are enabled and only the first is open. The plugin tab alone
        // carries plugin, view and icon fields naming the class to load.
        final String tabsConfig = "[{\"name\":\"首页\",\"tag\":\"f0\",\"enable\":true,\"open\":true},"
                + "{\"name\":\"发现\",\"tag\":\"f7\",\"enable\":true,\"open\":false},"
                + "{\"name\":\"星球\",\"tag\":\"f2\",\"enable\":false,\"open\":false},"
                + "{\"name\":\"会员\",\"tag\":\"f3\",\"enable\":false,\"open\":false},"
                + "{\"name\":\"任务\",\"tag\":\"f6\",\"enable\":false,\"open\":false},"
                + "{\"name\":\"直播\",\"tag\":\"f8\",\"enable\":false,\"open\":false},"
                + "{\"name\":\"赚金币\",\"tag\":\"f9\",\"enable\":false,\"open\":false},"
                + "{\"name\":\"论坛\",\"tag\":\"f10\",\"enable\":false,\"open\":false},"
                + "{\"name\":\"筛选\",\"tag\":\"f12\",\"enable\":true,\"open\":false},"
                + "{\"name\":\"插件\",\"tag\":\"p0\",\"plugin\":\"com.plugin.bird\",\"view\":\"com.plugin.bird.MainFragmentView\",\"icon\":\"/upload/2020020981272.png\",\"enable\":true,\"open\":false},"
                + "{\"name\":\"下载\",\"tag\":\"f11\",\"enable\":false,\"open\":false},"
                + "{\"name\":\"我的\",\"tag\":\"f1\",\"enable\":true,\"open\":false}]";
        return GsonHelper.getInstance().fromJsonList(tabsConfig, HomeTabs.class);
    }

    public static List<HomeTabs> getHomeTabs() {
        // Keyed by config.home.tabs.v3. The built-in list is parsed before the lookup on every
        // call and passed as the fallback.
        return GlobalConfig.getInstance().getConfigList("config.home.tabs.v3", HomeTabs.class, getDefaultHomeTabs());
    }

    public static List<WebsiteInfo> getWebsites() {
        List<WebsiteInfo> list = new ArrayList<>();
        list.add(new WebsiteInfo("百度", "http://www.baidu.com", "", 1));
        list.add(new WebsiteInfo("电影天堂", "https://www.dy2018.com", "", 1));
        list.add(new WebsiteInfo("BT站", "https://btstation.com/", "", 1));
        list.add(new WebsiteInfo("磁力猫", "https://www.cilimao.cc/", "", 1));
        list.add(new WebsiteInfo("种子猫", "http://www.zhongzimao.com/", "", 1));
        list.add(new WebsiteInfo("BT蚂蚁", "http://www.bteat.com", "", 1));
        list.add(new WebsiteInfo("Cili5", "https://2.cilimm.com/", "", 1));
        list.add(new WebsiteInfo("Monova", "https://monova.org/", "", 1));
        return list;
    }

    public static List<String> getShareDomainPool() {
        // Returns an immutable single-element list, so callers cannot add to it.
        return java.util.Collections.singletonList(ApiDnsManager.getBaseUrl());
    }

    public static List<String> getApiDnsList() {
        // Parses apiDnsJson back into a list of strings holding the one built-in host.
        return GsonHelper.getInstance().fromJsonList(apiDnsJson, String.class);
    }

    /**
     * Boxed as Short; 8777, 7010 and 7020 all fit under Short.MAX_VALUE (32767).
     */
    public static List<Short> getPorts() {
        List<Short> list = new ArrayList<>();
        list.add((short) 8777);
        list.add((short) 7010);
        list.add((short) 7020);
        return list;
    }

    public static List<UserLevelsModel> getUserLevels() {
        return GsonHelper.getInstance().fromJsonList(userLevelsJson, UserLevelsModel.class);
    }

    public static List<String> getCategoryNames() {
        List<String> layoutList = new ArrayList<>();
        layoutList.add("流浪星球");
        layoutList.add("风驰人生");
        layoutList.add("激情片");
        layoutList.add("日韩电影");
        return layoutList;
    }

    /**
     * -1 means not yet resolved. Once it holds any other value, that value is kept for the life of
     * the process and later config changes are not read.
     */
    private static int cachedAppStyle = -1;
    // Remote config first, then the build default; style 1 means horizontal cards
    public static boolean isHorizontalLayout() {
        if (cachedAppStyle == -1) {
            cachedAppStyle = GlobalConfig.getInstance().getInt("config.app.style", -1);
        }
        // Also catches a config value of -1, as when the key is absent: -1 comes from config, then
        // DEFAULT_INDEX is used. If DEFAULT_INDEX were -1 too, both lookups would repeat on every
        // call.
        if (cachedAppStyle == -1) {
            cachedAppStyle = com.galvivo.config.BuildConfig.DEFAULT_INDEX;
        }
        // Any other style, such as 0 or 2, yields false.
        return cachedAppStyle == 1;
    }
}
