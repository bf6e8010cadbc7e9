package com.avos.avoscloud;

/** Stand-in for the AVOS Cloud data object: keeps nothing, saving sends nothing. */
public class AVObject {
	public AVObject(String className) {
	}

	public void put(String key, Object value) {
	}

	public void saveInBackground() {
	}
}
