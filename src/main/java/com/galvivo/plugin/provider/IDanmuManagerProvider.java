package com.galvivo.plugin.provider;

import android.content.Context;

import com.galvivo.plugin.IComponentProvider;
import com.galvivo.plugin.danmu.DanmuConfig;
import com.galvivo.plugin.danmu.IDanmuView;

/**
 * The danmu engine: one shared config and view; sendInstant shows a danmu at once in the given
 * colour.
 */
public interface IDanmuManagerProvider extends IComponentProvider {

    DanmuConfig getConfig();

    IDanmuView createDanmuView(Context context);

    IDanmuView getDanmuView();

    void sendInstant(String message, int color);

    void clear();
}
