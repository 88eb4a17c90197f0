/*
 * Hosts the app's bottom tab bar, keeping one fragment per tab tag in mFragmentMap and showing one
 * at a time in layout_content. On create it first removes fragments the system restored from a
 * saved state, then has TabHelper fill the tab bar, builds a fragment for every tab button and
 * selects the default tab. selectFragment adds a fragment to the container the first time it is
 * needed, hides the current one and shows the new one, recording added tags so onSaveInstanceState
 * can save them. EventBus events and back presses are passed on to the tab fragments, and a
 * clipboard listener lives from create to destroy.
 */
package com.galvivo;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.galvivo.adv.event.DownloadEvent;
import com.galvivo.adv.views.AdvInterstitialDialog;
import com.galvivo.adv.views.AdvNotificationHelper;
import com.galvivo.base.BaseFragment;
import com.galvivo.base.BaseFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.event.TabColorChangeEvent;
import com.galvivo.event.TabEvent;
import com.galvivo.global.GlobalConfig;
import com.galvivo.module.ActivityScreenLock;
import com.galvivo.module.BirdActivityCallbacks;
import com.galvivo.module.ITabFragment;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.net.event.NetExceptionEvent;
import com.galvivo.third.screen_lock.ScreenLockService;
import com.galvivo.update.UpdateHelper;
import com.galvivo.user.UserProvider;
import com.galvivo.user.event.UserEvent;
import com.galvivo.utils.BirdCountHelper;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.DefaultSPTools;
import com.galvivo.utils.DownloadPlayerCenter;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.SPConst;
import com.galvivo.utils.SchemaCenter;
import com.galvivo.utils.bar.ImmersionBar;
import com.galvivo.utils.debug.DLog;
import com.galvivo.views.DialogDailySign;
import com.galvivo.views.TabButtonLayout;
import com.galvivo.views.TipsDialog;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.guide.GuideBuilder;
import com.galvivo.views.widgets.guide.GuideManager;
import com.galvivo.views.widgets.guide.IGuideView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;

public class ActivityTab extends BaseFragmentActivity implements TabButtonLayout.OnTabSelectedListener {

    /**
     * Caches the tab bar, whose child views are the tab buttons walked by createAllFragments,
     * clearTabView and selectTabView, and the root layout whose system UI flags change with
     * orientation.
     */
    static class ViewHolder {
        LinearLayout tabsLayout;
        RelativeLayout rootLayout;

        ViewHolder(ActivityTab activity) {
            FrameLayout contentLayout = (FrameLayout) activity.findViewById(R.id.layout_content);
            tabsLayout = (LinearLayout) activity.findViewById(R.id.layout_tabs);
            rootLayout = (RelativeLayout) activity.findViewById(R.id.layout_root);
        }
    }

    private ImmersionBar mImmersionBar;
    private ViewHolder mViewHolder;
    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private long mExitTime;
    private ClipboardManager.OnPrimaryClipChangedListener mClipChangedListener;

    /**
     * Tags of fragments added to the container, saved in onSaveInstanceState and used by
     * removeSavedState after the activity is recreated.
     */
    private HashSet<String> mFragmentTags = new HashSet<>();

    /**
     * The visible tab fragment, which receives onActivityResult and gets the first chance to
     * handle the back key.
     */
    private BaseFragment mCurrentFragment;
    private Map<String, BaseFragment> mFragmentMap = new HashMap<>();

    /**
     * Replaced in doOnCreate by the tab key from TabHelper.getDefaultTabKey.
     */
    private String mCurrentTag = "f0";


