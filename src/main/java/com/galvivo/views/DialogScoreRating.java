/*
 * A full-screen bottom-style dialog lets the user rate a drama on a RatingBar and submit the
 * score. The last submitted score for each drama is kept in KeyValueCacheService under the prefix
 * plus the drama id. setDrama restores that score into the bar and relabels the button, and submit
 * sends isUpdate 1 when a saved value exists. On code 200 the returned value is stored as the
 * drama's stars, the score is saved locally, the callback gets event 0 with the drama, and the
 * dialog closes. show calls setDrama before show because the submit path reads drama.
 */
package com.galvivo.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galvivo.bird.R;
import com.galvivo.db.service.KeyValueCacheService;
import com.galvivo.net.BaseResult;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.DramaBean;
import com.galvivo.utils.CommomListener;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.RatingBar;

public class DialogScoreRating extends Dialog implements View.OnClickListener, RatingBar.OnRatingChangeListener {
    public ViewHolder holder;
    /**
     * Five labels; getScoreLabel picks one by the score's whole-star ceiling.
     */
    private String[] scoreLabels = {"极差", "较差", "一般", "很棒", "完美"};
    private DramaBean drama;
    private View contentView;
    /**
     * Last value reported by the bar; this is what is submitted and saved.
     */
    private float currentScore;
    private CommomListener.Callback callback;
    /**
     * Key for drama id 42 is "rating_score_record_key_42".
     */
    public static String scoreRecordKeyPrefix = "rating_score_record_key_";

    public DialogScoreRating(@NonNull Context context) {
        this(context, R.style.BottomStyle);
    }

    /**
     * -1 means nothing saved, since every real score is zero or more; a saved value that is not
     * numeric makes parseFloat throw.
     */
    private float getSavedScore() {
        String score = KeyValueCacheService.getValue(scoreRecordKeyPrefix + drama.getId());
        if (TextUtils.isEmpty(score)) {
            return -1;
        }
        return Float.parseFloat(score);
    }

    /**
     * Saves currentScore as text, e.g. 3.5 becomes "3.5", which getSavedScore can parse back.
     */
    private void saveScore() {
        CommonToast.showToast("您的评分已提交");
        KeyValueCacheService.saveValue(scoreRecordKeyPrefix + drama.getId(), currentScore + "");
        if (callback != null) {
            callback.onEvent(0, drama);
        }
        dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        }
        if (v.getId() == R.id.btn_submit) {
            // The selected state means the user moved the bar: onRatingChange sets it and setDrama
            // clears it, so a restored score can't be resubmitted unchanged.
            if (!holder.submitButton.isSelected()) {
                CommonToast.showToast("请滑动评分后再提交！");
                return;
            }
            CommonToast.showToast("正在提交");
            String savedScore = KeyValueCacheService.getValue(scoreRecordKeyPrefix + drama.getId());
            // 0 for a first rating, 1 when a score for this drama was saved before.
            int isUpdate = TextUtils.isEmpty(savedScore) ? 0 : 1;
            BirdApiService.getInstance().submitScore(drama.getId(), isUpdate, currentScore).compose(RxTransformer.DEFAULT).subscribe(new OnHttpStateListener<BaseResult<Float>>() {
                @Override
                public void onSuccess(BaseResult<Float> baseResult) throws Throwable {
                    // On any other code the server message is shown and the dialog stays open for
                    // a retry.
                    if (baseResult.getCode() == 200) {
                        drama.setStars(baseResult.getData());
                        saveScore();
                    } else {
                        CommonToast.showToast(baseResult.getMessage());
                    }
                }
            });
        }
    }

    public DialogScoreRating(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    /**
     * Returns the first label whose bound i+1 is at least the score: 2.5 gives the third label and
     * 0.5 the first. Scores above 5 give "-".
     */
    private String getScoreLabel(float score) {
        for (int i = 0; i < scoreLabels.length; i++) {
            if (score <= i + 1) {
                return scoreLabels[i];
            }
        }
        return "-";
    }

    protected void initView() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_score_rating, null);
        setContentView(contentView);
        // Stretches the window to the full screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        holder = new ViewHolder(contentView);
        holder.ratingBar.setOnRatingChangeListener(this);
        holder.closeButton.setOnClickListener(this);
        holder.submitButton.setOnClickListener(this);
    }

    @Override
    public void onRatingChange(float star) {
        // Every bar change enables submit and updates the text, e.g. 3.5 gives "3.5分  很棒".
        currentScore = star;
        holder.submitButton.setSelected(true);
        holder.ratingText.setText(String.format("%.1f分  %s", star, getScoreLabel(star)));
    }

    public void setCallback(CommomListener.Callback callback) {
        this.callback = callback;
    }

    /**
     * Must run before submit, because the key and the request use drama.getId().
     */
    public void setDrama(DramaBean drama) {
        this.drama = drama;
        float score = getSavedScore();
        if (score >= 0) {
            holder.ratingBar.setStar(score);
            holder.ratingText.setText(String.format("%.1f分  %s", score, getScoreLabel(score)));
            holder.submitButton.setText("更新评分");
        }
        // Cleared after restoring, whatever setStar did to it, so submit stays off until the user
        // changes the bar.
        holder.submitButton.setSelected(false);
    }

    public static void show(Activity activity, DramaBean drama, CommomListener.Callback callback) {
        DialogScoreRating rating = new DialogScoreRating(activity);
        rating.setDrama(drama);
        rating.setCallback(callback);
        rating.show();
    }

    public static class ViewHolder {
        ImageView closeButton;
        TextView ratingText;
        RatingBar ratingBar;
        TextView submitButton;

        ViewHolder(View view) {
            closeButton = view.findViewById(R.id.iv_close);
            ratingText = view.findViewById(R.id.tv_rating);
            ratingBar = view.findViewById(R.id.rating_bar);
            submitButton = view.findViewById(R.id.btn_submit);
        }
    }
}
