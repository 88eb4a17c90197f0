/*
 * Splash screen that decides when to open ActivityTab. On create it refreshes the token and checks
 * whether cached cloud config is present. If it is, the splash ad plays and the screen leaves on
 * skip or finish. Otherwise it polls once a second until the config appears, no network is active,
 * or the retry count runs out. mHandler, mCheckCount and jumpToMainActivity tie these paths
 * together, and onDestroy drops pending polls and the EventBus registration.
 */
package com.galvivo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.galvivo.adv.event.DownloadEvent;
import com.galvivo.adv.views.AdvSplashView;
import com.galvivo.base.BaseActivity;
import com.galvivo.base.BaseSplashActivity;
import com.galvivo.bird.R;
import com.galvivo.global.GlobalConfig;
import com.galvivo.global.IGlobalConfigListener;
import com.galvivo.net.data.HomeTabs;
import com.galvivo.net.event.NetExceptionEvent;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.DefaultSPTools;
import com.galvivo.utils.SPConst;
import com.galvivo.utils.SchemaCenter;
import com.galvivo.utils.StatisticsHelper;
import com.galvivo.utils.TokenHelper;
import com.galvivo.utils.bar.ImmersionBar;
import com.galvivo.utils.net.NetworkUtils;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.effect_text.EffectTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.qcode.qskinloader.base.utils.CollectionUtils;

public class ActivityWelcome extends BaseSplashActivity implements IGlobalConfigListener {

    private ViewHolder mViewHolder;
    private ImmersionBar mImmersionBar;

    @Override
    public void initSystemBar(Context activity) {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    @Override
    protected void doOnCreate() {
        // Registered before anything else so the download and network-error subscribers below
        // receive events for this screen's whole life; onDestroy unregisters.
        EventBus.getDefault().register(this);
        GlobalConfig.getInstance().addListener(this);
        initSystemBar(this);
        mViewHolder = new ViewHolder(this);

        if (DefaultSPTools.getInstance().getBoolean("first_in_mark", true)) {
            onFirstIn();
        }
        TokenHelper.getInstance().refreshToken();
        // With config ready, leaving is handed to the splash listener and no poll is scheduled;
        // without it, the polling loop starts at mCheckCount 1.
        if (checkIsCloudConfigReady()) {
            loadAdv();
        } else {
            tryEnterMainActivity();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.welcome_activity;
    }


    private void onFirstIn() {
        //do something because of first in app
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mImmersionBar.destroy();
        // Drops any queued check message so the handler cannot start ActivityTab after this screen
        // is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    private void loadAdv() {
        // Skip and finish report different splash events but both end in jumpToMainActivity.
        mViewHolder.advSplashView.setOnSplashEventListener(new AdvSplashView.OnSplashEventListener() {
            @Override
            public void onSkip() {
                StatisticsHelper.INSTANCE.reportSplashEvent("跳过进入");
                jumpToMainActivity();
            }

            @Override
            public void onFinish() {
                StatisticsHelper.INSTANCE.reportSplashEvent("正常进入");
                jumpToMainActivity();
            }
        });
        mViewHolder.advSplashView.loadSplash();
    }

    static class ViewHolder {
        AdvSplashView advSplashView;

        ViewHolder(Activity activity) {
            advSplashView = activity.findViewById(R.id.adv_splash_view);
            EffectTextView effectText = activity.findViewById(R.id.effect_text);
        }
    }

    /**
     * Left empty so the back key cannot close the splash before one of the jump paths runs.
     */
    @Override
    public void onBackPressed() {
        //禁止 返回键
    }

    private void jumpToMainActivity() {
        // Removes a queued check so a poll already scheduled cannot call jumpToMainActivity a
        // second time.
        mHandler.removeMessages(WHAT_CHECK_TIME);
        ActivityTab.start(ActivityWelcome.this);
        // finish() takes the splash off the back stack, so back from ActivityTab does not return
        // here; the fade pair applies to this transition.
        finish();
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
    }

    public static void start(BaseActivity baseActivity) {
        Intent intent = new Intent(baseActivity, ActivityWelcome.class);
        baseActivity.startActivity(intent);
    }

    private final int WHAT_CHECK_TIME = 1;
    /**
     * Starts at 1 and grows by one per poll; with MAX_TRY 6 the fifth poll, about five seconds
     * after create, reaches the limit.
     */
    private int mCheckCount = 1;

    private int MAX_TRY = 6;

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread creating
     * the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_CHECK_TIME: {
                    mCheckCount++;
                    // At the limit the failure is reported and a toast shown, then
                    // tryEnterMainActivity sees mCheckCount >= MAX_TRY and jumps anyway.
                    if (mCheckCount >= MAX_TRY) {
                        StatisticsHelper.INSTANCE.reportSplashEvent("未拉到配置");
                        CommonToast.getInstance().show("初始化有点问题，宝宝别急，等会再重启吧！");
                    }
                    tryEnterMainActivity();
                    break;
                }
            }
        }
    };

    private void tryEnterMainActivity() {
        // Any one of ready config, no active network, or spent retries ends the wait; otherwise
        // the next check is posted 1000 ms later.
        if (checkIsCloudConfigReady() || NetworkUtils.getActiveNetworkInfo(this) == null || mCheckCount >= MAX_TRY) {
            jumpToMainActivity();
        } else {
            mHandler.sendEmptyMessageDelayed(WHAT_CHECK_TIME, 1000);
        }
    }

    private boolean checkIsCloudConfigReady() {
        // Ready needs both a non-empty home tab list from config and a non-empty cached category
        // string; either missing keeps the splash waiting.
        List<HomeTabs> movieList = GlobalConfig.getInstance().getConfigList("config.home.tabs.v3", HomeTabs.class, new ArrayList<HomeTabs>());
        String shortCut = DefaultSPTools.getInstance().getString(SPConst.categoryCacheKey,"");
        return !CollectionUtils.isEmpty(movieList) && !TextUtils.isEmpty(shortCut);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(DownloadEvent event) {
        SchemaCenter.confirmDownload(this, event.data);
    }


    @Override
    public void onAcquireConfigSuccess() {
    }

    @Subscribe()
    public void onNetExceptionEvent(NetExceptionEvent event) {
        if (event.getCode() == 401) {
            UserProvider.getInstance().requestLoginByUncode(UserProvider.getInstance().getUnicodeOrCreate(), false, null);
        }
    }
}
