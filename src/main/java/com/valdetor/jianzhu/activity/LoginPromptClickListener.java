/*
 * Click handler that puts the download-manager screen behind login. A logged-in user is sent to
 * DownMangerVideoPlayActivity through startActivityForResult with request code 36, which the
 * activity's result handling has to match. Otherwise a dialog offers to log in, with
 * GoLoginDialogListener on the login button and LoginPromptStayListener on the stay button.
 */
package com.valdetor.jianzhu.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import app.util.AppUtils;
import app.util.AppUtils2;

class LoginPromptClickListener implements View.OnClickListener {
    final ClassCenterVideoPlayActivity activity;

    LoginPromptClickListener(ClassCenterVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!AppUtils.isFastClick()) {
            if (AppUtils2.isLoggedIn(this.activity)) {
                Intent i = new Intent();
                i.setClass(this.activity, DownMangerVideoPlayActivity.class);
                this.activity.startActivityForResult(i, 36);
            } else {
                new AlertDialog.Builder(this.activity).setMessage("亲，您还没有登录").setNegativeButton("去登陆", new GoLoginDialogListener(this)).setPositiveButton("在逛逛", new LoginPromptStayListener(this)).show();
            }
        }
    }
}
