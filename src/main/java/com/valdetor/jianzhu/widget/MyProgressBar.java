/*
 * Draws the current percentage as black text centred over the bar: setProgress computes the text
 * and onDraw paints it after the normal bar drawing.
 */
package com.valdetor.jianzhu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 带文字的进度条
 */
public class MyProgressBar extends ProgressBar {

    private Paint paint;
    private String text;

    public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public MyProgressBar(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.BLACK);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Every progress update shows the percentage of max, so 30 of 200 reads "15%".
        text = getMax() > 0 ? progress * 100 / getMax() + "%" : "";
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        // Centring uses the text bounds: width 200 and a bounds centre x of 20 give x 80, and
        // since text sits above the baseline, height 40 with bounds -12 to 0 gives y 26.
        int x = (getWidth() / 2) - rect.centerX();
        int y = (getHeight() / 2) - rect.centerY();
        canvas.drawText(text, x, y, paint);
    }
}
