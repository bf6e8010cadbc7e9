package app.home;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.util.AppUtils2;
import app.util.DataCache;

import java.util.ArrayList;

/**
 * super() binds this handler to the Looper of the constructing thread, so it must be built on the
 * UI thread to touch owner's views.
 */
class ListHandler extends Handler {
	
	private final SmallClassPanel owner;
	
    ListHandler(SmallClassPanel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case BaseDataPanel.MSG_LOAD_FAILED: {
                // loading failed: replace the loading view with the failure view
                Toast.makeText(owner.context, ".........", Toast.LENGTH_LONG).show();
                owner.contentLayout.removeViewInLayout(owner.classLoadingView);
                // classFailedView may still be attached from an earlier failure; removing it first
                // keeps addView from throwing because the child already has a parent.
                owner.contentLayout.removeViewInLayout(owner.classFailedView);
                owner.contentLayout.addView(owner.classFailedView, AppUtils2.createCenteredLayoutParams());
                break;
            }
            case BaseDataPanel.MSG_LOAD_SUCCESS: {
                // msg.obj must be an ArrayList, or the cast throws ClassCastException.
                ArrayList labels = (ArrayList) msg.obj;
                owner.contentLayout.removeViewInLayout(owner.classLoadingView);
                owner.classLoadingView.setVisibility(View.INVISIBLE);
                Log.e("list = BanCi_Only", "list = BanCi_Only");
                DataCache.getInstance().setLabels(labels);
                // The items go to the adapter before setAdapter, so the first layout pass already
                // sees them.
                owner.adapter.setItems(labels);
                owner.smallClassList.setAdapter(owner.adapter);
                break;
            }
            default:
                break;
        }

        super.handleMessage(msg);
    }
};
