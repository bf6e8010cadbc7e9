/*
 * Adds a bounce to VerticalScrollView: when the outer scroll sits at its top or bottom, finger
 * moves shift the first child's own scroll by half the distance, within 200 px. Letting go with
 * the child shifted records savedScrollY and scrollStep and sends message 0 to its
 * AutoScrollHandler.
 */
package com.valdetor.jianzhu.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ScrollViewVertical extends VerticalScrollView {
    int savedScrollY = 0;
    boolean isScrollingBack = false;
    int scrollStep = 0;
    Handler handler = new AutoScrollHandler(this);
    private float lastTouchY;
    /**
     * Bound on the child's own scroll, checked before each move.
     */
    private static final int SCROLL_LIMIT = 200;
    private static final float SCROLL_RATIO = .5f;

    View contentView;
    Context context;

    public ScrollViewVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        int count = getChildCount();

        // With no child, contentView stays null and touches skip the bounce.
        if (count > 0) {
            contentView = getChildAt(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            // Taking the down position here catches it even when a child handles the down event.
            lastTouchY = ev.getY();
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ResultFlag;
        if (contentView == null) {

            ResultFlag = super.onTouchEvent(event);
        } else {

            handleTouchMove(event);
            ResultFlag = super.onTouchEvent(event);
        }
        return ResultFlag;
    }

    private void handleTouchMove(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (contentView.getScrollY() != 0) {
                    isScrollingBack = true;
                    startScrollBack();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float yNow = event.getY();
                // Positive when the finger moves up: a finger moving down 40 px gives -40 and
                // scrolls the child by -20.
                int dynamicY = (int) (lastTouchY - yNow);
                lastTouchY = yNow;
                int ScrollY;
                if (isAtEdge()) {
                    ScrollY = contentView.getScrollY();
                    // The bound is checked before moving, so from 190 a 20 px step reaches 210,
                    // and later moves are ignored.
                    if (ScrollY < SCROLL_LIMIT && ScrollY > -SCROLL_LIMIT) {

                        contentView.scrollBy(0, (int) (dynamicY * SCROLL_RATIO));
                        isScrollingBack = false;
                    }
                }
                break;
        }
    }

    private boolean isAtEdge() {

        int ChildMeasureHeight;
        ChildMeasureHeight = contentView.getMeasuredHeight();

        int ScrollViewMeasureHeight = getHeight();

        int ScrollY = getScrollY();

        // A 1200 px child in an 800 px view has its edges at 0 and 400.
        if ((ScrollY == 0 || ScrollY == ChildMeasureHeight
                - ScrollViewMeasureHeight)) {

            return true;
        } else {
            return false;
        }
    }

    private void startScrollBack() {

        savedScrollY = contentView.getScrollY();

        // Integer division truncates toward zero: 95 gives 9 and -95 gives -9.
        scrollStep = savedScrollY / 10;

        handler.sendEmptyMessage(0);
    }

}
