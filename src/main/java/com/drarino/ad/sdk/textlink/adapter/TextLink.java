package com.drarino.ad.sdk.textlink.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drarino.ad.sdk.browser.DrarinoBrowser;
import com.drarino.ad.sdk.interfaces.IDrarinoDownloadListener;
import com.drarino.ad.sdk.textlink.TextLinkAdapter;
import com.drarino.ad.sdk.textlink.TextLinkEventListener;
import com.drarino.ad.sdk.utils.ClickType;
import com.drarino.ad.sdk.utils.DownloadHelper;

import java.util.Map;

/**
 * Adapter that shows the ad's title as one line of text. A tap opens the click URL in the browser
 * or downloads it, by interaction type, and is reported as a click.
 */
public class TextLink extends TextLinkAdapter implements View.OnClickListener {

    private Context mContext;

    private TextLinkEventListener mListener;

    private TextView mTextLinkView;

    private String mClickUrl;

    private String mInteractionType;

    private IDrarinoDownloadListener mDownloadListener;

    @Override
    protected void loadTextLink(Context context, TextLinkEventListener listener, Map<String, Object> serverExtras) {
        mContext = context;
        mListener = listener;
        // Only the title is required. Click url, interaction type and download listener may be
        // null.
        String title = (String) serverExtras.get("text_link_response_title_key");
        if (TextUtils.isEmpty(title)) {
            listener.onAdFailed("can not found text link title key.");
            return;
        }
        mClickUrl = (String) serverExtras.get("text_link_response_click_url_key");
        mInteractionType = (String) serverExtras.get("interaction_type");
        mDownloadListener = (IDrarinoDownloadListener) serverExtras.get("download_listener_key");

        mTextLinkView = new TextView(context);
        mTextLinkView.setText(title);
        mTextLinkView.setMaxLines(1);
        mTextLinkView.setEllipsize(TextUtils.TruncateAt.END);
        mTextLinkView.setOnClickListener(this);
        listener.onAdLoaded(mTextLinkView);
    }

    @Override
    protected void onInvalidate() {
        if (null != mTextLinkView) {
            mTextLinkView.setOnClickListener(null);
            mTextLinkView = null;
        }
    }

    @Override
    public final void onClick(View v) {
        // Without both a type and a url, or for any other type, nothing opens, but the click is
        // still reported.
        if (!TextUtils.isEmpty(mInteractionType) && !TextUtils.isEmpty(mClickUrl)) {
            if (mInteractionType.equals(ClickType.WB.getValue())) {
                DrarinoBrowser.start(mContext, mClickUrl);
            } else if (mInteractionType.equals(ClickType.DOWNLOAD.getValue())) {
                DownloadHelper.download(mContext, mClickUrl, mDownloadListener);
            }
        }
        mListener.onAdClicked();
    }
}
