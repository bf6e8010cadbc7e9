package com.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/** Stand-in for the SlidingMenu library's SlidingMenu: a menu view behind the content that toggle() shows and hides. */
public class SlidingMenu extends FrameLayout {
	/** Touch mode where only the content's edge opens the menu; this stand-in opens it by toggle() only. */
	public static final int TOUCHMODE_MARGIN = 0;

	private View menuView;
	private View contentView;
	private boolean menuShowing = false;
	private int behindOffset = 0;
	private int shadowWidth = 0;
	private Drawable shadowDrawable;

	public SlidingMenu(Context context) {
		super(context);
	}

	/** The content, drawn above the menu. */
	public void setContent(View view) {
		if (contentView != null) {
			removeView(contentView);
		}
		contentView = view;
		addView(view);
		applyState();
	}

	/** The menu, laid behind the content; it leaves behindOffset pixels of the content in sight. */
	public void setMenu(View view) {
		if (menuView != null) {
			removeView(menuView);
		}
		menuView = view;
		addView(view, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		setBehindOffset(behindOffset);
	}

	public void toggle() {
		menuShowing = !menuShowing;
		applyState();
	}

	public void setBehindOffset(int offset) {
		behindOffset = offset;
		if (menuView != null) {
			((FrameLayout.LayoutParams) menuView.getLayoutParams()).rightMargin = offset;
			menuView.requestLayout();
		}
		applyState();
	}

	public void setShadowWidth(int width) {
		shadowWidth = width;
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		shadowDrawable = getContext().getResources().getDrawable(resId);
		invalidate();
	}

	/** This stand-in shows and hides the menu at once, so nothing fades. */
	public void setFadeDegree(float degree) {
	}

	/** This stand-in opens the menu by toggle() only, whatever the touch mode. */
	public void setTouchModeAbove(int mode) {
	}

	/** Shows the menu by moving the content right, all but behindOffset pixels of it out of sight. */
	private void applyState() {
		if (menuView != null) {
			menuView.setVisibility(menuShowing ? View.VISIBLE : View.GONE);
		}
		if (contentView != null) {
			contentView.setTranslationX(menuShowing ? Math.max(0, getWidth() - behindOffset) : 0);
		}
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		applyState();
	}

	/** While the menu shows, a touch on the content in sight is kept from the content and closes the menu. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return onShiftedContent(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (onShiftedContent(ev)) {
			if (ev.getAction() == MotionEvent.ACTION_UP) {
				toggle();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private boolean onShiftedContent(MotionEvent ev) {
		return menuShowing && contentView != null
				&& ev.getX() >= contentView.getLeft() + contentView.getTranslationX();
	}

	/** The shadow lies along the content's left edge while the menu shows. */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (menuShowing && shadowDrawable != null && shadowWidth > 0 && contentView != null) {
			int left = (int) (contentView.getLeft() + contentView.getTranslationX());
			shadowDrawable.setBounds(left - shadowWidth, 0, left, getHeight());
			shadowDrawable.draw(canvas);
		}
	}
}
