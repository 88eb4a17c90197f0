/*
 * Shows the splash place's ad in a frame view that stays hidden until the presenter makes it
 * visible, with a countdown in the skip text driven by a main-looper handler. loadSplash creates
 * the presenter and starts loading, so it must run for anything to happen. setItem draws the ad
 * and starts the ticks. end stops ticking and reports once, whichever comes first: the countdown
 * running out, a skip or hiding. Detaching only stops the ticks.
 */
package com.galvivo.adv.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.adv.AdvManager;
import com.galvivo.adv.R;
import com.galvivo.adv.ThirdAdvAdapter;
import com.galvivo.adv.contract.IAdvBaseContract;
import com.galvivo.adv.model.AdvDataModel;
import com.galvivo.adv.model.AdvItemModel;
import com.galvivo.adv.presenter.AdvBasePresenter;
import com.galvivo.utils.BirdImageLoader;

import java.util.List;

/**
 * Splash ad over the welcome screen. It shows the splash place's first ad for its duration
 * (5 seconds when none is set) with a skip button counting down, then tells onFinish; skip tells
 * onSkip. Without a splash ad it tells onFinish at once. An own ad opens its target on a click.
 */
public class AdvSplashView extends FrameLayout implements IAdvBaseContract.IView {

    public interface OnSplashEventListener {
        void onSkip();

        void onFinish();
    }

    /**
     * Seconds used when the ad's duration is zero or negative.
     */
    private static final int DEFAULT_DURATION = 5;

    private final ImageView advImage;
    private final ViewGroup thirdLayout;
    private final TextView skipText;
    private OnSplashEventListener listener;
    private AdvBasePresenter presenter;
    private int secondsLeft;
    /**
     * Makes end report once, so the listener hears at most one of onSkip and onFinish.
     */
    private boolean ended;
    /**
     * Tied to the main looper, so the ticks and the text updates run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // With 5 seconds the text reads 5, 4, 3, 2, 1, and the fifth tick, five seconds after
            // setItem, ends it as finished.
            secondsLeft--;
            if (secondsLeft <= 0) {
                end(false);
                return;
            }
            showSecondsLeft();
            handler.postDelayed(this, 1000);
        }
    };

    public AdvSplashView(Context context) {
        this(context, null);
    }

    public AdvSplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.adv_place_view, this);
        advImage = findViewById(R.id.iv_adv);
        thirdLayout = findViewById(R.id.layout_third);
        skipText = findViewById(R.id.tv_skip);
        // Skip can be pressed at any time, even before an ad has loaded.
        skipText.setOnClickListener(v -> end(true));
        // Starts hidden; the presenter's setVisible(true) shows it.
        setVisibility(GONE);
    }

    public void setOnSplashEventListener(OnSplashEventListener listener) {
        this.listener = listener;
    }

    public void loadSplash() {
        presenter = AdvManager.getInstance().createPresenter(getContext(), this);
        // The presenter is created here rather than in the constructor, so the click lambda in
        // setItem can only run after this.
        presenter.loadModels(null);
    }

    @Override
    public int getAdvPosition() {
        return getResources().getInteger(R.integer.ad_splash);
    }

    @Override
    public void setItem(int position, AdvItemModel item) {
        if (item.getAdSource() == 0) {
            advImage.setVisibility(VISIBLE);
            BirdImageLoader.load(advImage, item.getAdImage());
            advImage.setOnClickListener(v -> presenter.openAdItem(item));
        } else {
            // A null view leaves thirdLayout empty, but the countdown below still runs.
            View adView = ThirdAdvAdapter.Companion.getInstance().createNativePlayViewLegacy(item, thirdLayout);
            if (adView != null) {
                thirdLayout.addView(adView);
            }
        }
        secondsLeft = item.getAdDuration() > 0 ? item.getAdDuration() : DEFAULT_DURATION;
        showSecondsLeft();
        // The countdown starts for both sources; the first tick comes one second after the full
        // duration is shown.
        handler.postDelayed(tick, 1000);
    }

    @Override
    public void setData(List<AdvDataModel> list) {
    }

    @Override
    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
        if (!visible) {
            // Hiding counts as finishing, so with no splash ad onFinish comes at once; after a
            // skip the ended flag keeps this silent.
            end(false);
        }
    }

    private void showSecondsLeft() {
        skipText.setText(getResources().getString(R.string.adv_skip, secondsLeft));
    }

    private void end(boolean skipped) {
        // Second and later calls do nothing.
        if (ended) {
            return;
        }
        ended = true;
        handler.removeCallbacks(tick);
        // The end is still recorded, so a listener set afterwards is never told.
        if (listener == null) {
            return;
        }
        if (skipped) {
            listener.onSkip();
        } else {
            listener.onFinish();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the ticks when removed from the window; ended stays false and no event is sent.
        handler.removeCallbacks(tick);
    }
}
