/*
 * Progress dialog centered on screen, built by create with a fixed theme and layout. The static
 * field keeps the last instance created, and setMessage and the focus callback both act on that
 * stored instance, not on the receiver. Each time window focus changes, the loading image's
 * background animation is started.
 */
package com.valdetor.widget.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.hx.jianzhu.exam.R;

public class LoadingDialog extends Dialog {

    private static LoadingDialog dialog = null;
    private  Context context = null;

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public static LoadingDialog create(Context context) {
        dialog = new LoadingDialog(context, R.style.CustomProgressDialog);
        dialog.setContentView(R.layout.customprogressdialog);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return dialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // Before any call to create, the static field is null and nothing is animated.
        if (dialog == null) {
            return;
        }

        ImageView imageView = (ImageView) dialog.findViewById(R.id.loadingImageView);
        // The image's background must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
        animationDrawable.start();
    }

    public LoadingDialog setTip(String tip) {
        return dialog;
    }

    public LoadingDialog setMessage(String msg) {
        // Must run after create, because the stored dialog is dereferenced here.
        TextView txt = (TextView) dialog.findViewById(R.id.id_tv_loadingmsg);
        // If the layout has no such text view, the message is dropped and the dialog is still
        // returned for chaining.
        if (txt != null)
            txt.setText(msg);
        return dialog;
    }


}
