/*
 * showDialog builds the dialog without showing it and asks a presenter for its place's ads; the
 * presenter answers through setItem. For an own ad, the item is stored and show() runs; Android
 * then calls onCreate, which lays out the picture and title of that stored item and wires its
 * clicks. A third-party ad goes to ThirdAdvAdapter instead, and this dialog is never shown.
 */
package com.galvivo.adv.views;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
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
 * Interstitial of an ad place (position): an own ad opens as this dialog, whose picture opens the
 * ad's target; a third-party ad is shown by its SDK. Nothing shows when the place has no ad.
 */
public class AdvInterstitialDialog extends Dialog implements IAdvBaseContract.IView {

    private final int position;
    private AdvBasePresenter presenter;
    private AdvItemModel item;

    public static void showDialog(Activity activity, int position) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AdvInterstitialDialog dialog = new AdvInterstitialDialog(activity, position);
        dialog.presenter = AdvManager.getInstance().createPresenter(activity, dialog);
        // Nothing here shows the dialog; whether it appears depends on what the presenter passes
        // to setItem.
        dialog.presenter.loadModels(null);
    }

    private AdvInterstitialDialog(Activity activity, int position) {
        super(activity);
        this.position = position;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // item is set before show(), so it is present here. Clicking the picture opens the ad's
        // target through the presenter and closes the dialog.
        showAd(this, item).setOnClickListener(v -> {
            presenter.openAdItem(item);
            dismiss();
        });
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        // This dialog has no countdown, so the countdown text of adv_dialog is hidden.
        findViewById(R.id.tv_countdown).setVisibility(View.GONE);
    }

    /**
     * Lays out an own ad's dialog (adv_dialog, on a clear window): its picture and title. Returns
     * the picture, which opens the ad.
     */
    static ImageView showAd(Dialog dialog, AdvItemModel item) {
        // The title feature has to be requested before setContentView; Android rejects the request
        // once content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.adv_dialog);
        Window window = dialog.getWindow();
        if (window != null) {
            // A clear background lets the layout's own shape show instead of the default dialog
            // frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        ImageView image = dialog.findViewById(R.id.iv_adv);
        BirdImageLoader.load(image, item.getAdImage());
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(item.getAdTitle());
        return image;
    }

    @Override
    public int getAdvPosition() {
        return position;
    }

    @Override
    public void setItem(int position, AdvItemModel advItemModel) {
        // Source 0 is the app's own ad; any other source is shown as an interstitial by its SDK.
        if (advItemModel.getAdSource() == 0) {
            item = advItemModel;
            show();
        } else {
            ThirdAdvAdapter.Companion.getInstance().showInsertAd(advItemModel);
        }
    }

    /**
     * Only setItem drives this dialog; the list and visibility callbacks have nothing to do.
     */
    @Override
    public void setData(List<AdvDataModel> list) {
    }

    @Override
    public void setVisible(boolean visible) {
    }
}
