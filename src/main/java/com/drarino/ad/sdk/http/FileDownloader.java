/*
 * Streams an HTTP response body into a local file and reports start, progress, finish, error or
 * exception to a download listener. Each report is a small Runnable posted to a main-looper
 * Handler, so listener methods run on the main thread while the copy runs on the caller's thread.
 * When the request lacks a save path or a file name, PathProvider supplies both.
 */
package com.drarino.ad.sdk.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.drarino.ad.sdk.cache.CacheEntry;
import com.drarino.ad.sdk.interfaces.IDrarinoDownloadListener;
import com.drarino.ad.sdk.net.HttpClient;
import com.drarino.ad.sdk.net.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader extends HttpClient {
	protected Handler handler;

	public FileDownloader() {
		handler = new Handler(Looper.getMainLooper());
	}

	public static FileDownloader getInstance() {
		return getInstance(FileDownloader.class);
	}


	CacheEntry pathProvider = new PathProvider(this);

	/**
	 * Static and shared by every FileDownloader. ProgressCallback reads both fields when it runs,
	 * not when it is posted, so it reports the latest values the loop wrote.
	 */
	static long downloadedBytes = 0l;
	static int progressPercent = 0;
	/**
	 * An IOException from building the URL or opening the connection is only printed, and no
	 * listener callback is posted for it.
	 */
	private void download(HttpRequest request) {
		String targetUrl = request.url;
		try {
			URL url = new URL(targetUrl);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			downloadFile(connection, request);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void downloadFile(HttpURLConnection connection, HttpRequest request) {
        final IDrarinoDownloadListener listener = request.downloadListener;
        File file;
        // Either field being empty switches to PathProvider for both, so a given file name is
        // ignored when the save path is empty.
        if(TextUtils.isEmpty(request.savePath) || TextUtils.isEmpty(request.fileName)) {
	        file = new File(pathProvider.getDirectory(), pathProvider.getFileName());
        } else {
        	file = new File(request.savePath, request.fileName);
        }
        try {
			connection = configureConnection(connection, request);
	        int statusCode = connection.getResponseCode();
			// Read only for 200: HttpURLConnection throws on it for status 400 and above, which
			// belong to the error branch.
			InputStream inputStream = statusCode == HttpURLConnection.HTTP_OK ? connection.getInputStream() : null;
	        int totalLength = connection.getContentLength();
	        if (statusCode == HttpURLConnection.HTTP_OK && inputStream != null) {
	            FileOutputStream out = new FileOutputStream(file);
	        	// Start is posted only after the output file opens. A failure to open it goes to
	        	// the exception branch with no start callback.
	        	handler.post(new StartCallback(this, listener));
	            int length = 0;
	            byte[] buf = new byte[4096];
	            long total = 0;
	            while (-1 != (length = inputStream.read(buf))) {
	                out.write(buf, 0, length);
	                total += length;
	                FileDownloader.downloadedBytes = total;
		            // A zero or unknown (-1) length skips the percentage step. The byte count is
		            // still recorded.
		            if (totalLength <= 0) {
			            continue;
		            }
	                // The product is computed as a long before dividing, so large byte counts do
	                // not overflow; for example, 3000 of 12000 bytes gives 300000 / 12000 = 25.
	                FileDownloader.progressPercent = (int) (total * 100 / totalLength);
	                // only report progress on some percentages to limit callbacks
	                if (0 == FileDownloader.progressPercent % 2
			                || 0 == FileDownloader.progressPercent % 3
			                || 0 == FileDownloader.progressPercent % 5
			                || 0 == FileDownloader.progressPercent % 7) {
		                // Percent 25 passes the modulo-5 test, while 11 and 13 pass none. A
		                // percentage shared by several reads is posted once per read.
		                handler.post(new ProgressCallback(this, listener, totalLength));
	                }
	            }
	            out.close();
	            inputStream.close();

	            // Finish is posted only when the file size matches the reported length, or when
	            // the length was zero or unknown.
	            if (file.length() == totalLength || totalLength <= 0) {
	            	// When the sizes differ, no finish or error is posted, so the listener sees
	            	// only the start and progress calls.
	            	handler.post(new FinishCallback(this, listener, file, statusCode));
	            }
            } else {
	            InputStream errorStream = connection.getErrorStream();
	            String errorString = readStream(errorStream);
	            if(errorStream != null) {
		            errorStream.close();
	            }
		        handler.post(new ErrorCallback(this, listener, errorString, statusCode));
            }
	    } catch (final IOException e) {
            e.printStackTrace();
		    handler.post(new ExceptionCallback(this, listener, e));
		}
	}

}
