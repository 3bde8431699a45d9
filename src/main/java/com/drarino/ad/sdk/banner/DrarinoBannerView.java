/*
 * Banner ad view. loadContentWithData turns the first item of an AdSlot into an extras map,
 * replaces any earlier BannerController and starts a new load. Controller callbacks arrive here
 * and are forwarded to the optional IAdBannerListener. resetAd destroys the current controller
 * before the base class reset runs.
 */
package com.drarino.ad.sdk.banner;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.drarino.ad.sdk.controller.BaseAdView;
import com.drarino.ad.sdk.data.AdSlot;
import com.drarino.ad.sdk.interfaces.IAdBannerListener;
import com.drarino.ad.sdk.utils.AdType;

import java.util.HashMap;
import java.util.Map;

/**
 * 本类用于加载横幅类型的广告
 */
public class DrarinoBannerView extends BaseAdView {

    private static final String TAG = DrarinoBannerView.class.getSimpleName();
    /**
     * Controller of the current load; it is replaced on each loadContentWithData and cleared by
     * resetAd.
     */
    protected BannerController bannerController;
    
    /**
     * Optional; each callback checks it for null.
     */
    private IAdBannerListener listener;

	public void setBannerAdListener(IAdBannerListener listener) {
		this.listener = listener;
	}
	
    public DrarinoBannerView(Context context) {
        super(context);
    }
    
    public DrarinoBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public DrarinoBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected final void onAdReady() {
		if (listener != null) {
			listener.onBannerLoaded();
		}
    }
    
    @Override
    protected final void onAdShown() {
    }
    
    @Override
	public final void onLoadFailed(String errMsg) {
		if (listener != null) {
			listener.onBannerFailed(errMsg);
		}
	}

	@Override
	public final void close() {
		if (listener != null) {
			listener.onBannerClosed();
		}
	}

	@Override
	protected final void onClicked() {
		if (listener != null) {
			listener.onBannerClicked();
		}
	}
    
    /**
     * Called by BannerController on success; it notifies the base controller, if set, and then the
     * listener.
     */
    protected final void onAdLoaded() {
        if (this.controller != null) {
        	this.controller.onAdLoaded();
        }
        if (listener != null) {
			listener.onBannerLoaded();
		}
    }
    
	@Override
    public final void loadContentWithData(String className, AdSlot adData) {
        // Without a base controller nothing loads and no failure is reported.
        if (controller == null) {
            return;
        }

        if (TextUtils.isEmpty(className)) {
        	onLoadFailed("no adapter class name.");
            return;
        }

        // A destroyed controller drops its adapter's late callbacks, so the old load cannot reach
        // this view.
        if (bannerController != null) {
            bannerController.destroy();
        }
        
        this.adData = adData;

        // BannerController reads these through getLocalExtras and passes them to loadBanner; empty
        // values are left out.
        Map<String, Object> extraData = new HashMap<String, Object>();
        // adData, its group and a non-empty items list are required here; only the first item is
        // read.
        if (!TextUtils.isEmpty(adData.group.items.get(0).imageUrl)) {
            extraData.put("banner_response_image_url_key", adData.group.items.get(0).imageUrl);
        }
        if (!TextUtils.isEmpty(adData.group.items.get(0).clickUrl)) {
            extraData.put("banner_response_click_url_key", adData.group.items.get(0).clickUrl);
        }
        if (!TextUtils.isEmpty(adData.group.items.get(0).interactionType)) {
            extraData.put("interaction_type", adData.group.items.get(0).interactionType);
        }
        if (downloadListener != null) {
            extraData.put("download_listener_key", downloadListener);
        }
        // This must be set before the controller is built, because its constructor reads
        // getLocalExtras.
        this.setLocalExtras(extraData);
        
        bannerController = new BannerController(this, className);
        bannerController.startLoading();
    }

    @Override
    public final void resetAd() {
    	// Destroy first, so callbacks from the old adapter are ignored after the reset.
    	if (bannerController != null) {
    		bannerController.destroy();
    		bannerController = null;
    	}
    	super.resetAd();
	}

	@Override
	public AdType getAdFormat() {
		return AdType.BANNER;
	}
}
