package com.avos.avoscloud;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the AVOS Cloud data object: keeps its fields in memory, saving sends nothing. */
public class AVObject {
	private final String className;
	private final Map<String, Object> fields = new HashMap<>();

	public AVObject(String className) {
		this.className = className;
	}

	public void put(String key, Object value) {
		fields.put(key, value);
	}

	public void saveInBackground() {
	}
}
