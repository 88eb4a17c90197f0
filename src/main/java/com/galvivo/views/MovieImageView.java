/*
 * A poster image view that paints badges over the image: a tag at the top right, a "new" tag and a
 * remark tag at the top left, a date band at the bottom left, and a split score and download label
 * at the bottom right. setDramaBean turns one DramaBean into the enable flags and texts, and each
 * setter invalidates the view. dispatchDraw then paints the enabled badges with one shared Paint,
 * TextPaint and scratch RectF, which each draw method resets. A positive rate from rectRate or
 * setRate fixes the height as a multiple of the width.
 */
package com.galvivo.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.galvivo.net.data.DramaBean;
import com.galvivo.utils.DeviceCompatHelper;
import com.galvivo.utils.utils.DensityUtil;
import com.galvivo.views.utils.RoundLayoutHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MovieImageView extends AppCompatImageView {
    private String mTagText = "会员尊享";
    private String mScoreText = "4.5";
    private String mRemarkText;
    /**
     * Score parts from setScoreText: e.g. "8.5" becomes "8." here, drawn larger, and "5" in
     * mScoreText2, drawn to its right.
     */
    private String mScoreText1;
    private String mScoreText2;
    private String mDownloadText = "";
    /**
     * One dp in pixels, set in initView; every badge size and margin is a multiple of it.
     */
    private int DP = 1;
    private boolean mDownloadEnable = false;
    private boolean mTagEnable = false;
    private boolean mNewTagEnable = false;
    private boolean mScoreEnable = true;
    private boolean mTimeEnable = true;
    private boolean mRemarkEnable = false;
    private boolean mDisableAll = false;
    private Paint mPaint;
    private TextPaint mTextPaint;
    /**
     * Corner radius of every badge, fixed at 2 dp; getTextSize also keys off it.
     */
    private float mTrRadius;
    private String mDateInfo = "";
    private RoundLayoutHelper mRoundHelper;
    private RectF rectF;
    /**
     * Width of the last drawn "new" tag, which drawRemarkTags reads to place itself after it.
     */
    private float mNewTagWidth = 0;
    /**
     * Height-to-width ratio used by onMeasure; -1, or any value not above 0, leaves measuring to
     * the parent's specs.
     */
    private float mRate = -1;

    public MovieImageView(Context context) {
        super(context);
        initView(context, null);
    }

    public MovieImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public MovieImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        DP = DensityUtil.dpToPx(1.0f);
        mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#ffFCAA01"));
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);//填充
        mTextPaint = new TextPaint();
        mTextPaint.setColor(Color.parseColor("#ffffffff"));
        mTextPaint.setAntiAlias(true);
        mTrRadius = DP * 2;
        rectF = new RectF();
        // A view built from code without attributes gets no rounding helper and no rate, so onDraw
        // and onSizeChanged skip the helper.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RectRelativeLayout);
            mRate = typedArray.getFloat(R.styleable.RectRelativeLayout_rectRate, -1); //获得属性
            typedArray.recycle();
            mRoundHelper = new RoundLayoutHelper(false);
            mRoundHelper.init(context, attrs);
            // On API 29 and up the system's automatic dark recoloring is turned off for this view,
            // and in night mode a fill color still at -1 gets a dark fill instead.
            if (Build.VERSION.SDK_INT >= 29) {
                setForceDarkAllowed(false);
                if (DeviceCompatHelper.isNightMode()) {
                    if (mRoundHelper.fillColor == -1) {
                        mRoundHelper.setFillColor(0xff1a1a1a);
                    }
                }
            }
        }
    }

    private void drawTags(Canvas canvas) {
        float textSize = getTextSize(mTrRadius);
        mTextPaint.setColor(0xffffffff);
        mTextPaint.setTextSize(textSize);
        float w = mTextPaint.measureText(mTagText);
        // Top-right badge: its width is the text width plus about 1.05 text sizes of padding and
        // its height is 5/3 of the text size, so 27 px text gives a 45 px tall badge. The offset
        // moves it 2 dp in from the right and 2 dp down from the top.
        rectF.set(getMeasuredWidth() - w - textSize / 1.9f * 2, 0, getMeasuredWidth(), textSize / 3 * 2 + textSize);
        rectF.offset(-DP * 2, DP * 2);
        mPaint.setColor(0xfffcaa01);
        drawRect(canvas, rectF, true, false, false, true);
        drawText(canvas, rectF, mTagText, textSize);
    }

    /**
     * 在左上角绘制“新”标签，并记录其宽度供备注标签定位
     * @param canvas
     */
    private void drawNewTags(Canvas canvas) {
        mTextPaint.setTypeface(Typeface.DEFAULT);
        float textSize = getTextSize(mTrRadius);
        mTextPaint.setColor(0xffffffff);
        mTextPaint.setTextSize(textSize);
        float w = mTextPaint.measureText("新") + textSize / 1.9f * 2;
        rectF.set(0, 0, w, textSize / 3 * 2 + textSize);
        rectF.offset(DP * 2, DP * 2);
        // Saved here because drawRemarkTags, called later in dispatchDraw, places itself after
        // this tag.
        mNewTagWidth = rectF.width();
        mPaint.setColor(0xffea5927);
        drawRect(canvas, rectF, false, true, true, false);
        drawText(canvas, rectF, "新", textSize);
    }

    private void drawRemarkTags(Canvas canvas) {
        // With no remark text nothing is drawn, even when mRemarkEnable is set.
        if (TextUtils.isEmpty(mRemarkText)) return;
        mTextPaint.setTypeface(Typeface.DEFAULT);
        float textSize = getTextSize(mTrRadius);
        mTextPaint.setColor(0xffffffff);
        mTextPaint.setTextSize(textSize);
        float w = mTextPaint.measureText(mRemarkText) + textSize / 1.9f * 2;
        rectF.set(0, 0, w, textSize / 3 * 2 + textSize);
        // Starts 2 dp from the left, or after the new tag plus 4 dp when that tag is shown; e.g. a
        // 40 px new tag with DP 3 puts the remark at x 52.
        rectF.offset(mNewTagEnable ? mNewTagWidth + DP * 4 :  DP * 2, DP * 2);
        mPaint.setColor(0x6f000000);
        drawRect(canvas, rectF, false, true, true, false);
        drawText(canvas, rectF, mRemarkText, textSize);
    }

    private void drawDownloadText(Canvas canvas) {
        mTextPaint.setTextSize(7 * DP);
        mTextPaint.setColor(0xafea5927);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        float w = mTextPaint.measureText(mDownloadText);
        // A bottom-right box sized from the 7 dp text plus 6 dp of horizontal and 5 dp of vertical
        // room; the text is centered in it.
        rectF.set(getMeasuredWidth() - w  - 6 * DP, getMeasuredHeight() - mTextPaint.getTextSize() - 5 * DP,  getMeasuredWidth(),  getMeasuredHeight());
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float top = fontMetrics.top;//为基线到字体上边框的距离
        float bottom = fontMetrics.bottom;//为基线到字体下边框的距离
        int baseLineY = (int) (rectF.centerY() - top / 2 - bottom / 2);
        canvas.drawText(mDownloadText, rectF.centerX(), baseLineY, mTextPaint);
    }

    private void drawScoreTags(Canvas canvas) {
        float textSize = getTextSize(mTrRadius);
        mTextPaint.setColor(0xffea5927);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        float w =  mTextPaint.measureText(mScoreText);
        // The box is two text sizes wider than the measured score and one text size plus 4/7 of it
        // tall, anchored at the bottom right.
        rectF.set(getMeasuredWidth() - w - 2.0f / 1 * textSize, getMeasuredHeight() - textSize  - textSize / 3.5f * 2, getMeasuredWidth(),  getMeasuredHeight());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float top = fontMetrics.top;//为基线到字体上边框的距离
        float bottom = fontMetrics.bottom;//为基线到字体下边框的距离
        // Both score parts share this baseline, so they sit on one line; the second part is drawn
        // one text size right of the box center.
        int baseLineY = (int) (rectF.centerY() - top / 2 - bottom / 2);
        if (!TextUtils.isEmpty(mScoreText1)) {
            mTextPaint.setTextSize(1.4f * textSize);
            canvas.drawText(mScoreText1, rectF.centerX(), baseLineY, mTextPaint);
        }
        if (!TextUtils.isEmpty(mScoreText2)) {
            mTextPaint.setTextSize(textSize);
            canvas.drawText(mScoreText2, rectF.centerX() + textSize, baseLineY, mTextPaint);
        }
    }

    private float getTextSize(float h) {
        // Returns 9 dp for a radius under 6 dp and 12 dp otherwise; because mTrRadius is 2 dp, the
        // 9 dp branch applies whenever DP is positive, e.g. DP 3 gives 27 px.
        return h < 6 * DP ? 9 * DP : 12 * DP;
    }

    private void drawDateInfo(Canvas canvas) {
        mTextPaint.setTypeface(Typeface.DEFAULT);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        float textSize = getTextSize(mTrRadius) * 1.1f;
        mTextPaint.setTextSize(textSize);
        mTextPaint.setColor(0xffffffff);
        float textW = mTextPaint.measureText(mDateInfo);
        // The band runs from one text size above the bottom to about 0.77 text size above it, at
        // the left edge, and is the text width plus about 0.87 text size wide; drawText centers
        // the date in it.
        float seat =  textSize / 2.6f * 2;
        float defAdd = textSize / 2.3f * 2;
        rectF.set(0, getMeasuredHeight() - textSize, textW + defAdd, getMeasuredHeight() - seat);
        drawText(canvas, rectF, mDateInfo, textSize);
    }

    private void drawText(Canvas canvas, RectF rectF, String text, float textSize) {
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float top = fontMetrics.top;//为基线到字体上边框的距离
        float bottom = fontMetrics.bottom;//为基线到字体下边框的距离
        // Centers text vertically: top is negative and bottom positive, so e.g. top -30, bottom 8
        // and center 50 give a baseline of 50 + 15 - 4 = 61.
        int baseLineY = (int) (rectF.centerY() - top / 2 - bottom / 2);
        canvas.drawText(text, rectF.centerX(), baseLineY, mTextPaint);
    }

    private void drawRect(Canvas canvas, RectF rectF, boolean roundLeftTop, boolean roundRightTop, boolean roundRightBottom, boolean roundLeftBottom) {
        canvas.drawRoundRect(rectF, mTrRadius, mTrRadius, mPaint);
    }

    public void setTagText(String tagText) {
        this.mTagText = tagText;
        invalidate();
    }

    public void setNewTagTextEnable(boolean enable) {
        mNewTagEnable = enable;
        invalidate();
    }

    public void setRemarkText(String remarkText) {
        mRemarkText = remarkText;
        invalidate();
    }

    private void setTimeText(String timeText) {
        mDateInfo = timeText;
        invalidate();
    }

    public void setTagTextEnable(boolean textEnable) {
        mTagEnable = textEnable;
        invalidate();
    }

    public void setScoreText(String text) {
        mScoreText = text;
        mScoreText2 = null;
        // Splits on a literal dot: "8.5" gives "8." and "5", "10" gives "10" with no second part,
        // and "" gives an empty first part, so nothing is drawn.
        String[] texts = text.split("\\.");
        if (texts != null && texts.length > 0) {
            mScoreText1 = texts[0];
        }
        if (texts != null && texts.length > 1) {
            mScoreText1 += ".";
            mScoreText2 = texts[1];
        }
        invalidate();
    }

    public void setDisableAll(boolean disable) {
        mDisableAll = disable;
    }

    public void setDownloadTextEnable(boolean downloadTextEnable) {
        this.mDownloadEnable = downloadTextEnable;
        invalidate();
    }

    public void setDownloadText(String downloadText) {
        this.mDownloadText = downloadText;
        invalidate();
    }

    public void setDramaBean(DramaBean dramaBean) {
        if (dramaBean != null && !mDisableAll) {
            setTagTextEnable(dramaBean.isVip());
            setNewTagTextEnable(isToday(dramaBean.getUpdateTime()));
            mScoreEnable = true;
            // Locale.US keeps a dot as the decimal separator so that setScoreText can split on it;
            // e.g. 8.46 stars becomes "8.5".
            setScoreText(String.format(Locale.US, "%.1f", dramaBean.getStars()));
            Date date = new Date(dramaBean.getUpdateTime() * 1000L);
            setTimeText(new SimpleDateFormat("yy/MM/dd").format(date));
            if (dramaBean.getType() != 1) {//类型不为1时才显示备注
                mRemarkEnable = true;
                setRemarkText(dramaBean.getRemark());
            } else {
                mRemarkEnable = false;
                setRemarkText("");
            }
        } else {
            // A null bean, or a view set by setDisableAll, clears the tag, new tag, score and
            // remark; the date overlay keeps its current flag and text.
            setTagTextEnable(false);
            setNewTagTextEnable(false);
            mScoreEnable = false;
            mRemarkEnable = false;
            setScoreText("");
            setRemarkText("");
        }
    }

    public static boolean isToday(long time) {
        Time t = new Time();
        // The timestamp is in seconds. Both instants are broken into year, month and day in the
        // default time zone before the comparison, so "today" means the local calendar day.
        t.set(time * 1000L); //传入的时间戳是秒为单位
        int year = t.year;
        int month = t.month;
        int day = t.monthDay;
        long currentTime = new Date().getTime();
        t.set(currentTime);
        return year == t.year && month == t.month && day == t.monthDay;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mRoundHelper != null) {
            mRoundHelper.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mRoundHelper != null) {
            mRoundHelper.onSizeChanged(w, h);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Badges are painted after the image in this fixed order; drawNewTags must run before
        // drawRemarkTags, because the remark position reads mNewTagWidth, which drawNewTags sets.
        super.dispatchDraw(canvas);
        if (mTagEnable) drawTags(canvas);
        if (mNewTagEnable) drawNewTags(canvas);
        if (mTimeEnable) drawDateInfo(canvas);
        if (mScoreEnable) drawScoreTags(canvas);
        if (mRemarkEnable) drawRemarkTags(canvas);
        if (mDownloadEnable) drawDownloadText(canvas);
    }

    public void setRate(float rate) {
        mRate = rate;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mRate > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // With a positive rate both sizes become exact; e.g. a width of 300 and a rate of 1.4
            // give a height of 420, and the cast drops any fractional pixel.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * mRate), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
