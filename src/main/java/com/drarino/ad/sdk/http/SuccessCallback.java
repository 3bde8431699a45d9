/*
 * Runnable that HttpStringLoader posts after a 200 response. It passes the body text to
 * Callback.onSuccess when a callback is set and drops the status code.
 */
package com.drarino.ad.sdk.http;

import com.drarino.ad.sdk.callback.Callback;

final class SuccessCallback implements Runnable {
	final HttpStringLoader outer;

	final Callback listener;
	final String message;
	final int responseCode;

	SuccessCallback(HttpStringLoader outer,
	                Callback listener,
	                String message,
	                int responseCode) {

		this.outer = outer;
		this.listener = listener;
		this.message = message;
		this.responseCode = responseCode;
	}

	public final void run() {
		if(listener != null) {
			listener.onSuccess(message);
		}
	}
}
