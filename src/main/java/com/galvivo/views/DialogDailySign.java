package com.galvivo.views;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.event.SignEvent;
import com.galvivo.net.data.ConfigSignModel;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.BirdVipControl;
import com.galvivo.views.widgets.CommonToast;

import org.greenrobot.eventbus.EventBus;

/**
 * The daily sign-in: once a day the user signs and gets the level's sign reward in points. Image,
 * message and button text come from the cloud config "config.main.sign" when it has them.
 */
public class DialogDailySign extends Dialog {

    private DialogDailySign(Activity activity) {
        super(activity);
        setContentView(R.layout.user_dialog_daily_sign);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView image = findViewById(R.id.iv_sign);
        TextView msg = findViewById(R.id.tv_sign_msg);
        Button button = findViewById(R.id.btn_sign);
        int reward = BirdVipControl.getLevelLimit();
        msg.setText(activity.getString(R.string.user_sign_msg, reward));

        ConfigSignModel config = ConfigSignModel.load();
        if (config != null) {
            if (!TextUtils.isEmpty(config.getImg())) {
                BirdImageLoader.load(image, config.getImg());
            }
            if (!TextUtils.isEmpty(config.getMsg())) {
                msg.setText(config.getMsg());
            }
            if (!TextUtils.isEmpty(config.getBtnTxt())) {
                button.setText(config.getBtnTxt());
            }
        }
        button.setOnClickListener(v -> {
            dismiss();
            // A second dialog opened the same day must not pay again.
            if (BirdVipControl.wasRecordedToday()) {
                return;
            }
            BirdVipControl.refreshPoints();
            CommonToast.showToast(activity.getString(R.string.user_sign_done, reward));
            EventBus.getDefault().post(new SignEvent());
        });
    }

    /**
     * Shows the sign-in dialog; false, and nothing shown, when today's sign-in is already done.
     */
    public static boolean show(Activity activity) {
        if (BirdVipControl.wasRecordedToday() || activity == null || activity.isFinishing()) {
            return false;
        }
        new DialogDailySign(activity).show();
        return true;
    }

    /**
     * The prompt at start: shown only while today's sign-in is not done.
     */
    public static void showDaily(Activity activity) {
        show(activity);
    }
}
