package com.avos.avoscloud.search;

/** Stand-in for the AVOS Cloud search SDK's resource class: its two slide animations, 0 = no animation. */
public final class R {
	public static final class drawable {
		public static final int push_right_in = 0;
		public static final int push_right_out = 0;
	}
}
