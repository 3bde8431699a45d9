/*
 * Runnable that HttpStringLoader posts when an IOException ends a request. The callback's
 * onFailure gets one fixed message whatever the exception was; the exception itself is not passed
 * on.
 */
package com.drarino.ad.sdk.http;

import com.drarino.ad.sdk.callback.Callback;

import java.io.IOException;

final class ExceptionStringCallback implements Runnable {
	final HttpStringLoader outer;
	final Callback listener;
	final IOException exception;

	ExceptionStringCallback(HttpStringLoader outer,
	                        Callback listener,
	                        IOException exception) {

		this.outer = outer;
		this.listener = listener;
		this.exception = exception;
	}

	public final void run() {
		if (listener != null) {
			listener.onFailure("抛出异常,没有连接网络");
		}
	}
}
