/*
 * Static wrappers that pass each value straight to the matching View setter, so callers hand the
 * view in as an argument.
 */
package anim;

import android.view.View;

/**
 * View transforms used while a menu slides; each one sets the view's own property.
 */
public class ViewTransforms {

	public static void setScaleX(View view, float scaleX) {
		view.setScaleX(scaleX);
	}

	public static void setScaleY(View view, float scaleY) {
		view.setScaleY(scaleY);
	}

	public static void setAlpha(View view, float alpha) {
		view.setAlpha(alpha);
	}

	public static void setTranslationX(View view, float translationX) {
		view.setTranslationX(translationX);
	}

	/**
	 * Pivot values are in pixels inside the view, and setScaleX and setScaleY scale around this
	 * point.
	 */
	public static void setPivotX(View view, float pivotX) {
		view.setPivotX(pivotX);
	}

	public static void setPivotY(View view, float pivotY) {
		view.setPivotY(pivotY);
	}
}
