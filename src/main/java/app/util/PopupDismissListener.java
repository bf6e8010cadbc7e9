/*
 * Click listener that dismisses the BottomPopup it was given.
 */
package app.util;

import android.view.View;

class PopupDismissListener implements View.OnClickListener
{
    final BottomPopup popup;
    
    PopupDismissListener(BottomPopup pop) {
        popup = pop;
    }

    @Override
    public void onClick(View v)
    {
        popup.dismiss();
    }
}
