package com.umeng.fb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Stand-in for the Umeng feedback SDK's FeedbackFragment: shows a plain text where the conversation would be. */
public class FeedbackFragment extends Fragment {
	private static final String KEY_CONVERSATION_ID = "conversation_id";

	private TextView textView;

	public static FeedbackFragment newInstance(String conversationId) {
		FeedbackFragment fragment = new FeedbackFragment();
		Bundle args = new Bundle();
		args.putString(KEY_CONVERSATION_ID, conversationId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		textView = new TextView(getActivity());
		refresh();
		return textView;
	}

	public void refresh() {
		if (textView != null) {
			textView.setText("意见反馈：暂无回复");
		}
	}
}
