/*
 * Shows a downloaded image full screen as an interstitial and reports its lifecycle by broadcast.
 * launch packs the image file path, click URL, interaction type, orientation and broadcast id into
 * an intent. The screen reads them back when it builds its image view and when it applies the
 * orientation. Show and dismiss broadcasts go out from onCreate and onDestroy, and clicks go
 * through ImageClickListener. The image file is deleted once the screen is destroyed.
 */
package com.drarino.ad.sdk.interstitial.adapter.image;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.drarino.ad.sdk.interfaces.IDrarinoDownloadListener;
import com.drarino.ad.sdk.interstitial.adapter.html.BaseBroadcastReceiver;
import com.drarino.ad.sdk.interstitial.adapter.html.BaseInterstitialActivity;
import com.drarino.ad.sdk.utils.BitmapUtils;
import com.drarino.ad.sdk.utils.DeviceUtils;
import com.drarino.ad.sdk.utils.CreativeOrientation;

import java.io.Serializable;

public class DrarinoImageInterstitialActivity extends BaseInterstitialActivity {
    /**
     * One shared instance fills the parent in both directions and is centered; createLayoutParams
     * returns it every time.
     */
    private static final FrameLayout.LayoutParams fullScreenLayoutParams = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT,
        Gravity.CENTER);

    /**
     * Static, so one value serves every instance in the process; ImageInterstitial sets it before
     * launch and ImageClickListener reads it for download clicks.
     */
    static IDrarinoDownloadListener downloadListener;

    public static void launch(Context context, String imagePath, String clickUrl, String interactionType,
                              CreativeOrientation orientation, long broadcastIdentifier) {
        Intent intent = buildLaunchIntent(context, imagePath, clickUrl, interactionType, orientation, broadcastIdentifier);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // the activity is not available; nothing to show
        }
    }

    private static Intent buildLaunchIntent(Context context,
                                            String imagePath,
                                            String clickUrl,
                                            String interactionType,
                                            CreativeOrientation orientation,
                                            long broadcastIdentifier) {
        final Intent intent = new Intent(context, DrarinoImageInterstitialActivity.class);
        // These keys must match the ones read in createContentView, onCreate and onDestroy; a
        // renamed key reads back as null there.
        intent.putExtra("interstitial_response_path_key", imagePath);
        intent.putExtra("interstitial_response_click_url_key", clickUrl);
        intent.putExtra("interaction_type", interactionType);
        intent.putExtra("broadcast_identifier_key", broadcastIdentifier);
        intent.putExtra("creative_orientation_key", orientation);
        // launch may receive a context that is not an activity, and starting an activity from such
        // a context without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public final View createContentView() {
        String filePath = getIntent().getStringExtra("interstitial_response_path_key");
        String clickUrl = getIntent().getStringExtra("interstitial_response_click_url_key");
        String interactionType = getIntent().getStringExtra("interaction_type");
        ImageView imageView = new ImageView(this);
        // decodeFile returns null for a missing or undecodable file, which leaves the view blank
        // rather than failing.
        imageView.setImageBitmap(BitmapFactory.decodeFile(filePath));
        imageView.setOnClickListener(new ImageClickListener(this, interactionType, clickUrl));
        // FIT_XY stretches the bitmap to the view's bounds without keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public final FrameLayout.LayoutParams createLayoutParams() {
        return fullScreenLayoutParams;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable serializable = getIntent().getSerializableExtra("creative_orientation_key");
        // This falls back to UNDEFINED when the extra is missing or is not a CreativeOrientation.
        CreativeOrientation orientation = CreativeOrientation.UNDEFINED;
        if (serializable != null && serializable instanceof CreativeOrientation) {
            orientation = (CreativeOrientation) serializable;
        }
        DeviceUtils.applyOrientation(this, orientation);

        // Sent after the orientation is applied, tagged with getBroadcastId so the receiver
        // registered for that id can forward it.
        BaseBroadcastReceiver.broadcastAction(this, getBroadcastId(), "com.drarino.action.interstitial.show");
    }

    @Override
    protected void onDestroy() {
        // Dismiss is sent before super.onDestroy runs, and the image file is removed only after
        // both.
        BaseBroadcastReceiver.broadcastAction(this, getBroadcastId(), "com.drarino.action.interstitial.dismiss");
        super.onDestroy();

        // 清理掉临时图片文件
        BitmapUtils.delete(getIntent().getStringExtra("interstitial_response_path_key"));
    }

    public static void setDownloadListener(IDrarinoDownloadListener downloadListener) {
        DrarinoImageInterstitialActivity.downloadListener = downloadListener;
    }
}
