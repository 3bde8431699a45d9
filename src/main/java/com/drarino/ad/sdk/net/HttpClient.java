/*
 * Shared helpers for requests over HttpURLConnection: a per-subclass singleton registry, a
 * process-wide header map, form parameter encoding, connection setup and response reading. A
 * caller opens a connection, passes it with an HttpRequest to configureConnection, which sets
 * method, timeouts and headers, writes any POST body and connects, and then reads the response,
 * for example with readStream. The static headers map is shared by every subclass and applies to
 * every connection configured after a header is added.
 */
package com.drarino.ad.sdk.net;

import android.text.TextUtils;

import com.drarino.ad.sdk.utils.SdkConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class HttpClient {

    /**
     * One instance per subclass, keyed by simple class name and kept for the life of the process.
     */
    private static Map<String ,HttpClient> instances = new ConcurrentHashMap<String,HttpClient>();
    /**
     * Public and static, so any code can replace it; addHeader creates it lazily as a plain
     * HashMap, which has no locking of its own.
     */
    public static Map<String,String> headers;

    /**
     * Returns the cached instance for cls, or creates it under a lock on the Class object with a
     * second check inside; if instantiation fails the error is printed and null is returned
     * without being cached.
     */
    public static <T extends HttpClient> T getInstance(Class<T> cls) {
        if(instances.containsKey(cls.getSimpleName())) {
            return (T) instances.get(cls.getSimpleName());
        } else {
            synchronized (cls) {
                if(instances.containsKey(cls.getSimpleName())) {
                    return (T) instances.get(cls.getSimpleName());
                } else {
                    T instance = null;
                    try {
                        instance = cls.newInstance();
                        instances.put(cls.getSimpleName(),instance);
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    return instance;
                }
            }
        }
    }

    private static void setHeaders(Map<String,String> headers) {HttpClient.headers = headers;}

    public static void addHeader(String name , String value) {
        // Created on first use; putting an existing name again replaces its earlier value.
        if(headers == null) {
            headers = new HashMap<String , String>();
        }
        headers.put(name,value);
    }

    private static void clearHeaders() {
        headers = null;
    }

    /**
     * Encodes each key and value as UTF-8 form data and joins the pairs with '&'; for example
     * {a="1 b", c="x&y"} gives a=1+b&c=x%26y, in the map's iteration order. Null params give an
     * empty string.
     */
    public final String encodeParams(Map<String,String> params) {
        if(params == null)
            return "";
        final StringBuilder encodedParams = new StringBuilder();
        synchronized (this) {
            for (Map.Entry<String,String> entry : params.entrySet()) {
                try {
                    // A null key or value makes URLEncoder throw NullPointerException, which is
                    // not caught here.
                    encodedParams.append('&')
                            .append(URLEncoder.encode(entry.getKey(),"UTF-8"))
                            .append('=')
                            .append(URLEncoder.encode(entry.getValue(),"UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is a charset every Java platform must support, so this branch is not
                    // expected to run.
                    e.printStackTrace();
                }
            }
            // drop the leading '&'
            if (encodedParams.length() > 0) {
                encodedParams.deleteCharAt(0);
            }
        }
        return encodedParams.toString();
    }


    /**
     * Sets request properties and the method before getOutputStream or connect, because
     * HttpURLConnection rejects them once connected. Any IOException is printed and swallowed and
     * the same connection is returned either way, so a failure surfaces later when the caller
     * reads the response.
     */
    public final HttpURLConnection configureConnection(HttpURLConnection connection, HttpRequest request) {
        try {
            // Only POST enables output, which would turn a GET into a POST. Downloads ask for
            // "identity" so the response body arrives uncompressed.
            if (request.downloadListener == null) {
                connection.setDoOutput(request.method == HttpMethod.POST);
            } else {
                connection.setRequestProperty("Accept-Encoding", "identity");
            }
            connection.setDoInput(true);
            connection.setConnectTimeout(SdkConfig.CONNECT_TIMEOUT);
            // Read timeout is fixed at 10000 ms, while the connect timeout comes from SdkConfig.
            connection.setReadTimeout(10000);
            connection.setInstanceFollowRedirects(true);

            // A method code other than GET or POST leaves HttpURLConnection's default method,
            // which is GET.
            if(request.method == HttpMethod.GET) {
                connection.setRequestMethod("GET");
            } else if (request.method ==HttpMethod.POST) {
                connection.setRequestMethod("POST");
            }
            // Global headers go on every connection and overwrite any property of the same name
            // set above, such as Accept-Encoding.
            if(headers != null){
                for(Map.Entry<String , String> entry : headers.entrySet()) {
                    connection.setRequestProperty(entry.getKey(),entry.getValue());
                }
            }

            // getOutputStream opens the connection implicitly. Form params win over a raw body;
            // with neither, an empty POST is sent. getBytes uses the platform default charset.
            if(request.method == HttpMethod.POST) {
                final OutputStream out = connection.getOutputStream();
                if(request.params != null && !request.params.isEmpty()) {
                    out.write(encodeParams(request.params).getBytes());
                } else if(!TextUtils.isEmpty(request.body)){
                    out.write(request.body.getBytes());
                }
                out.flush();
                out.close();
            }
            // For POST the connection is already open from getOutputStream, and a second connect
            // call is ignored.
            connection.connect();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return connection;
    }

    /**
     * Appends the encoded params as a query string; for example ("base", {q=1}) gives base?q=1,
     * while null or empty params return the URL unchanged.
     */
    private String buildUrl(String url, Map<String,String> params) {
        String encodedParams = encodeParams(params);
        if(encodedParams.isEmpty()) {
            return url;
        }
        return url + "?" + encodedParams;
    }

    /**
     * Reads line by line with the platform default charset and joins the lines with their line
     * breaks dropped, so a body "a\nb" returns "ab". A null stream gives an empty string; on a
     * read error the text read so far is returned.
     */
    public static String readStream(InputStream in) {
        String result = "";
        if(in != null) {
            final BufferedReader buffer = new BufferedReader(new InputStreamReader(in));
            String s = "";
            try {
                while ((s = buffer.readLine()) != null) {
                    result += s;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
