/*
 * Passes task events from the IThunderProvider obtained through ComponentManager on to registered
 * IDownloadInterface listeners. The one shared instance registers itself as the provider's
 * listener when it is built. Task changes are forwarded to every listener. Task completion first
 * raises a stored unread-finish counter and then tells each listener that the finish count
 * changed. Each listener is registered together with a BaseListHelper, which is kept in a parallel
 * list.
 */
package com.galvivo.module.download;

import android.os.Handler;
import android.os.Message;

import com.galvivo.base.BaseListHelper;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.plugin.thunder.OnThunderListener;
import com.galvivo.plugin.thunder.ThunderTaskModel;
import com.galvivo.utils.DefaultSPTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ThunderObserver implements OnThunderListener {
    private static ThunderObserver instance;
    private final IThunderProvider provider;
    /**
     * Listeners are called in the order they were added; duplicates are allowed, and each copy is
     * called.
     */
    private List<IDownloadInterface> downloadListeners = new ArrayList<>();
    private List<BaseListHelper> listHelpers = new ArrayList<>();

    static {
        new HashMap<>();
        new HashMap<>();
    }

    public ThunderObserver() {
        Handler recycleHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    String name = (String) msg.obj;
                    provider.getTaskByName(name);
                }
            }
        };
        // Registering this object with the provider is what routes onTaskChanged and
        // onTaskComplete here, so callbacks can start as soon as the instance is built.
        this.provider = ComponentManager.getInstance().getProvider(IThunderProvider.class);
        this.provider.setThunderListener(this);
    }

    /**
     * Builds the shared instance lazily on the first call; the lock and the second null check keep
     * two threads from both building one.
     */
    public static ThunderObserver getInstance() {
        if (instance == null) {
            synchronized (ThunderObserver.class) {
                if (instance == null) {
                    instance = new ThunderObserver();
                }
            }
        }

        return instance;
    }

    public void addListener(IDownloadInterface listener, BaseListHelper listHelper) {
        this.listHelpers.add(listHelper);
        this.downloadListeners.add(listener);
    }

    public void removeListener(IDownloadInterface listener, BaseListHelper listHelper) {
        // Each list drops its first matching entry on its own, so the pair removed need not be the
        // pair that addListener stored together.
        this.listHelpers.remove(listHelper);
        this.downloadListeners.remove(listener);
    }

    @Override
    public void onTaskChanged(ThunderTaskModel task) {
        // Every registered listener gets the same task model.
        for (int i = 0; i < downloadListeners.size(); i++) {
            downloadListeners.get(i).onDataChanged(task);
        }
    }

    @Override
    public void onTaskComplete(ThunderTaskModel task) {
        // Reads the stored count (0 if absent) and writes it back plus one, so 2 becomes 3, before
        // any listener is told.
        DefaultSPTools.getInstance().putInt("download_finish_unread_count",
                DefaultSPTools.getInstance().getInt("download_finish_unread_count", 0) + 1);
        for (int i = 0; i < downloadListeners.size(); i++) {
            downloadListeners.get(i).onFinishCountChanged();
        }
    }

    public class RetryMark {
    }
}
