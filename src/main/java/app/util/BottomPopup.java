/*
 * A popup window anchored to the bottom of the screen. Its content is inflated from layout_pop:
 * the dismiss button closes it through PopupDismissListener, and the call button runs the listener
 * the caller passes in. show() only builds and configures the window; the caller still has to
 * display it with one of the PopupWindow show methods.
 */
package app.util;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.hx.jianzhu.exam.R;

public class BottomPopup extends PopupWindow
{

    private Button dismissButton, callButton;
    private View contentView;

    /**
     * Each call inflates a new content view and replaces the old buttons. The empty BitmapDrawable
     * background gives the focusable window a non-null background, which lets outside touches and
     * the back key dismiss it.
     */
    public void show(final Activity context, View.OnClickListener onPopupButtonClickListener)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

        contentView = inflater.inflate(R.layout.layout_pop, null);

        // 控件初始化
        callButton = (Button) contentView.findViewById(R.id.call);
        dismissButton = (Button) contentView.findViewById(R.id.dismiss);

        // 按钮监听
        dismissButton.setOnClickListener(new PopupDismissListener(this));
        // Clicking the call button does not dismiss the popup; the caller's listener has to do
        // that if needed.
        callButton.setOnClickListener(onPopupButtonClickListener);

        // 设置弹出窗体的View
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.FILL_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        // 实例化一个空的BitmapDrawable
        BitmapDrawable dw = new BitmapDrawable();
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }
}
