/*
 * Settings page that shows the Aria downloader's current limits. When the view is built, initView
 * reads the live DownloadConfig and seeds each setting widget's default from it: task, thread and
 * retry counts go to number views, while timeout, retry gap and speed go to text views. As an
 * IPagerFragment it returns itself and whatever PagerTag the pager assigned.
 */
package com.galvivo.download;

import androidx.fragment.app.Fragment;

import com.arialyy.aria.core.config.DownloadConfig;
import com.galvivo.base.BaseFragment;
import com.galvivo.download.aria.AriaDownloadHandler;
import com.galvivo.downloader.R;
import com.galvivo.views.fragment.IPagerFragment;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.widgets.setting.SettingNumberView;
import com.galvivo.views.widgets.setting.SettingTextView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FragmentAriaSetting extends BaseFragment implements IPagerFragment {
    /**
     * Null until setPagerTag is called.
     */
    @Nullable
    private PagerTag mPagerTag;
    public Fragment getFragment(){
        return this;
    }
    @Override
    @Nullable
    public PagerTag getFragmentTag() {
        return mPagerTag;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_aria_setting;
    }

    @Override
    protected void initView() {
        // The same config object that AriaDownloadProvider writes preference changes into, so the
        // defaults show the values in force.
        DownloadConfig downloadConfig= AriaDownloadHandler.getInstance().ariaManager.getDownloadConfig();

        // getView() is checked before each lookup, so a missing root view or widget is skipped
        // instead of throwing.
        SettingNumberView maxTaskView=
        getView() == null ? null : (SettingNumberView)getView().findViewById(R.id.setting_max_task);
        if(maxTaskView != null){
            maxTaskView.setDefaultValue(downloadConfig.getMaxTaskNum());
        }

        SettingNumberView maxThreadView=
        getView() == null ? null : (SettingNumberView)getView().findViewById(R.id.setting_max_thread);
        if(maxThreadView != null){
            maxThreadView.setDefaultValue(downloadConfig.getThreadNum());
        }
        SettingNumberView maxTryTimeView=
        getView() == null ? null : (SettingNumberView)getView().findViewById(R.id.setting_max_try_count);
        if(maxTryTimeView != null){
            maxTryTimeView.setDefaultValue(downloadConfig.getReTryNum());
        }
        // These three are SettingTextView while the counts are SettingNumberView; each cast must
        // match the widget type in the layout or it throws ClassCastException.
        SettingTextView maxOverTimeView=
        getView() == null ? null : (SettingTextView)getView().findViewById(R.id.setting_over_time);
        if(maxOverTimeView != null){
            maxOverTimeView.setDefaultValue(downloadConfig.getConnectTimeOut());
        }
        SettingTextView maxTryGapTimeView=
        getView() == null ? null : (SettingTextView)getView().findViewById(R.id.setting_try_gap_time);
        if(maxTryGapTimeView != null){
            maxTryGapTimeView.setDefaultValue(downloadConfig.getReTryInterval());
        }
        SettingTextView maxSpeedView=
        getView() == null ? null : (SettingTextView)getView().findViewById(R.id.setting_max_speed);
        if(maxSpeedView != null){
            maxSpeedView.setDefaultValue(downloadConfig.getMaxSpeed());
        }

    }

    @Override
    public void setPagerTag(@Nullable PagerTag pagerTag) {
        this.mPagerTag = pagerTag;
    }
    public void _$_clearFindViewByIdCache() {}
    @NotNull
    public FragmentAriaSetting getFragmentSelf(){return this;}
}
