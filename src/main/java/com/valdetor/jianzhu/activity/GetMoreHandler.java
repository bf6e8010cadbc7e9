/*
 * Binds loaded course data into GetMoreActivity's list. MSG_LOAD_FAILED swaps in the regain-data
 * layout. MSG_DATA_LOADED picks one of three adapters by source ("bc", "km" or anything else),
 * removes overlays, resets overlayAdded, hands the adapter the list and image loaders, and sets it
 * on listView. Every message is then passed on to Handler.handleMessage.
 */
package com.valdetor.jianzhu.activity;

import android.os.Handler;
import android.os.Message;

import app.util.AppUtils2;

import java.util.ArrayList;

class GetMoreHandler extends Handler {

	final GetMoreActivity activity;

	GetMoreHandler(final GetMoreActivity target) {
		this.activity = target;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case BaseActivity.MSG_LOAD_FAILED:
			activity.removeOverlays();
			activity.containerLayout.addView(activity.getRegainDataLayout(), AppUtils2.createLayoutParams());
			break;
		case BaseActivity.MSG_DATA_LOADED:
			// source is dereferenced with equals, so it must be non-null before data messages
			// arrive.
			if (activity.source.equals("bc")) {
				final ArrayList courses = (ArrayList) msg.obj;
				// A null list adds the no-data view, but binding still continues below and passes
				// that null to setSections.
				if (courses == null) { 
					activity.removeOverlays();
					activity.containerLayout.addView(activity.getNoDataLayout(), AppUtils2.createLayoutParams());
				}
				activity.removeOverlays(); 
				// overlayAdded is reset to false after each data load, in all three branches.
				activity.overlayAdded = false;
				activity.bcAdapter.setSections(courses);
				// Each adapter gets the activity's displayOptions and imageLoader before it is
				// attached to listView.
				activity.bcAdapter.setLoaders(activity.displayOptions, activity.imageLoader);
				activity.listView.setAdapter(activity.bcAdapter);
			} else if (activity.source.equals("km")) {
				// These are the same steps as the "bc" branch, but the list goes to kmAdapter
				// through setCategories.
				final ArrayList courses = (ArrayList) msg.obj;
				if (courses == null) {
					activity.removeOverlays();
					activity.containerLayout.addView(activity.getNoDataLayout(), AppUtils2.createLayoutParams());
				}
				activity.removeOverlays();
				activity.overlayAdded = false;
				activity.kmAdapter.setCategories(courses);
				activity.kmAdapter.setLoaders(activity.displayOptions, activity.imageLoader);
				activity.listView.setAdapter(activity.kmAdapter);
			} else {
				// Any other source uses listAdapter and setItems.
				final ArrayList courses = (ArrayList) msg.obj;
				if (courses == null) {
					activity.removeOverlays();
					activity.containerLayout.addView(activity.getNoDataLayout(), AppUtils2.createLayoutParams());
				}
				activity.removeOverlays();
				activity.overlayAdded = false;
				activity.listAdapter.setItems(courses);
				activity.listAdapter.setLoaders(activity.displayOptions, activity.imageLoader);
				activity.listView.setAdapter(activity.listAdapter);
			}
			break;
		default:
			break;
		}
		// This runs after the switch, for handled and unhandled messages alike.
		super.handleMessage(msg);
	}
}
