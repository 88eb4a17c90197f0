package com.galvivo;

import android.text.TextUtils;

import com.galvivo.adv.admob.AdmobProvider;
import com.galvivo.adv.facebook.FacebookProvider;
import com.galvivo.adv.mintegral.MintegralProvider;
import com.galvivo.base.BaseApplication;
import com.galvivo.cast.CastProvider;
import com.galvivo.chat.ChatProvider;
import com.galvivo.download.AriaDownloadProvider;
import com.galvivo.module.BirdActivityCallbacks;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.IComponentProvider;
import com.galvivo.push.JPushProvider;
import com.galvivo.replugin.RepluginProvider;
import com.galvivo.stubs.engines.DanmuManagerProvider;
import com.galvivo.stubs.engines.VideoCacheProvider;
import com.galvivo.stubs.thunder.ThunderProvider;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.CategoryHelper;
import com.galvivo.utils.RoomCategoryHelper;

/**
 * The app: registers, in the main process, every component the app looks up through
 * {@link ComponentManager}, and the callbacks that track the current activity.
 */
public class BirdApplication extends BaseApplication {

    @Override
    public void onProcessName(String processName) {
        if (!TextUtils.equals(processName, getPackageName())) {
            return;
        }
        register(new UserProvider());
        register(new AdmobProvider());
        register(new FacebookProvider());
        register(new MintegralProvider());
        register(new CastProvider());
        register(new AriaDownloadProvider());
        register(new ThunderProvider());
        register(new DanmuManagerProvider());
        register(new VideoCacheProvider());
        register(new JPushProvider());
        register(new RepluginProvider());
        register(new ChatProvider());
        registerActivityLifecycleCallbacks(new BirdActivityCallbacks());
    }

    @Override
    public void initGlobalConfig() {
        super.initGlobalConfig();
        // the channel list that the splash waits for beside the cloud config
        CategoryHelper.getInstance().fetchCategories();
    }

    /**
     * The cloud config points the app at its server: the live tab's room categories are cached
     * from there.
     */
    @Override
    public void onAcquireConfigSuccess() {
        RoomCategoryHelper.getInstance().refreshCategories();
    }

    private void register(IComponentProvider provider) {
        provider.init(this);
        ComponentManager.getInstance().register(provider);
    }
}
