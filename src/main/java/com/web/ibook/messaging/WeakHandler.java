package com.web.ibook.messaging;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler that holds message callback via weak reference.
 */
public class WeakHandler extends Handler {
	/**
	 * Weak so a queued message doesn't keep the callback's owner alive. Keep a strong reference to
	 * the callback elsewhere, or messages are silently dropped once it is collected.
	 */
	private final WeakReference<MessageCallback> callbackRef;

	public interface MessageCallback {

		/**
		 * Callback method to handle message.
		 *
		 * @param  message to be handled
		 * @see Handler#handleMessage(Message)
		 */
		void onMessage(Message message);
	}

	public WeakHandler(MessageCallback callback) {
		callbackRef = new WeakReference<>(callback);
	}

	@Override
	public void handleMessage(Message message) {
		MessageCallback callback = callbackRef.get();
		if (callback != null && message != null) {
			callback.onMessage(message);
		}
	}
}
