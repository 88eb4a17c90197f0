/*
 * Loads and shows a reward ad. show checks the activity, builds a dialog that is not yet visible
 * and creates a presenter for the given position. setItem either keeps an own item and shows the
 * dialog, whose onCreate draws it and starts a one-second countdown on the countdown text, or
 * passes a third-party ad and the callback to ThirdAdvAdapter. setVisible(false) is the no-ad
 * signal. The close button stops the countdown before dismissing.
 */
package com.galvivo.adv.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.galvivo.adv.AdvManager;
import com.galvivo.adv.R;
import com.galvivo.adv.ThirdAdvAdapter;
import com.galvivo.adv.contract.IAdvBaseContract;
import com.galvivo.adv.model.AdvDataModel;
import com.galvivo.adv.model.AdvItemModel;
import com.galvivo.adv.presenter.AdvBasePresenter;
import com.galvivo.plugin.adv.IThirdAdCallback;

import java.util.List;

/**
 * Reward ad of an ad place (position). An own ad opens as this dialog: once it has stayed its
 * duration (15 seconds when none is set) the callback gets the ad's reward, and closing it tells
 * onAdClose, with no reward when closed early. A third-party ad is shown by its SDK, which calls
 * back the same way. Without an ad the callback gets onAdFail.
 */
public class AdvRewardDialog extends Dialog implements IAdvBaseContract.IView {

    /**
     * Seconds used when the ad's duration is zero or negative.
     */
    private static final int DEFAULT_DURATION = 15;

    private final int position;
    private final IThirdAdCallback callback;
    /**
     * Assigned in show right after construction and before loading starts, so the click lambdas in
     * onCreate can use it.
     */
    private AdvBasePresenter presenter;
    /**
     * Set only for an own ad, just before show(); onCreate and the tick read it.
     */
    private AdvItemModel item;
    private TextView countdownText;
    private int secondsLeft;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // One step per second: with a duration of 3 the text reads 3, then 2, then 1, and at
            // the third tick the count reaches 0 and the reward is sent; returning without
            // reposting sends it only once.
            secondsLeft--;
            if (secondsLeft <= 0) {
                countdownText.setText(R.string.adv_reward_done);
                callback.onAdReward(item.getAdReward());
                return;
            }
            showSecondsLeft();
            countdownText.postDelayed(this, 1000);
        }
    };

    public static void show(Activity activity, int position, IThirdAdCallback callback) {
        // A missing or finishing activity cannot host a dialog, so failure is reported at once and
        // nothing is loaded.
        if (activity == null || activity.isFinishing()) {
            callback.onAdFail();
            return;
        }
        AdvRewardDialog dialog = new AdvRewardDialog(activity, position, callback);
        dialog.presenter = AdvManager.getInstance().createPresenter(activity, dialog);
        dialog.presenter.loadModels(null);
    }

    private AdvRewardDialog(Activity activity, int position, IThirdAdCallback callback) {
        super(activity);
        this.position = position;
        this.callback = callback;
        // Back and outside touches cannot close it, so every close goes through the close button
        // and onAdClose.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view returned by showAd gets the click that opens the ad.
        AdvInterstitialDialog.showAd(this, item).setOnClickListener(v -> presenter.openAdItem(item));
        countdownText = findViewById(R.id.tv_countdown);
        findViewById(R.id.iv_close).setOnClickListener(v -> {
            // Removing the pending tick first means no reward arrives after an early close;
            // closing after the reward still reports onAdClose.
            countdownText.removeCallbacks(tick);
            dismiss();
            callback.onAdClose();
        });
        // For example a duration of 0 gives 15 seconds and a duration of 8 gives 8.
        secondsLeft = item.getAdDuration() > 0 ? item.getAdDuration() : DEFAULT_DURATION;
        showSecondsLeft();
        // The first tick comes after one second, so the full duration is on screen first.
        countdownText.postDelayed(tick, 1000);
        callback.onAdShow();
    }

    private void showSecondsLeft() {
        countdownText.setText(getContext().getString(R.string.adv_reward_countdown, secondsLeft));
    }

    @Override
    public int getAdvPosition() {
        return position;
    }

    @Override
    public void setItem(int position, AdvItemModel advItemModel) {
        if (advItemModel.getAdSource() == 0) {
            item = advItemModel;
            // Showing the dialog runs onCreate the first time, which needs item, so item is set
            // before this.
            show();
        } else {
            // The SDK reports to the callback directly; this dialog is never shown.
            ThirdAdvAdapter.Companion.getInstance().showRewardAd(advItemModel, callback);
        }
    }

    @Override
    public void setData(List<AdvDataModel> list) {
    }

    @Override
    public void setVisible(boolean visible) {
        if (!visible) {
            // A hidden place means there is no ad; true changes nothing.
            callback.onAdFail();
        }
    }
}
