/*
 * Tap handler that starts ConversationDetailActivity, passing the id of feedbackAgent's default
 * conversation under the key "conversation_id".
 */
package com.valdetor.jianzhu.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the feedback conversation of the screen's feedback agent.
 */
class MoreFeedbackListener implements View.OnClickListener {

	final MoreUserCenterActivity activity;

	MoreFeedbackListener(MoreUserCenterActivity owner) {
		activity=owner;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, ConversationDetailActivity.class);
		// The id is read at tap time, so the default conversation at that moment is the one
		// opened.
		intent.putExtra("conversation_id", activity.feedbackAgent
				.getDefaultConversation().getId());
		activity.startActivity(intent);
	}

}
