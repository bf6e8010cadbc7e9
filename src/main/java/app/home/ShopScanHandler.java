/*
 * Receives ShopScanPanel's load results. On failure it shows a toast and replaces the spinner with
 * the retry view. On success it removes and hides the spinner, caches the subjects in DataCache,
 * and gives them to the adapter, which is then attached to shopList.
 */
package app.home;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.util.AppUtils2;
import app.util.DataCache;

import com.valdetor.jianzhu.model.Subject;

import java.util.ArrayList;

class ShopScanHandler extends Handler{
	final ShopScanPanel panel;
	
	ShopScanHandler(ShopScanPanel panel) {
		this.panel = panel;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
	     switch (msg.what) {
            case BaseDataPanel.MSG_LOAD_FAILED:
            	   Toast.makeText(panel.context, ".........", Toast.LENGTH_LONG).show();
            	panel.shopLayout.removeViewInLayout(panel.shopLoadingView);
            	// Removing the retry view before adding it keeps at most one copy in shopLayout
            	// after repeated failures.
            	panel.shopLayout.removeViewInLayout(panel.shopFailedView);
            	panel.shopLayout.addView(panel.shopFailedView, AppUtils2.createCenteredLayoutParams());
            	break;
            case BaseDataPanel.MSG_LOAD_SUCCESS:
            	ArrayList<Subject> list = (ArrayList<Subject>) msg.obj;
            	// Unlike HotListHandler, this handler removes the spinner as well as hiding it;
            	// showLoading restores its visibility before adding it again.
            	panel.shopLayout.removeViewInLayout(panel.shopLoadingView);
            	panel.shopLoadingView.setVisibility(View.GONE);
            	Log.e("list = Only_subject", "list = Only_subject");
				DataCache.getInstance().setQuestions(list);
				panel.adapter.setItems(list);
				panel.shopList.setAdapter(panel.adapter);
            	break;
            }
		// The base Handler.handleMessage does nothing, so calling it after the switch has no
		// effect.
		super.handleMessage(msg);
	}
}
