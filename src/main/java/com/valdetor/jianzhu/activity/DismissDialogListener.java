/*
 * Click handler whose onClick only dismisses the given dialog; the stored activity is not read
 * there.
 */
package com.valdetor.jianzhu.activity;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
  final ClassCenterVideoPlayActivity activity;
  private final Dialog dialog;
  DismissDialogListener(ClassCenterVideoPlayActivity activity, Dialog dialog) { this.activity = activity;
    this.dialog = dialog; }
  @Override public void onClick(View v) {
    dialog.dismiss();
  }
}
