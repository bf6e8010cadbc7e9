/*
 * Receives HotListPanel's load results on the handler's thread and swaps its state views. On
 * failure the spinner gives way to the retry view; on success the list is cached, given to the
 * adapter and attached to hotList.
 */
package app.home;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.util.AppUtils2;
import app.util.DataCache;

import com.valdetor.jianzhu.model.HotCourse;

import java.util.ArrayList;

class HotListHandler extends Handler {
    final  HotListPanel panel;
    
    HotListHandler(HotListPanel panel) {
        this.panel = panel;
    }
    
    @SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
        // The base Handler.handleMessage does nothing, so calling it first has no effect on what
        // follows.
        super.handleMessage(msg);
        switch (msg.what) {
            case BaseDataPanel.MSG_LOAD_FAILED:
            	// Both views are removed before the add, so a repeated failure never adds the
            	// retry view twice.
            	panel.hotLayout.removeViewInLayout(panel.hotLoadingView);
            	panel.hotLayout.removeViewInLayout(panel.hotFailedView);
		        panel.hotLayout.addView(panel.hotFailedView, AppUtils2.createCenteredLayoutParams());
                break;
            case BaseDataPanel.MSG_LOAD_SUCCESS:
            	ArrayList<HotCourse> list = (ArrayList<HotCourse>) msg.obj;
				// The spinner is only hidden here, not removed; showLoading later removes it,
				// makes it visible and adds it again.
				panel.hotLoadingView.setVisibility(View.GONE);
				DataCache.getInstance().setRecords(list);
				panel.adapter.setItems(list);
				panel.adapter.setLoaders(panel.hotImageOptions, panel.imageLoader);
				panel.hotList.setAdapter(panel.adapter);
            	break;
            }
        }
}
