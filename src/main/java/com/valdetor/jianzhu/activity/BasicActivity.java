/*
 * A FragmentActivity base whose onCreate only defers to the superclass; AuditionPlayer extends it.
 */
package com.valdetor.jianzhu.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class BasicActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}   

}