    public static void start(Context context) {
        Intent intent = new Intent(context, ActivityTab.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tab;
    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        GlobalApp.resumedActivity = this;
        // Must run before createAllFragments so fragments restored by the system are removed
        // before fresh ones are built for the same tags.
        removeSavedState(savedInstanceState);
        DownloadPlayerCenter.resumeDownloadTasks();

        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        mViewHolder = new ViewHolder(this);

        UpdateHelper.getInstance().requestUpdate(false);

        if (GlobalConfig.getInstance().getBoolean("config.app.screenlock", false)) {
            ScreenLockService.start(ActivityScreenLock.class);
        }

        TipsDialog.showIfNeeded(this);

        // The tab buttons must exist first, because createAllFragments reads the tab bar's
        // children.
        TabHelper.populateTabs(mViewHolder.tabsLayout);
        createAllFragments();

        mCurrentTag = TabHelper.getDefaultTabKey();
        // Since mCurrentFragment already points to the default fragment, the selectFragment call
        // below hides and then shows that same fragment, calling onHidden before onShow.
        mCurrentFragment = mFragmentMap.get(mCurrentTag);

        selectFragment(mCurrentTag);

        //显示每日签到弹框
        DialogDailySign.showDaily(this);

        //同步用户信息
        BirdFormatUtils.syncUserInfo();

        //加载任务列表，注册任务执行者
        TaskHelper.getInstance().refreshTaskList(true);

        //广告通知工具对象
        AdvNotificationHelper.getInstance().register(this);

        //处理跳转
        SchemaCenter.handleIntent(this, getIntent());

        //监听剪贴板的改变
        ClipboardManager clipboardManager = (ClipboardManager) GlobalApp.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        mClipChangedListener = new BirdActivityCallbacks();
        clipboardManager.addPrimaryClipChangedListener(mClipChangedListener);

        //首次进入执行某些操作
        if (DefaultSPTools.getInstance().getBoolean("first_in_mark", true)) {
            onFirstIn();
        }
        //清除首次进入的标记
        DefaultSPTools.getInstance().putBoolean("first_in_mark", false);

        // The guide's bottom margin is 100 times DP, and its callback returns false from
        // onGuideAction and does nothing on dismiss.
        new GuideBuilder().setTipText("长按卡片可快速预览影片详情").setConfirmText("我知道啦")
                .setTextStyle(0)
                .setTextSize(12).setLineationType(0)
                .setGuideKey("long_press_card_tips")
                .setMargins(0, 0, 0, DP * 100)
                .setCallbackListener(new IGuideView.ICallbackListener() {
                    @Override
                    public boolean onGuideAction(@Nullable GuideManager manager) {
                        return false;
                    }

                    @Override
                    public void onDismiss() {
                    }
                })
                .build(this).show();
    }

    /**
     * 首次进入执行某些操作
     */
    private void onFirstIn() {

    }


    /**
     * 退出逻辑
     */
    public void exit() {
        // A second press within 2000 ms finishes the activity; for example, presses at t and
        // t+1500 ms exit, while a press at t+2500 ms shows the toast again and resets the timer.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            CommonToast.showToast(getString(R.string.sys_toast_exit_waring));
            mExitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    /**
     * 设置Activity的系统状态栏
     */
    @Override
    public void initSystemBar(Context context) {
        super.initSystemBar(context);
        // The instance is kept so onDestroy can release it.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.init();
    }

    @Override
    public boolean isSupportStatusBarCompat() {
        return false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the visible fragment gets the result; hidden tab fragments do not.
        if (mCurrentFragment != null) {
            //将onActivityResult方法传递给Fragment
            mCurrentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        //横屏时隐藏状态栏
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏

            mViewHolder.rootLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏

            // Any other orientation value leaves the current flags as they are.
            mViewHolder.rootLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mImmersionBar.destroy();
        // The listener is removed and set to null, so a second pass cannot remove it again.
        if (mClipChangedListener != null) {
            ClipboardManager clipboardManager = (ClipboardManager) GlobalApp.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.removePrimaryClipChangedListener(mClipChangedListener);
            mClipChangedListener = null;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(DownloadEvent event) {
        SchemaCenter.confirmDownload(this, event.data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back press is handled here; repeats from holding the key, and
        // every other key, go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mCurrentFragment instanceof ITabFragment) {
                // A fragment that consumes the back press ends handling here, returning false
                // without calling super.
                if (((ITabFragment) mCurrentFragment).onBackPressed()) {
                    return false;
                }
            }

            //返回键回收部分弹窗
            if (TipsDialog.dismissCurrent() == 1) {
                return true;
            }

            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With no thread mode given, EventBus calls this on the posting thread.
     */
    @Subscribe
    public void onNetExceptionEvent(NetExceptionEvent event) {
        // An HTTP 401 from the network layer triggers a new login with the stored or newly created
        // unicode.
        if (event.getCode() == 401) {
            UserProvider.getInstance().requestLoginByUncode(UserProvider.getInstance().getUnicodeOrCreate(), false, null);
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // Intents delivered to this running instance go through the same handler as the launch
        // intent in doOnCreate.
        super.onNewIntent(intent);

        //处理跳转
        SchemaCenter.handleIntent(this, intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        //显示插屏广告
        AdvInterstitialDialog.showDialog(this, GlobalApp.getInteger2(R.integer.ad_interstitial_home));
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The flag tells removeSavedState that the bundle holds the saved fragment tag set.
        outState.putBoolean("destroyTag", true);
        outState.putSerializable("fragmentTags", mFragmentTags);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabEvent(TabEvent event) {
        // Action 0 carries the target tab tag as its data; every event, whatever its action, is
        // then forwarded to each ITabFragment.
        if (event.action == 0) {
            selectFragment((String) event.data);
        }

        for (String tag : mFragmentMap.keySet()) {
            BaseFragment baseFragment = mFragmentMap.get(tag);
            if (baseFragment instanceof ITabFragment) {
                ((ITabFragment) baseFragment).onTabEvent(event);
            }
        }

    }

    @Override
    public boolean onTabSelected(TabButtonLayout tabView) {
        // The button's view tag is the key into mFragmentMap.
        selectFragment((String) tabView.getTag());
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabColorChangeEvent(TabColorChangeEvent event) {
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(UserEvent event) {
        // Every tab fragment implementing ITabFragment receives the event, including hidden ones.
        for (String tag : mFragmentMap.keySet()) {
            BaseFragment baseFragment = mFragmentMap.get(tag);
            if (baseFragment instanceof ITabFragment) {
                ((ITabFragment) baseFragment).onUserEvent(event);
            }
        }

        //同步一次用户信息
        if (event.action == 1) {
            BirdFormatUtils.syncUserInfo();
            BirdCountHelper.refreshCount();
        }

        // Actions 3 and 5 clear the stored invite code and refresh the counts.
        if (event.action == 5 || event.action == 3) {
            DefaultSPTools.getInstance().putString(SPConst.userInviteCodeKey, "");//清除用户邀请码
            BirdCountHelper.refreshCount();
        }
    }

    /**
     * 移除在系统中保存的fragment，
     */
    protected void removeSavedState(Bundle savedInstanceState) {
        DLog.d("removeSavedState=1");
        if (savedInstanceState != null && savedInstanceState.getBoolean("destroyTag", false)) {
            DLog.d("removeSavedState=2");
            // The saved set replaces the field and is then cleared below, so tags are recorded
            // again only as addFragment adds fragments.
            mFragmentTags = (HashSet<String>) savedInstanceState.getSerializable("fragmentTags");
            for (String tag : mFragmentTags) {
                DLog.d("removeSavedState tag=" + tag);
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment != null) {
                    // Each restored fragment is removed in its own committed transaction.
                    getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                } else {
                    DLog.d(tag + " fragment is null!");
                }
            }
        }
        mFragmentTags.clear();
    }


    //***********fragment的管理********************
    public void selectFragment(String tag) {
        // The tab button highlight is updated before the fragment switch, even for a tag with no
        // fragment.
        clearTabView();
        selectTabView(tag);
        // Adding happens in its own committed transaction, so the fragment is in the container
        // before the show below.
        addFragment(tag);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrentFragment != null) {
            transaction.hide(mCurrentFragment);
            mCurrentFragment.onHidden();
        }
        // An unknown tag ends here with the hide transaction never committed, so the current
        // fragment stays visible and mCurrentFragment is unchanged, although onHidden has already
        // run.
        if (mFragmentMap.get(tag) == null) {
            return;
        }
        transaction.show(mFragmentMap.get(tag));
        transaction.commit();

        mCurrentFragment = mFragmentMap.get(tag);
        if (mCurrentFragment != null) {
            mCurrentFragment.onShow();
        }
    }

    /**
     * Tab bar children that are not TabButtonLayout are skipped; a fragment is built only for a
     * tag that has none yet, from the button's tag, plugin name and plugin view class name.
     */
    private void createAllFragments() {
        for (int index = 0; index < mViewHolder.tabsLayout.getChildCount(); index++) {
            View button = mViewHolder.tabsLayout.getChildAt(index);
            if (button instanceof TabButtonLayout) {
                String tag = (String) button.getTag();
                if (mFragmentMap.get(tag) == null) {
                    mFragmentMap.put(tag, TabHelper.createFragment((String) button.getTag(), ((TabButtonLayout) button).getPluginName(), ((TabButtonLayout) button).getPluginViewClassName()));
                }
                ((TabButtonLayout) button).setOnTabSelectedListener(this);
            }
        }
    }

    private void addFragment(String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // An unknown tag returns without committing the transaction just begun.
        if (mFragmentMap.get(tag) == null) {
            return;
        }
        // A fragment already in the container gets an empty commit; a new one is added to
        // layout_content under its tag, which is also recorded for saving.
        if (!mFragmentMap.get(tag).isAdded()) {
            if (!mFragmentTags.contains(tag)) {
                mFragmentTags.add(tag);
            }
            transaction.add(R.id.layout_content, mFragmentMap.get(tag), tag);
        }
        transaction.commit();
    }

    private void clearTabView() {
        for (int index = 0; index < mViewHolder.tabsLayout.getChildCount(); index++) {
            View tabView = mViewHolder.tabsLayout.getChildAt(index);
            if (tabView instanceof TabButtonLayout) {
                tabView.setSelected(false);
            }
        }
    }

    private void selectTabView(String tag) {
        for (int index = 0; index < mViewHolder.tabsLayout.getChildCount(); index++) {
            View tabView = mViewHolder.tabsLayout.getChildAt(index);
            // The first child whose tag matches is selected; the tag must not be null.
            if (tag.equals(tabView.getTag())) {
                tabView.setSelected(true);
                return;
            }
        }
    }
}
