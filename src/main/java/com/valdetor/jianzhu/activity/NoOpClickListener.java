/*
 * Click handler whose onClick does nothing, so a view consumes taps without any action.
 */
package com.valdetor.jianzhu.activity;

import android.view.View;

class NoOpClickListener implements android.view.View.OnClickListener {
  final ClassCenterVideoPlayActivity activity;
  NoOpClickListener(ClassCenterVideoPlayActivity activity) { this.activity = activity; }
  @Override public void onClick(View v) {}
}
