/*
 * Pull-to-refresh callback that runs the reload on TaskExecutor and reports back through the
 * static MyClassActivity.messageHandler.
 */
package com.valdetor.jianzhu.activity;

import com.valdetor.jianzhu.net.DataRepository;
import com.valdetor.jianzhu.widget.PullDownRefreshListView;

import app.util.TaskExecutor;

/**
 * 下拉刷新: reloads the classes in the background into loadedClasses (null on failure), shows them
 * through message 20 and then closes the pull-down header.
 */
class MyClassRefreshListener implements PullDownRefreshListView.RefreshListener {
	final MyClassActivity activity;

	MyClassRefreshListener(MyClassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		TaskExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				activity.loadedClasses = DataRepository.getInstance().loadMyClasses(
						activity.userId);
				// Message 20 goes into the handler's queue before the runnable below, so the list
				// is refreshed before the header closes.
				MyClassActivity.messageHandler.sendEmptyMessage(20);
				MyClassActivity.messageHandler.post(new Runnable() {
					@Override
					public void run() {
						// onRefreshComplete runs on the handler's thread, not on the executor
						// thread.
						activity.classList.onRefreshComplete();
					}
				});
			}
		});
	}
}
