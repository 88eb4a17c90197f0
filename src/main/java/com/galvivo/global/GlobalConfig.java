/*
 * A lazily created singleton: init registers a listening context, applies the domain config, then
 * fetches the config once. A valid reply is saved through GlobalConfigModel, the domains are
 * reapplied if the reply changed them, and the registered listeners are told. Every typed getter
 * reads through getString, which looks the key up in the stored GlobalConfigModel. Each getter
 * falls back to the caller's default when the key is absent or its text does not parse.
 */
package com.galvivo.global;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galvivo.net.BaseApiService;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The cloud config: fetched from the server at start, kept in preferences (GlobalConfigModel),
 * read by key. Values are strings; objects and lists are JSON in them.
 */
public class GlobalConfig {
    private static GlobalConfig instance;

    /**
     * Copy-on-write, so onSuccess can iterate while listeners are added from another thread.
     */
    private final List<IGlobalConfigListener> listeners = new CopyOnWriteArrayList<>();
    private final Gson gson = new Gson();

    public static synchronized GlobalConfig getInstance() {
        if (instance == null) {
            instance = new GlobalConfig();
        }
        return instance;
    }

    /**
     * A context that implements IGlobalConfigListener is registered before the request, so it
     * hears about this fetch.
     */
    public void init(Context context) {
        if (context instanceof IGlobalConfigListener) {
            addListener((IGlobalConfigListener) context);
        }
        UrlConfigHelper.applyDomainConfig();
        BaseApiService.getInstance().getGlobalConfig()
                .compose(RxTransformer.DEFAULT)
                .subscribe(new OnHttpListener<GlobalConfigModel>() {
                    @Override
                    public void onSuccess(GlobalConfigModel model) {
                        // A null reply, a code other than 200 or a missing config list leaves the
                        // stored config alone and notifies no one.
                        if (model == null || model.getCode() != 200 || model.getConfigList() == null) {
                            return;
                        }
                        // Checked before save(), so the comparison sees the config as it stood
                        // before this reply.
                        boolean domainChanged = UrlConfigHelper.isDomainChanged(model);
                        model.save();
                        if (domainChanged) {
                            UrlConfigHelper.applyDomainConfig();
                        }
                        for (IGlobalConfigListener listener : listeners) {
                            listener.onAcquireConfigSuccess();
                        }
                    }
                });
    }

    public void addListener(IGlobalConfigListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public String getString(String key, String defValue) {
        String value = GlobalConfigModel.getInstance().findValue(key);
        return value == null ? defValue : value;
    }

    public boolean getBoolean(String key, boolean defValue) {
        String value = getString(key, null);
        if (value == null) {
            return defValue;
        }
        // Only "true" in any case or "1", after trimming, give true; "yes" or "0" give false, not
        // defValue.
        return "true".equalsIgnoreCase(value.trim()) || "1".equals(value.trim());
    }

    public int getInt(String key, int defValue) {
        try {
            // A missing key becomes "" and fails to parse, as does "12a", so both return defValue;
            // " 42 " returns 42.
            return Integer.parseInt(getString(key, "").trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public <T> T getConfig(String key, Class<T> type, Object defValue) {
        // type.cast throws ClassCastException for a non-null defValue of another type; null passes
        // through as a null fallback.
        T fallback = type.cast(defValue);
        String value = getString(key, null);
        if (value == null) {
            return fallback;
        }
        try {
            // Malformed JSON or JSON that does not fit type is caught and gives the fallback.
            T config = gson.fromJson(value, type);
            return config == null ? fallback : config;
        } catch (Exception e) {
            return fallback;
        }
    }

    public <T> List<T> getConfigList(String key, Class<T> type, List<T> defValue) {
        String value = getString(key, null);
        if (value == null) {
            return defValue;
        }
        try {
            // TypeToken builds List<type> at runtime, so Gson creates elements of type instead of
            // generic maps.
            List<T> list = gson.fromJson(value, TypeToken.getParameterized(List.class, type).getType());
            return list == null ? defValue : list;
        } catch (Exception e) {
            return defValue;
        }
    }
}
