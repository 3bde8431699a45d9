/*
 * Pairs each WebView event with the JavaScript call it names, and builds a javascript: URL from
 * that call.
 */
package com.drarino.ad.sdk.interstitial.adapter.html;

enum JsEvent {

    WEB_VIEW_DID_APPEAR("webviewDidAppear();"),
    WEB_VIEW_DID_CLOSE("webviewDidClose();");

    private String script;

    private JsEvent(String script) {
        this.script = script;
    }

    private String getScript() {
        return script;
    }

    private String getJavascriptUrl() {
        return "javascript:" + script;
    }
}
