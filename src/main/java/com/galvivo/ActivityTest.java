/*
 * A test screen: the first button opens the download-add dialog with its extra section hidden, and
 * the second copies the P2P provider's server address to the clipboard.
 */
package com.galvivo;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.galvivo.base.BaseActivity;
import com.galvivo.bird.R;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IP2pProvider;
import com.galvivo.utils.system.CommonUtils;
import com.galvivo.views.download.DialogDownloadAdd;
import com.galvivo.views.widgets.CommonToast;

public class ActivityTest extends BaseActivity {

    static class ViewHolder {
        Button clickButton;
        Button clickButton2;

        ViewHolder(BaseActivity activity) {
            clickButton = activity.findViewById(R.id.btn_click);
            clickButton2 = activity.findViewById(R.id.btn_click_2);
        }
    }

    private ViewHolder mViewHolder;

    public static void start(Context context) {
        Intent intent = new Intent(context, ActivityTest.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    protected void doOnCreate() {
        mViewHolder = new ViewHolder(this);

        // The extra section is hidden right after showDialog returns the dialog.
        mViewHolder.clickButton.setOnClickListener(v
                -> DialogDownloadAdd.showDialog(this).viewHolder.extraLayout.setVisibility(View.GONE)
        );

        mViewHolder.clickButton2.setOnClickListener(v -> {
            // The provider is looked up on each click, so a component registered later is picked
            // up.
            IP2pProvider p2pProvider = ComponentManager.getInstance().getProvider(IP2pProvider.class);
            // With no provider, the click only shows a toast and copies nothing.
            if (p2pProvider == null) {
                CommonToast.showToast("p2p组件未注册");
                return;
            }
            CommonUtils.copyToClipboard(ActivityTest.this, p2pProvider.getServerAddress());
        });
    }
}
