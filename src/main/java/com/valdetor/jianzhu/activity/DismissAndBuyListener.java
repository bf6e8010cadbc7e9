/*
 * Closes the dialog, then starts BuyClassDetial with the class id as an int plus fixed mode
 * extras, and finishes the video screen.
 */
package com.valdetor.jianzhu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class DismissAndBuyListener implements View.OnClickListener {
  final ClassCenterVideoPlayActivity activity;
  private final Dialog dialog;
  DismissAndBuyListener(ClassCenterVideoPlayActivity activity, Dialog dialog) { this.activity = activity;
    this.dialog = dialog; }

  @Override public void onClick(View v) {
    dialog.dismiss();
    Intent intent = new Intent();
    intent.putExtra("isClasses", "nomal_now");
    intent.putExtra("url", "");
    // classId must hold decimal integer text; null or anything else makes parseInt throw before
    // the purchase screen starts.
    intent.putExtra("id", Integer.parseInt(activity.classId));
    intent.putExtra("BK", "hot");
    intent.setClass(activity, BuyClassDetial.class);
    activity.startActivity(intent);
    activity.finish();
  }
}
