/*
 * Applies course-detail results to the BuyClassDetial screen on the Handler's thread, chosen by
 * message code. Code 6 shows a no-trial toast, MSG_LOAD_FAILED swaps the loading view for a retry
 * view, and 0 fills the screen from activity.classDetail. For code 0 the detail must already be
 * stored on the activity before the message is sent, as DetailLoadTask does.
 */
package com.valdetor.jianzhu.activity;

import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import app.util.AppUtils2;

import com.valdetor.jianzhu.model.Teacher;

/**
 * 视图相关操作
 *
 */
class DetailHandler extends Handler {
	final BuyClassDetial activity;

	DetailHandler(BuyClassDetial activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 6:
			activity.showToast("暂无试听，敬请期待！", Toast.LENGTH_SHORT);
			break;
		case BaseActivity.MSG_LOAD_FAILED:
			// Both views are removed before the retry view is added, so a repeated failure message
			// does not add a view that still has a parent, which addView rejects.
			activity.loadingLayout.removeViewInLayout(activity.getNetLoadingLayout());
			activity.loadingLayout.removeViewInLayout(activity.getRegainDataLayout());
			activity.loadingLayout.addView(activity.getRegainDataLayout(), AppUtils2.createCenteredLayoutParams());
			break;
		case 0:
			activity.courseTitleView.setText(activity.classDetail.getCourseName());
			activity.timeLengthView.setText(String.valueOf(activity.classDetail.getCourseTime()));
			activity.actualPriceView.setText("现价：￥" + activity.classDetail.getCourseTruePrice());
			activity.hotView.setText(String.valueOf(activity.classDetail.getCourseClick()));

			// The struck-through original price appears only when there is a discount. A true
			// price of 80 against a price of 100 shows "原价:￥100" crossed out, and equal prices
			// leave priceView untouched.
			if (activity.classDetail.getCourseTruePrice() < activity.classDetail.getCoursePrice()) {
				activity.priceView.setText("原价:￥" + activity.classDetail.getCoursePrice());
				activity.priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			}
			if (activity.detailWebView != null) {
				activity.detailWebView.loadData(activity.classDetail.getCourseContent(), "text/html;charset=UTF-8", null);
			}
			activity.showClassImages(activity.classDetail.getTrialVideos());
			// With no teachers, one Teacher built from the course image is added to the detail's
			// list so the grid still shows a picture, and it uses the image adapter instead of the
			// teacher adapter.
			if (activity.classDetail.getTeachers().isEmpty()) {
				activity.classDetail.getTeachers().add(new Teacher(activity.classDetail.getCourseImage()));
				activity.teacherImageAdapter.setItems(activity.classDetail.getTeachers());
				activity.teacherImageAdapter.setLoaders(activity.imageOptions, activity.imageLoader);
				activity.teacherGrid.setAdapter(activity.teacherImageAdapter);

				activity.getNetLoadingLayout().setVisibility(View.GONE);

			} else {
                activity.teacherAdapter.setItems(activity.classDetail.getTeachers());
				activity.teacherAdapter.setLoaders(activity.imageOptions, activity.imageLoader);
				activity.teacherGrid.setAdapter(activity.teacherAdapter);
				activity.getNetLoadingLayout().setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
}
