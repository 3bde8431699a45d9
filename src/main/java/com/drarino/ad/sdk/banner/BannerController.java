/*
 * Drives one banner load for a DrarinoBannerView. The constructor builds the adapter by reflection
 * from a class name, and startLoading arms a timeout on the Handler and asks the adapter to load.
 * The adapter reports back through the BannerEventListener methods, which forward to the view. If
 * no result arrives in time, TimeoutTask reports a failure and destroys the controller. After
 * destroy, startLoading and every callback return without acting.
 */
package com.drarino.ad.sdk.banner;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import java.lang.reflect.Constructor;
import java.util.Map;

public class BannerController implements BannerEventListener{

   static final String TAG = BannerController.class.getSimpleName();
   
   public static final int DEFAULT_TIMEOUT_MS = 10 * 1000;
   
   /**
    * Handler() binds to the constructing thread's Looper, so the timeout runs on that thread.
    */
   private final Handler handler = new Handler();
   private final Runnable timeoutTask;
   private Map<String, Object> localExtras;
   private DrarinoBannerView view;
   private BannerAdapter adapter;
   private Context context;
   /**
    * Auto-refresh setting saved by onPresent and restored by onDismiss.
    */
   private boolean wasAutoRefreshEnabled;
   private boolean destroyed;
   
   public BannerController(DrarinoBannerView baseAdView, String className) {
       this.view = baseAdView;
       this.context = baseAdView.getContext();
       timeoutTask = new TimeoutTask(this);
       
       localExtras = this.view.getLocalExtras();
       try{
           // className is a fully qualified class name. The class must extend BannerAdapter and
           // have a no-arg constructor, which may be private.
           Class<? extends BannerAdapter> adapterClass = Class.forName(className).asSubclass(BannerAdapter.class);
           Constructor<?> classConstructor = adapterClass.getDeclaredConstructor();
           classConstructor.setAccessible(true);
           adapter = (BannerAdapter)classConstructor.newInstance();
       }catch (Exception e) {
           // The adapter stays null here, so startLoading later returns without loading.
           view.onLoadFailed(new StringBuilder("Couldn't locate or instantiate custom event: ")
                   .append(className).append(".").toString());
       }
   }
   
   final void startLoading() {
       if(destroyed || adapter == null) {
           return;
       }
       // The timeout is armed before loadBanner, so a callback fired inside that call can already
       // cancel it.
       handler.postDelayed(timeoutTask, getTimeoutMillis());
       try {
           adapter.loadBanner(context, this, localExtras);
       } catch (Exception e) {
           // A throwing adapter counts as a failure, which also cancels the pending timeout.
           onLoadFailed("internal error");
       }
   }
   
   final void destroy(){
       if(adapter != null) {
           // Errors from the adapter are swallowed so the fields below are always cleared.
           try {
        	   adapter.onInvalidate();
           } catch (Exception ex) {
           }
       }
       context = null;
       adapter = null;
       localExtras = null;
       destroyed = true;
   }
   
   private boolean isDestroyed() {
       return destroyed;
   }
   
   private void cancelTimeout() {
       handler.removeCallbacks(timeoutTask);
   }

   /**
    * The view's delay is in seconds, and null or negative uses 10 s. Example: 5 gives 5000 ms, and
    * 0 gives 0 ms.
    */
   private int getTimeoutMillis() {
       if(view == null || view.getAdTimeoutDelay() == null || view.getAdTimeoutDelay() < 0) {
           return DEFAULT_TIMEOUT_MS;
       }
       return view.getAdTimeoutDelay() * 1000;
   }

   @Override
   public final void onViewLoaded(View bannerView) {
       // Callbacks after destroy, or after the view's destroy, are dropped, so a late adapter
       // cannot touch the view.
       if(destroyed || view.controller == null) {
           return;
       }
       
       cancelTimeout();

       if(view != null) {
           view.onAdLoaded();
           view.setAdContentView(bannerView);
           view.trackImpression();
       }
   }
   
   @Override
   public final void onLoadFailed(String errMsg) {
       if(destroyed || view.controller == null) {
           return;
       }
       
       if(view != null) {
       	if(TextUtils.isEmpty(errMsg)){
	    		errMsg = "";
	    	}
	    	cancelTimeout();
           view.onLoadFailed(errMsg);
       }
   }
   
   @Override
   public final void onPresent() {
       if(destroyed) {
           return;
       }
       // Auto-refresh is paused while the ad is presented, and the prior setting is kept for
       // onDismiss.
       wasAutoRefreshEnabled = view.getAutoRefreshEnabled();
       view.setAutoRefreshEnabled(false);
   }
   
   @Override
   public final void onDismiss() {
	   if(destroyed) {
	       return;
	   }
	   view.setAutoRefreshEnabled(wasAutoRefreshEnabled);
	   view.close();
   }
   
   @Override
   public final void onClicked() {
	   if(destroyed) {
	       return;
	   }
		if (view != null) {
	   		view.trackClick();
	   	}
   }
   
   @Override
   public final void onLeaveApplication() {
	   // Leaving the application is tracked as a click.
	   onClicked();
   }
}
