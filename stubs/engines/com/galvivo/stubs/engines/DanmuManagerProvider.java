/*
 * Stand-in for the danmu rendering engine behind IDanmuManagerProvider, which is absent here: its
 * view is a plain vertical list that keeps the danmus sent to it, shown while it runs.
 */
package com.galvivo.stubs.engines;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.plugin.danmu.DanmuConfig;
import com.galvivo.plugin.danmu.IDanmuView;
import com.galvivo.plugin.provider.IDanmuManagerProvider;

public class DanmuManagerProvider implements IDanmuManagerProvider {

    private final DanmuConfig config = new DanmuConfig();
    private DanmuView danmuView;

    @Override
    public void init(Context context) {
    }

    @Override
    public DanmuConfig getConfig() {
        return config;
    }

    @Override
    public IDanmuView createDanmuView(Context context) {
        danmuView = new DanmuView(context);
        return danmuView;
    }

    @Override
    public IDanmuView getDanmuView() {
        return danmuView;
    }

    @Override
    public void sendInstant(String message, int color) {
        if (danmuView != null) {
            danmuView.add(message, color);
        }
    }

    @Override
    public void clear() {
        if (danmuView != null) {
            danmuView.removeAllViews();
        }
    }

    public class DanmuView extends LinearLayout implements IDanmuView {

        DanmuView(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }

        void add(String message, int color) {
            TextView text = new TextView(getContext());
            text.setText(message);
            text.setTextColor(color);
            addView(text);
            // Past the limit the oldest danmu leaves the screen.
            if (config.limit > 0 && getChildCount() > config.limit) {
                removeViewAt(0);
            }
        }

        // The plain list has no timeline: danmus show when sent, whatever the play position.
        @Override
        public void start(long position) {
        }

        @Override
        public void stop() {
        }
    }
}
