/*
 * Stand-in for xUtils 2's HttpUtils: a small client over HttpURLConnection. onStart runs on the
 * calling thread, the request on a new background thread, and every later callback (onLoading,
 * onSuccess, onFailure) is posted to the main looper. Query parameters go on the URL, POST body
 * parameters are sent form-urlencoded (UTF-8). A non-2xx status or an IO error gives onFailure.
 * No response cache is kept, so the cache expiries are accepted and ignored.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * HttpUtils runs each request through request(): connect() builds the URL, headers and any POST
 * body and rejects statuses outside 2xx, then readString() or save() consumes the stream before
 * the callback is posted.
 */
public class HttpUtils {

    private final int timeout;

    public HttpUtils() {
        this(15000);
    }

    public HttpUtils(int connTimeout) {
        timeout = connTimeout;
    }

    public void configDefaultHttpCacheExpiry(long expiry) {
    }

    public void configCurrentHttpCacheExpiry(long expiry) {
    }

    public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, null, callBack);
    }

    /**
     * Returns void here, while xUtils returns an HttpHandler that can cancel the request.
     */
    public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
        request(method, url, params, null, callBack);
    }

    /** GETs url into the file target; the result is that File. */
    public void download(String url, String target, RequestCallBack<File> callBack) {
        request(HttpRequest.HttpMethod.GET, url, null, target, callBack);
    }

    private <T> void request(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
            final String target, final RequestCallBack<T> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        callBack.onStart();
        new Thread(() -> {
            try {
                HttpURLConnection conn = connect(method, url, params);
                InputStream in = conn.getInputStream();
                Object result = target == null ? readString(in) : save(in, conn.getContentLength(), target, main, callBack);
                @SuppressWarnings("unchecked")
                final ResponseInfo<T> info = new ResponseInfo<T>((T) result);
                main.post(() -> callBack.onSuccess(info));
            } catch (HttpException | IOException e) {
                final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e.toString());
                main.post(() -> callBack.onFailure(error, error.getMessage()));
            }
        }).start();
    }

    private HttpURLConnection connect(HttpRequest.HttpMethod method, String url, RequestParams params)
            throws IOException, HttpException {
        if (params != null && !params.getQueryStringParams().isEmpty()) {
            url += (url.contains("?") ? "&" : "?") + encode(params.getQueryStringParams());
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setRequestMethod(method.name());
        if (params != null) {
            for (Map.Entry<String, String> header : params.getHeaders()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        if (method == HttpRequest.HttpMethod.POST) {
            byte[] body = params == null ? new byte[0] : encode(params.getBodyParams()).getBytes("UTF-8");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
        }
        int status = conn.getResponseCode();
        // Only the status line reaches the HttpException, which carries no separate status code to
        // read.
        if (status < 200 || status >= 300) {
            conn.disconnect();
            throw new HttpException(status + " " + conn.getResponseMessage());
        }
        return conn;
    }

    private static String encode(List<Map.Entry<String, String>> pairs) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> pair : pairs) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = pair.getValue() == null ? "" : pair.getValue();
            sb.append(URLEncoder.encode(pair.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
        return sb.toString();
    }

    private static String readString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    private static File save(InputStream in, final long total, String target, Handler main,
            final RequestCallBack<?> callBack) throws IOException {
        File file = new File(target);
        OutputStream out = new FileOutputStream(file);
        byte[] buf = new byte[8192];
        long done = 0;
        // The total is getContentLength(), so it is -1 when the server sends no length.
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
            done += n;
            final long current = done;
            main.post(() -> callBack.onLoading(total, current, false));
        }
        out.close();
        in.close();
        return file;
    }
}
