/*
 * Loads a view from a named plugin on a background thread and shows it when it becomes available.
 * initView reads the plugin and view names from the arguments, shows loading, and starts a thread
 * that runs run(). run() retries inflatePluginView and, on the first view obtained, sends a
 * message to the WorkHandler. handleMessage then attaches the view full size to the content frame,
 * or shows the empty state.
 */
package com.galvivo.module;

import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.galvivo.base.BaseFragment;
import com.galvivo.bird.R;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IRepluginProvider;
import com.galvivo.utils.WorkHandler;
import com.galvivo.utils.debug.DLog;
import com.galvivo.views.StatefulLayout;

public class FragmentPlugin extends BaseFragment implements Runnable, WorkHandler.IWorkHandler {

    private ViewHolder mViewHolder;

    private String mPluginName;
    private String mPluginViewName;

    private View mPluginView;
    private WorkHandler mWorkHandler;
    /**
     * Maximum number of attempts; with the 500 ms pause between them, the thread gives up after
     * about five seconds.
     */
    private int LOAD_PLUGIN_COUNT = 10;


    /**
     * Returns null when a view is already held or the provider is missing. Otherwise it loads the
     * plugin and asks for the view only if the plugin is both installed and running, so the result
     * is still null if either check fails.
     */
    private View inflatePluginView() {
        IRepluginProvider plugin = ComponentManager.getInstance().getProvider(IRepluginProvider.class);
        if (mPluginView == null && plugin != null) {
            plugin.loadPlugin(mPluginName);
            if (plugin.isPluginInstalled(mPluginName) && plugin.isPluginRunning(mPluginName)) {
                mPluginView = plugin.getPluginView(mPluginName, mPluginViewName);
            }
            return mPluginView;
        }
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_plugin;
    }

    @Override
    public void handleMessage(Message msg) {
        // The parent check keeps the same view from being added twice; any other case falls
        // through to the empty state.
        if (mPluginView != null && mPluginView.getParent() == null) {
            mViewHolder.pluginStateLayout.showContent();
            mViewHolder.contentLayout.addView(mPluginView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            mViewHolder.pluginStateLayout.showEmpty();
        }
    }

    @Override
    protected void initView() {
        mWorkHandler = new WorkHandler(this);
        mViewHolder = new ViewHolder(getView());
        mPluginName = getArguments().getString("fragment_plugin_name");
        mPluginViewName = getArguments().getString("fragment_plugin_view_name");
        mViewHolder.pluginStateLayout.showLoading();
        new Thread(this).start();
    }

    @Override
    public void run() {
        try {
            // The loop ends on the first non-null view; if every attempt fails, no message is
            // sent.
            for (int i = 0; i < LOAD_PLUGIN_COUNT; i++) {
                if (mPluginView != null) {
                    break;
                }
                mPluginView = inflatePluginView();
                DLog.debug("加载插件：" + mPluginName + " 第" + i + "次");
                if (mPluginView != null) {
                    // The message code is not read by handleMessage; only the arrival of the
                    // message matters.
                    mWorkHandler.sendEmptyMessage(-1);
                    break;
                } else {
                    Thread.sleep(500);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    static class ViewHolder {

        StatefulLayout pluginStateLayout;
        FrameLayout contentLayout;

        ViewHolder(View view) {
            contentLayout = (FrameLayout)view.findViewById(R.id.layout_content);
            pluginStateLayout = (StatefulLayout) view.findViewById(R.id.layout_plugin_state);
        }
    }

}
