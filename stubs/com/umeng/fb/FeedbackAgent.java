package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;

/** Stand-in for the Umeng feedback SDK's FeedbackAgent: feedback service, sends and receives nothing. */
public class FeedbackAgent {
	public FeedbackAgent(Context context) {
	}

	public void sync() {
	}

	public void openAudioFeedback() {
	}

	public void openFeedbackPush() {
	}

	/** The device's one conversation with the developer. */
	public Conversation getDefaultConversation() {
		return new Conversation("default");
	}
}
