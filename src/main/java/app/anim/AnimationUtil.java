/*
 * Holds one helper that runs an alpha fade-in on an ImageView.
 */
package app.anim;

import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

public class AnimationUtil {

	/**
	 * Fades the view in from transparent over the given time.
	 */
	public static void fadeIn(ImageView view, int durationMs) {
		AlphaAnimation fade = new AlphaAnimation(0.0f, 1.0f);
		// A duration of 0 makes the fade finish at once.
		fade.setDuration(durationMs);
		view.startAnimation(fade);
	}
}
