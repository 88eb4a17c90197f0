/*
 * Paints text badges over a rounded frame's children: a tag at top-right, a "新" badge and a remark
 * at top-left, a date at bottom-left, and a split score and a download text at bottom-right.
 * setDramaBean and the setters change fields and call invalidate, and dispatchDraw then draws each
 * enabled piece after the children. All draw methods share one TextPaint, one background Paint and
 * one RectF, so each one sets its own text color and rect bounds before drawing.
 */
package com.galvivo.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.AttributeSet;

import com.galvivo.net.data.DramaBean;
import com.galvivo.utils.utils.DensityUtil;
import com.galvivo.views.widgets.RoundFrameLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RoundCoverLayout extends RoundFrameLayout {
    private TextPaint textPaint;
    private Paint bgPaint;

    /**
     * This is 2 dp. It serves both as the badge corner radius and as the input to computeTextSize,
     * which for 2 dp (under 6 dp) gives a 9 dp font.
     */
    private float cornerRadius;

    private String score = "4.5";
    /**
     * These are parts split from score by setScoreText; for example, "4.5" gives "4." and "5".
     * They start null, so the score slot stays empty until setScoreText is called.
     */
    private String scoreInteger;
    private String scoreDecimal;
    private String tagText = "会员尊享";
    private boolean tagVisible = false;
    private boolean newTagEnabled = true;
    private boolean scoreVisible = true;
    private boolean timeVisible = true;
    private String timeText = "";
    /**
     * Read only by setDramaBean. When true, that call hides the tag, the new badge, the score and
     * the remark instead of reading the bean.
     */
    private boolean disableAll = false;

    private RectF rect;
    private int density = 1; //dp单位

    private boolean downloadTextEnabled = false;
    private String downloadText = "";

    private String remarkText;
    private boolean remarkVisible = false;
    private float newTagWidth = 0;

    public RoundCoverLayout(Context context) {
        super(context);
        initPaints();
    }

    public RoundCoverLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }



    public RoundCoverLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        density = DensityUtil.dpToPx(1.0f);

        bgPaint = new Paint();
        bgPaint.setColor(Color.parseColor("#ffFCAA01"));
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);

        textPaint = new TextPaint();
        textPaint.setColor(Color.parseColor("#ffffffff"));
        textPaint.setAntiAlias(true);

        cornerRadius = density * 2;

        rect = new RectF();
    }

    /**
     * Draws bold centered text with no background, in a bottom-right box 6 dp wider than the text
     * and 5 dp taller than the text size.
     */
    private void drawDownloadText(Canvas canvas) {
        textPaint.setTextSize(density * 7);
        textPaint.setColor(0xafea5927);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
        float textWidth = textPaint.measureText(downloadText);
        rect.set(getMeasuredWidth() - textWidth - density * 6,
                getMeasuredHeight() - textPaint.getTextSize() - density * 5,
                getMeasuredWidth(), getMeasuredHeight());

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float top = fontMetrics.top;//为基线到字体上边框的距离
        float bottom = fontMetrics.bottom;//为基线到字体下边框的距离
        int baseLineY = (int) (rect.centerY() - top / 2 - bottom / 2);//基线中间点的y轴计算公式

        canvas.drawText(downloadText, rect.centerX(), baseLineY, textPaint);
    }

    private void drawNewTag(Canvas canvas) {
        textPaint.setTypeface(Typeface.DEFAULT);
        float fontSize = computeTextSize(cornerRadius);
        textPaint.setColor(0xffffffff);
        textPaint.setTextSize(fontSize);
        float width = textPaint.measureText("新");
        // Width is the text plus about 1.05 font sizes of padding, and height is 5/3 of the font
        // size; for example, a 9 dp font gives a 15 dp tall badge.
        rect.set(0, 0, width + fontSize / 1.9f * 2, fontSize + fontSize / 3f * 2);
        // Inset 2 dp from the top-left. newTagWidth is stored here so that drawRemark, which runs
        // later in dispatchDraw, can place the remark after this badge.
        rect.offset(density * 2, density * 2);
        newTagWidth = rect.width();

        bgPaint.setColor(0xffea5927);
        drawBadge(canvas, rect, false, true, true, false);
        drawLabel(canvas, rect, "新", fontSize);
    }

    private void drawRemark(Canvas canvas) {
        if (TextUtils.isEmpty(remarkText)) return;
        textPaint.setTypeface(Typeface.DEFAULT);
        float fontSize = computeTextSize(cornerRadius);
        textPaint.setColor(0xffffffff);
        textPaint.setTextSize(fontSize);
        float width = textPaint.measureText(remarkText);
        rect.set(0, 0, width + fontSize / 1.9f * 2, fontSize + fontSize / 3f * 2);
        // The ternary reads as enabled ? newTagWidth + 4 dp : 2 dp. After a new badge spanning 2
        // dp to 2 dp + newTagWidth, the remark therefore leaves a 2 dp gap; without the badge it
        // takes the same 2 dp inset.
        rect.offset(newTagEnabled ? newTagWidth + density * 4 : 0 + density * 2, density * 2);

        bgPaint.setColor(0x6f000000);
        drawBadge(canvas, rect, false, true, true, false);
        drawLabel(canvas, rect, remarkText, fontSize);
    }

    /**
     * The box is the score width plus two font sizes wide and about 1.57 font sizes tall, flush
     * with the bottom-right corner. Both parts share the baseline computed from it.
     */
    private void drawScore(Canvas canvas) {
        float fontSize = computeTextSize(cornerRadius);
        textPaint.setColor(0xffea5927);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        float scoreWidth = textPaint.measureText(score);
        rect.set(getMeasuredWidth() - scoreWidth - fontSize / 1f * 2, getMeasuredHeight() - fontSize - fontSize / 3.5f * 2, getMeasuredWidth(), getMeasuredHeight());
        textPaint.setTextAlign(Paint.Align.CENTER);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float top = fontMetrics.top;//为基线到字体上边框的距离
        float bottom = fontMetrics.bottom;//为基线到字体下边框的距离
        int baseLineY = (int) (rect.centerY() - top / 2 - bottom / 2);//基线中间点的y轴计算公式

        // The integer part, for example "8.", is drawn 1.4 times larger and centered in the box.
        // The decimal, for example "3", is drawn one font size right of center.
        if (!TextUtils.isEmpty(scoreInteger)) {
            textPaint.setTextSize(fontSize * 1.4f);
            canvas.drawText(scoreInteger,
                    rect.centerX(), baseLineY, textPaint);
        }
        if (!TextUtils.isEmpty(scoreDecimal)) {
            textPaint.setTextSize(fontSize);
            canvas.drawText(scoreDecimal,
                    rect.centerX() + fontSize,
                    baseLineY, textPaint);
        }
    }

    private void drawTag(Canvas canvas) {
        float fontSize = computeTextSize(cornerRadius);
        textPaint.setColor(0xffffffff);
        textPaint.setTextSize(fontSize);
        float width = textPaint.measureText(tagText);
        rect.set(getMeasuredWidth() - width - fontSize / 1.9f * 2, 0, getMeasuredWidth(), fontSize + fontSize / 3f * 2);
        rect.offset(-density * 2, density * 2);

        bgPaint.setColor(0xfffcaa01);
        drawBadge(canvas, rect, true, false, false, true);
        drawLabel(canvas, rect, tagText, fontSize);
    }

    private void setTimeText(String timeStr) {
        this.timeText = timeStr;
        invalidate();
    }

    /**
     * super runs first so the badges paint over the child views. drawNewTag must come before
     * drawRemark because it sets newTagWidth.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (tagVisible) drawTag(canvas);

        if (newTagEnabled) drawNewTag(canvas);

        if (timeVisible) drawTime(canvas);

        if (scoreVisible) drawScore(canvas);

        if (remarkVisible) drawRemark(canvas);

        if (downloadTextEnabled) drawDownloadText(canvas);
    }

    public void setDisableAll(boolean disableAll) {
        this.disableAll = disableAll;
    }

    public void setDownloadText(String downloadText) {
        this.downloadText = downloadText;
        invalidate();
    }

    public void setDownloadTextEnable(boolean enable) {
        this.downloadTextEnabled = enable;
        invalidate();
    }

    /**
     * A null bean or disableAll hides the tag, new badge, score and remark, clears their text, and
     * leaves the date as it was. Otherwise the tag follows isVip, the new badge shows when the
     * update time falls on today, and the remark shows for any type other than 1.
     */
    public void setDramaBean(DramaBean bean) {
        if (bean == null || disableAll) {
            setTagTextEnable(false);
            setNewTagTextEnable(false);
            scoreVisible = false;
            remarkVisible = false;
            setScoreText("");
            setRemarkText("");
            return;
        }

        setTagTextEnable(bean.isVip());
        scoreVisible = true;

        setNewTagTextEnable(isToday(bean.getUpdateTime()));

        setScoreText(String.format("%.1f", bean.getStars()));
        // The update time is in seconds; multiplying by 1000L gives milliseconds using long
        // arithmetic.
        Date date = new Date(bean.getUpdateTime() * 1000L);
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yy/MM/dd");
        setTimeText(format.format(date));

        if (bean.getType() != 1) {
            remarkVisible = true;
            setRemarkText(bean.getRemark());
        } else {
            remarkVisible = false;
            setRemarkText("");
        }
    }

    public void setNewTagTextEnable(boolean enable) {
        this.newTagEnabled = enable;
        invalidate();
    }

    public void setRemarkText(String remarkText) {
        this.remarkText = remarkText;
        invalidate();
    }

    /**
     * Splits on a literal dot: "4.5" gives "4." and "5", and "9" gives "9" with no decimal. An
     * empty string gives one empty part, so drawScore draws nothing. A null argument throws at
     * split.
     */
    public void setScoreText(String scoreStr) {
        this.score = scoreStr;
        String[] scoreArr = score.split("\\.");
        scoreDecimal = null;
        if (scoreArr != null && scoreArr.length > 0) {
            scoreInteger = scoreArr[0];
        }
        if (scoreArr != null && scoreArr.length > 1) {
            scoreInteger = scoreInteger + ".";
            scoreDecimal = scoreArr[1];
        }
        invalidate();
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
        invalidate();
    }

    public void setTagTextEnable(boolean enable) {
        this.tagVisible = enable;
        invalidate();
    }

    /**
     * Below 6 dp the font is 9 dp, otherwise 12 dp; every caller passes cornerRadius.
     */
    private float computeTextSize(float height) {
        return height < density * 6 ? density * 9 : density * 12;
    }

    /**
     * Draws a bold white date at bottom-left with no background, at 1.1 times the computed font
     * size. Its box runs from one font size above the bottom to about 0.77 font sizes above it.
     */
    private void drawTime(Canvas canvas) {
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        float fontSize = computeTextSize(cornerRadius) * 1.1f;
        textPaint.setTextSize(fontSize);
        textPaint.setColor(0xffffffff);
        float width = textPaint.measureText(timeText);
        rect.set(0, getMeasuredHeight() - fontSize, width + fontSize / 2.3f * 2, getMeasuredHeight() - fontSize / 2.6f * 2);
        drawLabel(canvas, rect, timeText, fontSize);
    }

    /**
     * Fills rect as a rounded rectangle of cornerRadius with bgPaint, whose color each caller sets
     * just before.
     */
    private void drawBadge(Canvas canvas,
                           RectF rect,
                           boolean left,
                           boolean top,
                           boolean right,
                           boolean bottom) {
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, bgPaint);
    }

    /**
     * Text is centered horizontally at rect.centerX through CENTER alignment. The baseline sits at
     * centerY minus half of top plus bottom; since top is negative and bottom positive, this
     * centers the glyph box vertically. Size and color come from the caller.
     */
    private void drawLabel(Canvas canvas, RectF rect, String text, float fontSize) {
        textPaint.setTextAlign(Paint.Align.CENTER);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float top = fontMetrics.top;//为基线到字体上边框的距离
        float bottom = fontMetrics.bottom;//为基线到字体下边框的距离
        int baseLineY = (int) (rect.centerY() - top / 2 - bottom / 2);//基线中间点的y轴计算公式
        canvas.drawText(text, rect.centerX(), baseLineY, textPaint);
    }

    /**
     * time is in seconds. Returns true when it falls on the same calendar year, month and day as
     * now, in the default time zone.
     */
    public static boolean isToday(long time) {
        Time t = new Time();
        t.set(time * 1000L);
        int y = t.year;
        int m = t.month;
        int d = t.monthDay;
        t.set(new Date().getTime());
        return y == t.year && m == t.month && d == t.monthDay;

    }
}
