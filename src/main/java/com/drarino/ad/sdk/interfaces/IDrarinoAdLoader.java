/*
 * Methods shared by every ad loader type: a download listener setter, a cancelable flag and
 * destroy.
 */
package com.drarino.ad.sdk.interfaces;

public interface IDrarinoAdLoader {


    /**
     *  设置下载监听
     */
    void setDownloadListener(IDrarinoDownloadListener downloadListener);

    void setCancelable(boolean cancelable);

    void destroy();
}
