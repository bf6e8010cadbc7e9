/*
 * Lazily creates one shared instance on the first getInstance call and returns it on every later
 * call.
 */
package app.util;

import android.content.Context;

public class InstanceHolder {
	
	private static InstanceHolder instance;
	
	private Context context;
	
	public static InstanceHolder getInstance() {
		if (instance == null) {
			instance = new InstanceHolder();
		}
		
		return instance;
	}
}
