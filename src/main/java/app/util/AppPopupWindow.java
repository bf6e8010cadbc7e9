/*
 * PopupWindow subclass adding no fields or methods of its own.
 */
package app.util;

import android.widget.PopupWindow;

public class AppPopupWindow extends PopupWindow {
}
