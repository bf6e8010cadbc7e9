/*
 * Builds a dialog centered on screen, with a fixed theme and layout, through the static create
 * factory; each call to create replaces the instance held in the static field.
 */
package com.valdetor.jianzhu.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;

import com.hx.jianzhu.exam.R;

public class CommonDialog extends Dialog {
    private static CommonDialog dialog ;

    public CommonDialog(Context context, int theme) {
        super(context, theme);
    }

    public CommonDialog(Context context) {
        super(context);
    }

    public static CommonDialog create(Context context) {
        dialog = new CommonDialog(context, R.style.CommonMyDialog);
        dialog.setContentView(R.layout.dialog_common_my);

        // Setting gravity on the window's attributes after setContentView is what centers the
        // dialog window on screen.
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;


        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
