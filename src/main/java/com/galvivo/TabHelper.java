/*
 * Builds the tab bar and the fragments behind it from tab entries keyed f0 to f13, plus plugin
 * tabs with other keys. populateTabs turns each shown entry of GCDefaultConst.getHomeTabs into a
 * TabButtonLayout through createTabButton. That method picks local or network icons via
 * getTabIconRes and drops plugin tabs whose plugin is unavailable, while createFragment maps the
 * same keys to fragment classes. getDefaultTabKey and findTabByKey search the same list, and
 * tabHeight is static state that populateTabs overwrites.
 */
package com.galvivo;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.galvivo.base.BaseFragment;
import com.galvivo.bird.R;
import com.galvivo.event.TabEvent;
import com.galvivo.global.GlobalConfig;
import com.galvivo.module.FragmentFilterAll;
import com.galvivo.module.FragmentForum;
import com.galvivo.module.FragmentHome;
import com.galvivo.module.FragmentListPlayer;
import com.galvivo.module.FragmentLiveHost;
import com.galvivo.module.FragmentMember;
import com.galvivo.module.FragmentPersonal;
import com.galvivo.module.FragmentPlanet;
import com.galvivo.module.FragmentPlugin;
import com.galvivo.module.FragmentTaskCenter;
import com.galvivo.module.FragmentVips;
import com.galvivo.module.FragmentWebHome;
import com.galvivo.module.download.FragmentThunder;
import com.galvivo.module.find.FragmentFindHost;
import com.galvivo.module.shortvideo.FragmentPagePlayer;
import com.galvivo.net.data.HomeTabs;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IRepluginProvider;
import com.galvivo.utils.GCDefaultConst;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.SPConst;
import com.galvivo.utils.system.UIUtils;
import com.galvivo.views.TabButtonLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TabHelper {

    /**
     * Starts as 48 dp converted to pixels with the app context and is replaced by the bar's layout
     * height once populateTabs runs; getTabHeight returns whichever is current.
     */
    private static int tabHeight = UIUtils.dipToPx(GlobalApp.getContext(),48);

    /**
     * tabTag must be non-null because equals is called on it. Keys f0 to f13 map to fixed
     * fragments. Any other non-empty tag with a non-empty pluginViewName becomes a FragmentPlugin
     * whose arguments carry both plugin names. Otherwise the result is null; for example
     * createFragment("x", "p", "") returns null.
     */
    public static BaseFragment createFragment(String tabTag, String pluginName, String pluginViewName){
        if(tabTag.equals("f0")){
            return new FragmentHome();
        } else if(tabTag.equals("f1")) {
            return new FragmentPersonal();
        } else if(tabTag.equals("f2")) {
            return new FragmentPlanet();
        } else if(tabTag.equals("f3")) {
            return new FragmentVips();
        } else if(tabTag.equals("f4")) {
            return new FragmentWebHome();
        } else if(tabTag.equals("f5")) {
            return new FragmentListPlayer();
        } else if(tabTag.equals("f6")) {
            return new FragmentMember();
        } else if(tabTag.equals("f7")) {
            return new FragmentFindHost();
        } else if(tabTag.equals("f9")) {
            return new FragmentTaskCenter();
        } else if(tabTag.equals("f10")) {
            return new FragmentForum();
        } else if(tabTag.equals("f8")) {
            return new FragmentLiveHost();
        } else if(tabTag.equals("f11")) {
            return new FragmentThunder();
        } else if(tabTag.equals("f12")) {
            return  new FragmentFilterAll();
        } else if(tabTag.equals("f13")) {
            return new FragmentPagePlayer();
        } else if(!TextUtils.isEmpty(tabTag) && !TextUtils.isEmpty(pluginViewName)) {
            FragmentPlugin fragment = new FragmentPlugin();
            Bundle bundle = new Bundle();
            bundle.putString("fragment_plugin_view_name", pluginViewName);
            bundle.putString("fragment_plugin_name", pluginName);
            fragment.setArguments(bundle);
            return fragment;
        }
        return null;
    }

    /**
     * -1 marks a key with no built-in icon, and createTabButton reads it as a plugin tab. Icon
     * numbers do not follow key order: f1 uses tab_icon_4 and f4 uses tab_icon_5.
     */
    public static int getTabIconRes(String key) {
        if (key.equals("f0")) {
            return R.mipmap.tab_icon_1;
        } else if (key.equals("f1")) {
            return R.mipmap.tab_icon_4;
        } else if (key.equals("f2")) {
            return R.mipmap.tab_icon_2;
        } else if (key.equals("f3")) {
            return R.mipmap.tab_icon_3;
        } else if (key.equals("f4")) {
            return R.mipmap.tab_icon_5;
        } else if (key.equals("f5")) {
            return R.mipmap.tab_icon_6;
        } else if (key.equals("f6")) {
            return R.mipmap.tab_icon_7;
        } else if (key.equals("f7")) {
            return R.mipmap.tab_icon_8;
        } else if (key.equals("f8")) {
            return R.mipmap.tab_icon_9;
        } else if (key.equals("f9")) {
            return R.mipmap.tab_icon_10;
        } else if (key.equals("f10")) {
            return R.mipmap.tab_icon_11;
        } else if (key.equals("f11")) {
            return R.mipmap.tab_icon_12;
        } else if (key.equals("f12")) {
            return R.mipmap.tab_icon_13;
        } else if (key.equals("f13")) {
            return R.mipmap.tab_icon_14;
        }
        return -1;
    }

    /**
     * Same mapping as getTabIconRes for f0 to f13, so a built-in tab gets one icon for both
     * states; unknown keys get tab_icon_1 instead of -1.
     */
    public static int getDefaultTabIconRes(String key) {
        if (key.equals("f0")) {
            return R.mipmap.tab_icon_1;
        } else if (key.equals("f1")) {
            return R.mipmap.tab_icon_4;
        } else if (key.equals("f2")) {
            return R.mipmap.tab_icon_2;
        } else if (key.equals("f3")) {
            return R.mipmap.tab_icon_3;
        } else if (key.equals("f4")) {
            return R.mipmap.tab_icon_5;
        } else if (key.equals("f5")) {
            return R.mipmap.tab_icon_6;
        } else if (key.equals("f6")) {
            return R.mipmap.tab_icon_7;
        } else if (key.equals("f7")) {
            return R.mipmap.tab_icon_8;
        } else if (key.equals("f8")) {
            return R.mipmap.tab_icon_9;
        } else if (key.equals("f9")) {
            return R.mipmap.tab_icon_10;
        } else if (key.equals("f10")) {
            return R.mipmap.tab_icon_11;
        } else if (key.equals("f11")) {
            return R.mipmap.tab_icon_12;
        } else if (key.equals("f12")) {
            return R.mipmap.tab_icon_13;
        } else if (key.equals("f13")) {
            return R.mipmap.tab_icon_14;
        }
        return R.mipmap.tab_icon_1;
    }

    public static void postTabEvent(String tag){
        // Subscribers receive event code 0 with the tab key in data.
        TabEvent event = new TabEvent(0);
        event.data = tag;
        EventBus.getDefault().post(event);
    }

    public static int getTabHeight() {
        return tabHeight;
    }

    /**
     * Keeps the config.function.list entries whose isShow is true, in config order; the result is
     * a new list, empty rather than null when config has none.
     */
    public static List<HomeTabs> getFunctionTabs() {
        List<HomeTabs> l = GlobalConfig.getInstance().getConfigList("config.function.list", HomeTabs.class, new ArrayList<HomeTabs>());
        List<HomeTabs> ll = new ArrayList<>();
        if (l != null) {
            for (int i = 0; i < l.size(); i++) {
                if (l.get(i).isShow()) {
                    ll.add(l.get(i));
                }
            }
        }
        return ll;
    }

    public static int getTabHeightForActivity(FragmentActivity activity) {
        // Only ActivityTab hosts the bar, so any other activity gets 0.
        return activity instanceof ActivityTab ? getTabHeight() : 0;
    }

    /**
     * Returns null when the tab must not appear. That covers an empty key, or a plugin key while
     * SPConst.flagDefault is false, no plugin provider exists, the plugin is not installed, or
     * getPluginByKey finds nothing. The button is fully configured before these checks, so a null
     * result simply discards it.
     */
    private static TabButtonLayout createTabButton(Context context,HomeTabs tabs) {
        TabButtonLayout tab = new TabButtonLayout(context);
        tab.setGravity(Gravity.CENTER);
        tab.setColorChecked(context.getResources().getColor(R.color.bColorTabSelected));
        tab.setColorUnchecked(context.getResources().getColor(R.color.bColorTabUnselected));
        tab.setTag(tabs.getKey());
        tab.setPluginViewClassName(tabs.getPluginViewClassName());
        tab.setPluginName(tabs.getPluginName());
        tab.setChecked(false);
        tab.setNameChecked(tabs.getName());
        tab.setNameUnchecked(tabs.getName());

        if(TextUtils.isEmpty(tabs.getKey())){
            return null;
        } else {
            int resId = getTabIconRes(tabs.getKey());
            // For a built-in key, a non-empty iconUrl overrides the local icons; with no url, the
            // local resource is set for both states.
            if (resId != -1) {
                //如果有默认的，那就用本地的，
                if(TextUtils.isEmpty(tabs.getIconUrl())) {
                    tab.setDrawableChecked(resId);
                    tab.setDrawableUnchecked(getDefaultTabIconRes(tabs.getKey()));
                } else {
                    tab.setNetDrawable(tabs.getIconUrl());
                }
            } else {
                if(!SPConst.flagDefault) return null;
                if(TextUtils.isEmpty(tabs.getKey())){
                    return null;
                }
                //检查插件是否已安装
                IRepluginProvider provider = ComponentManager.getInstance().getProvider(IRepluginProvider.class);
                // A plugin tab needs a provider, an installed plugin and a plugin record for the
                // same name; only then is its network icon loaded.
                if (provider == null || !provider.isPluginInstalled(tabs.getPluginName())) {
                    return null;
                } else if(provider.getPluginByKey(tabs.getPluginName()) == null) {
                    return null;
                } else {
                    tab.setNetDrawable(tabs.getIconUrl());
                }
            }
        }
        return tab;
    }

    /**
     * Rebuilds the bar from scratch, so removeAllViews keeps repeated calls from stacking
     * duplicate buttons. Hidden entries and null buttons add no view, so the remaining buttons
     * close up.
     */
    public static void populateTabs(LinearLayout tabBar) {
        List<HomeTabs> homeTabs = GCDefaultConst.getHomeTabs();
        tabBar.removeAllViews();
        for (int i = 0; i < homeTabs.size(); i++) {
            if(homeTabs.get(i).isShow()) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                // Weight 1 on every WRAP_CONTENT button splits the bar's spare width evenly among
                // them.
                params.weight = 1;
                TabButtonLayout tab = createTabButton(tabBar.getContext(),homeTabs.get(i));
                if(tab!=null){
                    tabBar.addView(tab, params);
                }
            }
        }
        // Reads the declared layout height, not a measured one; a bar declared MATCH_PARENT or
        // WRAP_CONTENT stores that negative constant.
        tabHeight = tabBar.getLayoutParams().height;
    }

    /**
     * Linear search returning the first entry with an equal key, shown or hidden; TextUtils.equals
     * lets a null key match an entry whose key is null, and no match gives null.
     */
    public static HomeTabs findTabByKey(String key) {
        List<HomeTabs> homeTabs = GCDefaultConst.getHomeTabs();
        for(int i = 0;i < homeTabs.size();i++){
            if(TextUtils.equals(homeTabs.get(i).getKey(), key)){
                return homeTabs.get(i);
            }
        }
        return null;
    }

    /**
     * Only the first entry flagged default is used. A normal tab, or a plugin tab whose plugin is
     * installed, returns its own key; otherwise the first normal tab wins, so [A default plugin
     * not installed, B normal] gives B. A null provider counts as not installed. With no normal
     * tab the default tab's key is returned anyway. With no default flag the result is the first
     * entry's key, or an empty string for an empty list.
     */
    public static String getDefaultTabKey() {
        IRepluginProvider provider = ComponentManager.getInstance().getProvider(IRepluginProvider.class);
        List<HomeTabs> homeTabs = GCDefaultConst.getHomeTabs();
        for(int i = 0;i < homeTabs.size();i++){
            if(homeTabs.get(i).isDefault()){
                if( (TextUtils.isEmpty(homeTabs.get(i).getPluginViewClassName())) //普通tab
                        || (provider != null && provider.isPluginInstalled(homeTabs.get(i).getPluginName()))  //插件tab 已安装
                        ){
                    return homeTabs.get(i).getKey();
                } else {
                    for(int j = 0; j<homeTabs.size();j++){
                        if(TextUtils.isEmpty(homeTabs.get(j).getPluginViewClassName())){
                            return homeTabs.get(j).getKey();
                        }
                    }
                }
                return homeTabs.get(i).getKey();
            }
        }
        return homeTabs.isEmpty()? "" : homeTabs.get(0).getKey();
    }
}
