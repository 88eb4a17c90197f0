/*
 * Shows storage use as a progress bar with a text label, refreshed when the view is initialized
 * and whenever updateStorageInfo is called. It reads the available and total sizes from FileUtils
 * and draws the used fraction in the ProgressView. Above 95% use it switches to a warning color
 * and message.
 */
package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.base.BaseLayout;
import com.galvivo.bird.R;
import com.galvivo.utils.file.FileUtils;
import com.galvivo.views.widgets.ProgressView;

public class LayoutStorageInfo extends BaseLayout {

    private TextView infoText;
    private ProgressView progressView;

    public LayoutStorageInfo(Context context) {
        super(context);
    }

    public LayoutStorageInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LayoutStorageInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(View view) {
        progressView = (ProgressView) findViewById(R.id.view_inf);
        infoText = findViewById(R.id.text_inf);
        updateStorageInfo();
    }

    public void updateStorageInfo() {
        try {
            long availableSize = FileUtils.getAvailableSize();
            long totalSize = FileUtils.getTotalSize();
            long usedSize = totalSize - availableSize;
            // The used fraction, from 0 to 1; e.g. 64 GB total with 2 GB available gives 62/64 ≈
            // 0.969, which takes the warning branch.
            float percent = usedSize / (float) totalSize;
            String space = String.format(getString(R.string.layout_mem_inf_space), FileUtils.formatFileSize(usedSize), FileUtils.formatFileSize(totalSize));
            // Above 95% the warning string replaces the used/total text, the bar takes the warning
            // color, and the label turns white.
            if (percent > 0.95) {
                progressView.setColor(getColor(R.color.color_ffFCAA01));
                space = getString(R.string.layout_mem_inf_space_waring);
                infoText.setTextColor(0xffffffff);
            } else {
                infoText.setTextColor(0xff45485b);
            }
            progressView.setPercent(percent);
            infoText.setText(space);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_storage_info;
    }
}
