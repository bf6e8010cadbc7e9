/*
 * Two-panel horizontal scroller: a LinearLayout holds a menu as its first child and content as its
 * second. The view settles at either offset 0, with the menu in view, or maxScroll, with the
 * content filling the screen. Widths come from the screen size rather than the measure specs, and
 * they are set in measure passes only until the first changed layout, which also jumps to
 * maxScroll. The closed flag tracks the last end chosen, and scroll changes scale, fade and shift
 * the menu in proportion.
 */
package com.valdetor.widget.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.hx.jianzhu.exam.R;
import com.valdetor.jianzhu.widget.ScreenUtils;

public class SlidingMenu extends HorizontalScrollView{

	private ViewGroup menuView;
	private ViewGroup contentView;
	private int screenWidth;
	private int menuMarginRight;
	private int maxScroll;
	private int halfScroll;
	private boolean closed;
	private boolean laidOut;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		screenWidth = ScreenUtils.getScreenWidth(context);
		TypedArray tArray = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.SlidingMenu, defStyle, 0);
		// 50dp in pixels, for example 150px at density 3; on a 1080px screen this makes maxScroll
		// 930 and halfScroll 465.
		menuMarginRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f,
				getResources().getDisplayMetrics());
		int len = tArray.getIndexCount();
		for (int i = 0; i < len; i++) {
			int index = tArray.getIndex(i);
			switch (index) {
			case 0:
				// Only styleable index 0 is read. If it is absent, the margin keeps the 50dp
				// set above, converted to pixels.
				menuMarginRight = tArray.getDimensionPixelSize(index,
						(int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, 50f,
								getResources().getDisplayMetrics()));
				break;
			default:
				break;
			}
		}
		tArray.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// After laidOut is set, later measure passes leave the child widths as they are.
		if (!laidOut) {
			LinearLayout container = (LinearLayout) getChildAt(0);
			menuView = (ViewGroup) container.getChildAt(0);
			contentView = (ViewGroup) container.getChildAt(1);
			maxScroll = screenWidth - menuMarginRight;
			halfScroll = maxScroll / 2 ;
			menuView.getLayoutParams().width = maxScroll;
			contentView.getLayoutParams().width = screenWidth;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			// The first layout starts at the content end, consistent with closed starting false.
			this.scrollTo(maxScroll, 0);
			laidOut = true;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean consumed = true;
		switch (ev.getAction()) {
		// The superclass never sees the release, so its fling is skipped and the view always
		// settles on one end.
		case MotionEvent.ACTION_UP:
			// Release at 600 of 930 goes to 930 and sets closed false; release at 400 goes to 0
			// and sets closed true.
			if (this.getScrollX() > halfScroll) {
				this.smoothScrollTo(maxScroll, 0);
				closed = false;
			} else {
				this.smoothScrollTo(0, 0);
				closed = true;
			}
			break;
		default:
			consumed = super.onTouchEvent(ev);
			break;
		}
		return consumed;
	}
	public void close(){
		// When already at the 0 end this does nothing, so a repeated call does not restart the
		// scroll.
		if(!closed){
			this.smoothScrollTo(0, 0);
			closed = true;
		}
	}
	public void open(){
		if(closed){
			this.smoothScrollTo(maxScroll, 0);
			closed = false;
		}
	}
	public void toggle(){
		if(closed){
			open();
		}else{
			close();
		}
	}
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// 0 at offset 0 and 1 at maxScroll; at the content end the menu is scaled to 0.7, has
		// alpha 0.6 and is shifted 0.7 times maxScroll.
		float scale = l*1.0f / maxScroll;
		
		// the menu shrinks, fades and lags behind as it slides out; the content keeps its size
		float menuScale = 1 - 0.3f * scale;
		anim.ViewTransforms.setScaleX(menuView , menuScale);
		anim.ViewTransforms.setScaleY(menuView, menuScale);
		anim.ViewTransforms.setAlpha(menuView , 0.6f + 0.4f * (1 - scale));
		anim.ViewTransforms.setTranslationX(menuView , scale * maxScroll * 0.7f);
		anim.ViewTransforms.setPivotX(contentView, 0);
		anim.ViewTransforms.setPivotY(contentView , contentView.getHeight()/2);
		anim.ViewTransforms.setScaleX(contentView, 1.0f);
		anim.ViewTransforms.setScaleY(contentView , 1.0f);
	}
}
