/*
 * Generic result listener: one method receives the loaded content, the other receives an error
 * message.
 */
package com.drarino.ad.sdk.callback;

public interface Callback <T> {

    public void onSuccess(T content);

    public void onFailure(String error);
}
