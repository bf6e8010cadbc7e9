/*
 * Hosts one feedback conversation in a FeedbackFragment. On first creation the fragment is built
 * from the intent's "conversation_id" extra and added to the container. After recreation the
 * FragmentManager has already restored it, so it is looked up instead of being added twice. A new
 * intent only refreshes it, and Home closes the screen.
 */
package com.valdetor.jianzhu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.hx.jianzhu.exam.R;
import com.umeng.fb.fragment.FeedbackFragment;

public class ConversationDetailActivity extends BasicActivity {

	private FeedbackFragment feedbackFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_con_ui);
		if (savedInstanceState == null) {
			feedbackFragment = FeedbackFragment.newInstance(getIntent()
					.getStringExtra("conversation_id"));
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, feedbackFragment).commit();
		} else {
			feedbackFragment = (FeedbackFragment) getSupportFragmentManager()
					.findFragmentById(R.id.container);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		feedbackFragment.refresh();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
