/*
 * Opens the video-play activity's buy dialog when a list item is tapped.
 */
package com.valdetor.jianzhu.activity;

import android.view.View;
import android.widget.AdapterView;

class ClassItemClickListener implements AdapterView.OnItemClickListener {
  final ClassCenterVideoPlayActivity activity;
  ClassItemClickListener(ClassCenterVideoPlayActivity activity) { this.activity = activity; }

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Positions at or past lessons.size() do nothing; with 3 lessons only positions 0 to 2 react.
    if ( position < activity.lessons.size()) {
      activity.showBuyDialog();
    }
  }
}
