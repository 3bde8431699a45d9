/*
 * A Handler that holds its target only through a WeakReference. Once the target has been
 * collected, incoming messages are silently dropped. Because both constructors are private, only
 * nested subclasses can extend it.
 */
package com.drarino.ad.sdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class WeakHandler<T> extends Handler {

    private WeakReference<T> target;

    private WeakHandler(T target) {
        this.target = new WeakReference<T>(target);
    }

    private WeakHandler(Looper looper, T target) {
        super(looper);
        this.target = new WeakReference<T>(target);
    }

    @Override
    public void handleMessage(Message msg) {
        if (target == null || target.get() == null) {
            return;
        }
        handleResult();
    }

    protected abstract void handleResult();

}
