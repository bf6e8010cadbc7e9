/*
 * ScrollView that intercepts a touch only when the superclass would and the gesture detector reads
 * the motion as a mostly vertical scroll, so horizontal swipes stay with the child views.
 */
package com.valdetor.jianzhu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class VerticalScrollView extends ScrollView {
    private GestureDetector gestureDetector;

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new ScrollGestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	// Because && stops early, the detector sees an event only when the superclass already
    	// wants to intercept it.
    	return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
    }
    class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
    	@Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        	// With dx 3 and dy 10 this returns true and the touch is intercepted; with dx 10 and
        	// dy 3 it returns false.
        	return Math.abs(distanceY) > Math.abs(distanceX);
        }
    }
}
