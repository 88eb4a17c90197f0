package com.galvivo.engineer;

import android.view.View;

import com.galvivo.views.widgets.CommonToast;

/**
 * Switches engineer mode on after the attached view (the version label) is tapped
 * {@link #CLICK_COUNT} times in a row, each tap within {@link #CLICK_INTERVAL} ms of the last.
 */
public class EngineerHelper {
    static final int CLICK_COUNT = 7;
    static final long CLICK_INTERVAL = 1000;

    public static void attach(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            private int count;
            private long lastClick;

            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                count = now - lastClick <= CLICK_INTERVAL ? count + 1 : 1;
                lastClick = now;
                EngineerConfig config = EngineerConfig.getInstance();
                if (count >= CLICK_COUNT && !config.enabled) {
                    config.enabled = true;
                    config.showLogger = true;
                    config.save();
                    CommonToast.getInstance().showToast("工程师模式已打开");
                }
            }
        });
    }
}
