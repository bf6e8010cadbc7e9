/*
 * Passes each message's obj, cast to Bitmap, together with the URL fixed at construction to the
 * ImageCallback, on the looper this handler was created on.
 */
package app.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class CallbackHandler extends Handler {
	private final AsyncImageLoader.ImageCallback callback;
    private final String url;

    CallbackHandler(AsyncImageLoader.ImageCallback callback, String url) {
		this.callback = callback;
		this.url = url;
	}

	@Override
	public void handleMessage(Message message) {
        callback.onLoaded((Bitmap) message.obj, url);
	}
}
