/*
 * Connects the Drarino banner loader to the AdViewAdapter framework. initAdapter initialises the
 * SDK with channel "adview", takes the shared banner loader from DrarinoAds and starts loading
 * into the view the manager supplies for the ration's suffix key, with this adapter as the
 * listener. The SDK's banner callbacks are then passed on to the base class's report methods using
 * the stored context, key and ration.
 */
package com.galribex.adapters;

import android.content.Context;

import com.galribex.AdapterRegistry;
import com.galribex.manager.AdViewManager;
import com.galribex.util.AdViewUtil;
import com.galribex.util.obj.Ration;
import com.drarino.ad.sdk.DrarinoAds;
import com.drarino.ad.sdk.interfaces.IAdBannerListener;
import com.drarino.ad.sdk.interfaces.IDrarinoAdBannerLoader;

/**
 * Banner adapter, registered under the key "82_banner" only when the Drarino SDK class can be
 * loaded.
 */
public class DrarinoAdapter extends AdViewAdapter implements IAdBannerListener {

	private String key;
	private Context activity;
	/**
	 * This is the object cached by DrarinoAds, so every banner adapter instance holds the same
	 * loader.
	 */
	IDrarinoAdBannerLoader bannerLoader;

	// 适配器被制定的编码
	private static int networkType() {
		return 82;
	}

	public static void load(AdapterRegistry registry) {
		try {
			// Class.forName throws ClassNotFoundException rather than returning null, so a missing
			// SDK skips registration through the catch.
			if (Class.forName("com.drarino.ad.sdk.DrarinoAds") != null) {
				registry.register(DrarinoAdapter.networkType() + "_banner",
						DrarinoAdapter.class);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void initAdapter(Context context, AdViewManager adViewManager,
			Ration ration) {
		super.initAdapter(context, adViewManager, ration);
		// The suffix key is reused by every report call in the callbacks below.
		key = ration.suffixKey;
		this.activity = context;
		DrarinoAds.getInstance().initDrarinoAds(activity, "adview");
		bannerLoader = DrarinoAds.getInstance().getAdBannerLoader();
		// ration.key goes to the SDK as the ad identifier, and the target view is looked up by the
		// suffix key.
		bannerLoader.loadBanner(adViewManager.getView(adViewManager,
				ration.suffixKey), ration.key, this);
		
		if (bannerLoader != null) {
			bannerLoader.setCancelable(true);
		}
	}

	@Override
	public void handle() {
		AdViewUtil.logInfo("Into DrariNo");
		AdViewManager manager = adViewManagerReference.get();

		if (manager == null)
			return;
		if (activity == null) {
			return;
		}
	}

	@Override
	public void clean() {
		try {
			AdViewUtil.logInfo("clean");
			if (bannerLoader != null) {
				bannerLoader.destroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reports ready, rotated and displayed in that order, and reports nothing when the manager
	 * reference yields null.
	 */
	@Override
	public void onBannerLoaded() {
		try {
			AdViewManager manager = adViewManagerReference.get();
			if (manager == null)
				return;
			AdViewUtil.logInfo("onBannerLoaded");
			super.onAdReady(activity, key, ration);
			super.onAdRotated(activity, key, ration);
			super.onAdDisplyed(activity, key, ration);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBannerFailed(String errorMsg) {
		try {
			AdViewUtil.logInfo("onBannerFailed, errorMsg=" + errorMsg);
			super.onAdFailed(activity, key, ration);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBannerClicked() {
		try {
			super.onAdClick(activity, key, ration);
			AdViewUtil.logInfo("onBannerClicked");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBannerClosed() {
		AdViewUtil.logInfo("onBannerClosed");
	}
	
}
