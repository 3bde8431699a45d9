/*
 * Runnable that HttpStringLoader posts for any status other than 200 and 302. It passes the error
 * body text to Callback.onFailure when a callback is set; the status code is stored but not passed
 * on.
 */
package com.drarino.ad.sdk.http;

import com.drarino.ad.sdk.callback.Callback;

final class ErrorCodeCallback implements Runnable {
	final HttpStringLoader outer;

		final Callback listener;
		final String message;
		final int responseCode;

	ErrorCodeCallback(HttpStringLoader outer,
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
			listener.onFailure(message);
		}
	}
}
