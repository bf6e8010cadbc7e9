/*
 * Forwards a view click to the held AboutAppActivity's onBackPressed, so tapping the view acts
 * like pressing Back.
 */
package com.valdetor.jianzhu.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final AboutAppActivity aboutActivity;

    BackClickListener(AboutAppActivity activity) {
        this.aboutActivity = activity;
    }

    @Override
    public void onClick(View view) {
        this.aboutActivity.onBackPressed();
    }
}
