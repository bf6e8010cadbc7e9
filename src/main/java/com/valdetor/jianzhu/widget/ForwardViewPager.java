/*
 * A ViewPager whose page movement can be frozen with setScanScroll(false).
 */
package com.valdetor.jianzhu.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * viewpager用来设置锁定滑动
 */
public class ForwardViewPager extends ViewPager {
    private boolean scanScrollEnabled = true;

    public ForwardViewPager(Context context) {
        super(context);
    }

    public ForwardViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置是否允许滚动
     */
    public void setScanScroll(boolean ScanScroll) {
        scanScrollEnabled = ScanScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        // ViewPager moves its pages through scrollTo, so dropping these calls keeps the pages
        // where they are while scrolling is disabled.
        if (scanScrollEnabled)
            super.scrollTo(x, y);
    }
}
