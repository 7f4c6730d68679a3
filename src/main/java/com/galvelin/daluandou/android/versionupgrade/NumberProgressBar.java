/*
 * Custom view that draws a horizontal bar whose percentage label slides with the progress.
 * setProgress clamps and stores the value, and invalidate triggers onDraw, which lays out the
 * reached bar, the label and the unreached bar from the view's width and padding.
 */
package com.galvelin.daluandou.android.versionupgrade;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.galvelin.daluandou.android.R;

/**
 * 带百分比文字的进度条：已完成部分 | N% | 未完成部分
 */
public class NumberProgressBar extends View {

    private static final int MAX = 100;
    private int progress = 0;

    private Paint reachedPaint;
    private Paint unreachedPaint;
    private Paint textPaint;
    private float barHeight;
    private float textOffset;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are given in dp and converted to pixels: at density 2.5 the bar is 7.5 px high,
        // the gap is 10 px and the text is 30 px.
        float density = context.getResources().getDisplayMetrics().density;
        int mainColor = context.getResources().getColor(R.color.main_color);
        barHeight = 3 * density;
        textOffset = 4 * density;

        reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        reachedPaint.setColor(mainColor);
        unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unreachedPaint.setColor(0xFFCCCCCC);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(mainColor);
        textPaint.setTextSize(12 * density);
    }

    public void setProgress(int progress) {
        // Example: 150 becomes 100 and -5 becomes 0.
        if (progress < 0) {
            progress = 0;
        } else if (progress > MAX) {
            progress = MAX;
        }
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        float width = right - left;

        String text = progress + "%";
        // Example: with width 300, text 30 px and gap 10 px, progress 50 puts the label start at
        // left + (300 - 30 - 20) * 50 / 100 = left + 125.
        float textWidth = textPaint.measureText(text);
        // 文字位置随进度移动，两侧留出间距
        float textStart = left + (width - textWidth - 2 * textOffset) * progress / MAX;

        // At 0 the reached bar would have zero width, so it is not drawn.
        if (progress > 0) {
            canvas.drawRect(left, centerY - barHeight / 2, textStart, centerY + barHeight / 2, reachedPaint);
        }
        float textX = textStart + textOffset;
        // ascent is negative, so subtracting half of descent + ascent moves the baseline down
        // until the glyphs are centered on centerY.
        float textY = centerY - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, textX, textY, textPaint);

        float unreachedStart = textX + textWidth + textOffset;
        // At 100, with the numbers above, textStart is left + 250 and unreachedStart equals right,
        // so the grey bar is not drawn.
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, centerY - barHeight / 2, right, centerY + barHeight / 2, unreachedPaint);
        }
    }
}
