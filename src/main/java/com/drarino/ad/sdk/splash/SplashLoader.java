package com.drarino.ad.sdk.splash;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.lang.reflect.Constructor;
import java.util.Map;

/**
 * Builds the adapter named by classInfo and forwards its events to the splash view. After destroy,
 * every callback is ignored.
 */
public class SplashLoader implements SplashEventListener{

    private static final String TAG = SplashLoader.class.getSimpleName();

    /**
     * baseAdView
     */
    private DrarinoSplashView splashView;

    /**
     * The {@code Context} used to initialize the loader.
     */
    private Context context;

    /**
     * The {@code Map} which contains advertisement's extras information.
     */
    private Map<String, Object> extras;

    /**
     * Whether this loader has been destroyed.
     */
    private boolean destroyed;


    /**
     * specifies custom custom event to request
     */
    private SplashCustomEvent customEvent;

    /**
     * Instantiates a new Loader.
     *
     * @param baseAdView The instance of the BaseAdView.
     */
    public SplashLoader(final DrarinoSplashView baseAdView, final String classInfo){
        this.splashView = baseAdView;
        this.context =  baseAdView.getContext();
        // Extras are captured once here, so they must already be set on the view.
        this.extras = baseAdView.getLocalExtras();
        try{
            // The class must extend SplashCustomEvent, or asSubclass throws. It needs a
            // no-argument constructor, which setAccessible lets be non-public.
            Class<? extends SplashCustomEvent> customEventSplashClass = Class.forName(classInfo)
                    .asSubclass(SplashCustomEvent.class);
            Constructor<? extends SplashCustomEvent> customEventSplashConstructor = customEventSplashClass
                    .getDeclaredConstructor((Class[]) null);
            customEventSplashConstructor.setAccessible(true);
            customEvent = customEventSplashConstructor.newInstance();
        }catch (Exception e){
            // On any failure customEvent stays null, so load later does nothing; the view hears
            // of the failure.
            splashView.onLoadFailed(new StringBuilder().append("Couldn't locate or instantiate custom event: ")
                    .append(classInfo).append(".").toString());
            return;
        }
    }

    /**
     * Loads the AdSlot.
     */
    final void load() {
        // Skipped after destroy or when the adapter could not be created.
        if (destroyed || customEvent == null) {
            return;
        }

        try {
            customEvent.loadSplash(this.context, this, this.extras);
        } catch (Exception e) {
            // Exceptions from the adapter are turned into a failure report instead of propagating.
            onFailed("internal error");
        }
    }

    /**
     * Cleans up internal references. Should be called before any reference to Context is destroyed.
     */
    final void destroy() {
        // Exceptions from onInvalidate are swallowed so that the rest of the cleanup always runs.
        if (customEvent != null) {
            try {
                customEvent.onInvalidate();
            } catch (Exception e) {
            }
        }

        // splashView is kept. Setting destroyed turns every later callback into a no-op.
        this.context = null;
        customEvent = null;
        extras = null;
        this.destroyed = true;
    }

    /**
     * Gets destroyed.
     *
     * @return the destroyed
     */
    private boolean isDestroyed() {
        return this.destroyed;
    }

    @Override
    public final void onLoaded(final View view) {
        if (destroyed) {
            return;
        }

        if (null != splashView) {
            splashView.onAdShown();
            splashView.setAdContentView(view);
            splashView.trackImpression();
        }
    }

    @Override
    public final void onFailed(String errorCode) {
        if (destroyed) {
            return;
        }

        if (null != splashView) {
            // An empty code is replaced so the view always receives a non-empty string.
            if(TextUtils.isEmpty(errorCode)){
                errorCode = "unKnow";
            }
            splashView.onLoadFailed(errorCode);
        }
    }

    @Override
    public final void onClicked() {
        if (destroyed) {
            return;
        }

        if (null != splashView) {
            splashView.trackClick();
        }
    }
}
