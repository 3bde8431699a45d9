/*
 * Connects the Drarino interstitial loader to the AdViewAdapter framework. initAdapter gets the
 * Activity registered for the ration's suffix key, initialises the SDK and starts a NORMAL-size
 * load with this adapter as the listener. A show request goes through show(), which displays the
 * ad only when the loader reports ready. If the inherited isShow flag is set when the load
 * finishes, the ad is shown from the load callback instead. Other SDK callbacks become failure,
 * click and close reports.
 */
package com.galribex.screen.interstitial.adapters;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galribex.AdapterRegistry;
import com.galribex.adapters.AdViewAdapter;
import com.galribex.manager.AdViewManager;
import com.galribex.util.AdViewUtil;
import com.galribex.util.obj.Ration;
import com.drarino.ad.sdk.DrarinoAds;
import com.drarino.ad.sdk.interfaces.IAdInterstitialListener;
import com.drarino.ad.sdk.interfaces.IDrarinoAdInterstitialLoader;
import com.drarino.ad.sdk.utils.InterstitialSizeEnum;

/**
 * Interstitial adapter, registered under the key "86_instl" only when the Drarino SDK class can be
 * loaded.
 */
public class DrarinoAdapter extends AdViewAdapter implements IAdInterstitialListener {
	
	private Activity activity;
	private boolean isReceived = false;
	private RelativeLayout parentLayout = null;
	private String key;
	private IDrarinoAdInterstitialLoader interstitialLoader;

	//适配器被制定的编码
	private static int networkType() {
		return 86;
	}
	
	public static void load(AdapterRegistry registry) {
    	try{
    		// A missing SDK class throws ClassNotFoundException, and the empty catch just leaves
    		// the adapter unregistered.
    		if(Class.forName("com.drarino.ad.sdk.DrarinoAds")!=null){
    			registry.register(networkType()+"_instl", DrarinoAdapter.class);
    		}
    	}	
		catch(ClassNotFoundException e){
			
		}
    }	
	
	@Override
	public void initAdapter(Context context, AdViewManager adViewManager,Ration ration) {
		super.initAdapter(context, adViewManager, ration);
		this.key = ration.suffixKey;
		// The cast requires the context registered for this key to be an Activity; any other
		// Context type throws ClassCastException.
		this.activity = (Activity) AdViewManager.getAdRationContext(this.key);
		DrarinoAds.getInstance().initDrarinoAds(activity, "adview");
		interstitialLoader = DrarinoAds.getInstance().getAdInterstitialLoader();
		interstitialLoader.loadInterstitial(activity, this, ration.key, InterstitialSizeEnum.NORMAL);
		interstitialLoader.setCancelable(true);
	}

	@Override
	public void handle() {
		
	}
	
	/**
	 * The SDK show is tried before the base class's showInstl runs.
	 */
	@Override
	public void showInstl(Context context) {	
		this.show();
		super.showInstl(context);
	}

	/**
	 * When the loader is not ready, the user gets a short toast and nothing is displayed.
	 */
	public void show() {
		if(interstitialLoader.isReady()){
			interstitialLoader.show();
		}else{
			Toast.makeText(activity, "插屏显示失败,请重新加载", Toast.LENGTH_SHORT).show();
		}
		
	}

	@Override
	public void onInterstitialLoaded() {
		AdViewUtil.logInfo("onInterstitialLoaded");
		// The base class is told the ad was received before any deferred show is attempted.
		isReceived = true;
		super.onAdRecieved(activity, key, ration);	
		// isShow comes from AdViewAdapter; when it is true, a show was asked for before the load
		// finished. Both flags are cleared so that this pending request is served only once.
		if (isShow) {
			isReceived = false;
			isShow = false;
			show();
		}		
	}

	@Override
	public void onInterstitialFailed(String errorCode) {
		AdViewUtil.logInfo("DrariNo failure, ErrorCode=" + errorCode);
		super.onAdFailed(activity, key, ration);	
	}

	@Override
	public void onInterstitialClicked() {
		AdViewUtil.logInfo("onInterstitialClicked");
		super.onAdClick(activity, key, ration);		
	}

	@Override
	public void onInterstitialShown() {
		AdViewUtil.logInfo("onInterstitialShown");
		
	}

	/**
	 * Only dismissal is reported as a close; onInterstitialShown above reports nothing to the base
	 * class.
	 */
	@Override
	public void onInterstitialDismissed() {
		AdViewUtil.logInfo("onInterstitialDismissed");
		super.onAdClosed(activity, key, ration);
	}
	
}
