/*
 * Splash ad view that turns the first item of an AdSlot into an extras map, stores it as local
 * extras, and starts a SplashLoader that creates the named SplashCustomEvent by reflection. Events
 * from the loader come back through onAdShown, onLoadFailed and click tracking. Each is passed to
 * the optional IAdSplashListener and dropped when no listener is set. Auto refresh is turned off
 * from construction.
 */
package com.drarino.ad.sdk.splash;

import android.content.Context;
import android.text.TextUtils;

import com.drarino.ad.sdk.controller.BaseAdView;
import com.drarino.ad.sdk.data.AdSlot;
import com.drarino.ad.sdk.interfaces.IAdSplashListener;
import com.drarino.ad.sdk.utils.AdType;

import java.util.HashMap;
import java.util.Map;

public class DrarinoSplashView extends BaseAdView {

    private SplashLoader loader;

    private IAdSplashListener splashListener;

    public DrarinoSplashView(Context context) {
        super(context);
        setAutoRefreshEnabled(false);
    }

    /**
     * 设置开屏广告回调
     */
    public void setSplashListener(IAdSplashListener listener){
        this.splashListener = listener;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public AdType getAdFormat() {
        return AdType.SPLASH;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void loadContentWithData(final String classInfo, AdSlot adSlot) {
        // With no controller the load returns silently, and no failure is reported.
        if (controller == null) {
            return;
        }
        // An empty adapter class name fails the load instead of building a loader.
        if(TextUtils.isEmpty(classInfo)){
            onLoadFailed("no custom event class name.");
            return;
        }
        // Destroying the previous loader invalidates its custom event and sets its destroyed flag,
        // so its late callbacks no longer reach this view.
        if (loader != null) {
            loader.destroy();
        }
        adData = adSlot;
        final Map<String, Object> serverExtras = new HashMap<String, Object>();
        // Only the first ad of the group is used, and an empty items list throws
        // IndexOutOfBoundsException. Empty fields are left out of the map, so the adapter sees a
        // missing key rather than an empty string.
        if(!TextUtils.isEmpty(adSlot.group.items.get(0).imageUrl)) {
            serverExtras.put("splash_response_url_key", adSlot.group.items.get(0).imageUrl);
        }
        if(!TextUtils.isEmpty(adSlot.group.items.get(0).clickUrl)) {
            serverExtras.put("splash_response_click_url_key",adSlot.group.items.get(0).clickUrl);
        }
        if(!TextUtils.isEmpty(adSlot.group.items.get(0).interactionType)) {
            serverExtras.put("interaction_type",adSlot.group.items.get(0).interactionType);
        }
        if(null != downloadListener){
            serverExtras.put("download_listener_key",downloadListener);
        }
        // This must come before the loader is built, because the SplashLoader constructor reads
        // getLocalExtras.
        setLocalExtras(serverExtras);
        // If the class cannot be found or created, the constructor calls onLoadFailed itself, and
        // load then does nothing because customEvent stays null.
        loader = new SplashLoader(this, classInfo);
        loader.load();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void trackImpression(){
        super.trackImpression();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onLoadFailed(String errorCode) {
        // Without a listener the failure is dropped silently.
        if(null != splashListener){
            splashListener.onSplashFailed(errorCode);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void close(){
        if(null != splashListener){
            splashListener.onSplashDismissed();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onClicked() {
        if(null != splashListener){
            splashListener.onSplashClicked();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onAdShown() {
        if(null != splashListener){
            splashListener.onSplashShown();
        }
    }
}
