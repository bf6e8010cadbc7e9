/*
 * A ScrollView that never scrolls on its own to bring a child rectangle into view.
 */
package com.valdetor.jianzhu.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 不自动滚动到获得焦点的子视图的ScrollView
 */
public class MyScrollview extends ScrollView{

    public MyScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollview(Context context) {
        super(context);
    }

    public MyScrollview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // A zero delta means focus changes and child rectangle requests leave the scroll position
        // unchanged.
        return 0;
    }
}
