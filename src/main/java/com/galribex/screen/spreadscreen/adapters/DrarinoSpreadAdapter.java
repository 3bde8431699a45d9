/*
 * Connects the Drarino splash loader to the spread-screen flow. initAdapter only records the
 * suffix key and the Activity. The SDK is initialised and the splash is loaded later, in handle,
 * into the first view group of the AdViewSpreadManager, with this adapter as the listener. Splash
 * callbacks become received, displayed, click, failure and close reports, and clean destroys the
 * loader.
 */
package com.galribex.screen.spreadscreen.adapters;

import android.app.Activity;
import android.content.Context;

import com.galribex.AdapterRegistry;
import com.galribex.adapters.AdViewAdapter;
import com.galribex.manager.AdViewManager;
import com.galribex.manager.AdViewSpreadManager;
import com.galribex.util.AdViewUtil;
import com.galribex.util.obj.Ration;
import com.drarino.ad.sdk.DrarinoAds;
import com.drarino.ad.sdk.interfaces.IAdSplashListener;
import com.drarino.ad.sdk.interfaces.IDrarinoAdSplashLoader;

/**
 * Splash adapter, registered as "19_spread"; the presence check uses the splash listener interface
 * rather than DrarinoAds.
 */
public class DrarinoSpreadAdapter extends AdViewAdapter implements IAdSplashListener{

	private Activity activity;
	private String key;
	private IDrarinoAdSplashLoader adSplashLoader;
	
	private static int networkType() {
		return 19;
	}
	
	public static void load(AdapterRegistry registry){
	    try{
    	    // The presence check loads the listener interface; a ClassNotFoundException is
    	    // swallowed and the adapter stays unregistered.
    	    if(Class.forName("com.drarino.ad.sdk.interfaces.IAdSplashListener")!=null) 
    	    	registry.register(networkType()+"_spread", DrarinoSpreadAdapter.class);
    	}catch(ClassNotFoundException e){}
	}

	@Override
	public void initAdapter(Context context, AdViewManager adViewManager, Ration ration) {
		super.initAdapter(context, adViewManager, ration);
		key = ration.suffixKey;
		// The cast requires the context passed in to be an Activity; otherwise initAdapter throws
		// ClassCastException.
		activity = (Activity)context;
	}

	@Override
	public void handle() {
		super.handle();
		// Without an Activity, failure is reported at once and no load is started; the null
		// activity is passed through to onAdFailed.
		if(activity==null){
			super.onAdFailed(activity, key, ration);
			return;
		}
		DrarinoAds.getInstance().initDrarinoAds(activity, "adview");
		adSplashLoader = DrarinoAds.getInstance().getAdSplashLoader(); 
		// Needs the manager reference to hold an AdViewSpreadManager whose viewGroup array has at
		// least one element; the splash is placed in element 0.
		adSplashLoader.loadSplash(((AdViewSpreadManager)adViewManagerReference.get()).viewGroup[0],null,ration.key,this);
	}

	@Override
	public void onSplashFailed(String errorCode) {
		AdViewUtil.logInfo("onSplashFailed, error code: " + errorCode);
		super.onAdFailed(activity, key, ration);
	}

	@Override
	public void onSplashClicked() {
		AdViewUtil.logInfo("onSplashClicked");
		super.onAdClick(activity, key, ration);
	}

	/**
	 * Received and displayed are both reported when the splash appears, in that order.
	 */
	@Override
	public void onSplashShown() {
		AdViewUtil.logInfo("onSplashShown");
		super.onAdRecieved(activity, key, ration);
		super.onAdDisplyed(activity, key, ration);
	}
	
	@Override
	public void onSplashDismissed() {
		AdViewUtil.logInfo("onSplashDismissed");
		super.onAdClosed(activity, key, ration);
	}

	@Override
	public void clean(){
		super.clean();
		// Clearing the field after destroy means a second clean call skips destroy.
		if (adSplashLoader != null) {
			adSplashLoader.destroy();
			adSplashLoader = null;
		}
	}
}
