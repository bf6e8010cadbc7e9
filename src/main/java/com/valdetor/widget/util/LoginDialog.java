/*
 * Dialog centered on screen with the login layout, built through create, which stores the new
 * instance in a static field. setMessage writes into that stored instance's text view and returns
 * it for chaining.
 */
package com.valdetor.widget.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.hx.jianzhu.exam.R;

public class LoginDialog extends Dialog {

    private static LoginDialog dialog = null;
    private  Context context = null;

    public LoginDialog(Context context) {
        super(context);
        this.context = context;
    }

    public LoginDialog(Context context, int theme) {
        super(context, theme);
    }

    public static LoginDialog create(Context context) {
        // Uses the same theme style as the progress dialog; only the layout differs.
        dialog = new LoginDialog(context, R.style.CustomProgressDialog);
        dialog.setContentView(R.layout.dialog_login);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return dialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        if (dialog == null) {
            return;
        }

    }

    public LoginDialog setTip(String tip) {
        return dialog;
    }

    public LoginDialog setMessage(String msg) {
        // Must run after create, because the stored dialog is dereferenced here.
        TextView txt = (TextView) dialog.findViewById(R.id.id_tv_loadingmsg);
        // If the layout has no text view with this id, the message is left unset without error.
        if (txt != null)
            txt.setText(msg);
        return dialog;
    }

}
