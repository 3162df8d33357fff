/*
 * Sends one HTTP request on its own HandlerThread and retries it after a delay until an attempt
 * completes or the retry limit is reached. startRequest stores the method, content type and body,
 * then posts a message whose callback runs executeRequest. That opens an HttpURLConnection to the
 * public url field, applies the method and headers, writes the body, reads the status and body
 * into responseCode and responseBody, and passes them to the subclass's onResponse. A failed
 * attempt posts the message again after 5000 ms; success or running out of retries clears running
 * and quits the thread. The url must be set before startRequest, since executeRequest reads it
 * directly.
 */
package com.ss.sys.ces.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.ss.sys.ces.SdkConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Locale;

// 定义一个HTTP请求类，支持重试机制
// 包含请求构造、执行、响应处理等功能
public abstract class RetryHttpRequest {
    private int method; // 存储请求方法
    private int contentType; // 存储请求的Content-Type类型
    private byte[] body; // 存储请求的body数据
    private HttpURLConnection connection = null; // HTTP连接对象，用于与服务器通信
    public String url = ""; // 存储请求的URL地址
    public int responseCode = -1; // 存储响应码
    public byte[] responseBody = null; // 存储响应的body数据
    public Context context;
    public Handler handler; // 用于异步请求处理的Handler对象
    public HandlerThread handlerThread; // 用于异步请求处理的HandlerThread对象
    public int timeout = 5000; // 设置连接超时时间
    private String endpoint; // 存储请求的endpoint
    public int maxRetries = 3; // 设置最大重试次数
    /**
     * startRequest resets this to 0 before the first attempt, and the handler callback compares it
     * against maxRetries.
     */
    private int retryCount = 3; // 存储当前重试次数
    /**
     * Set before the first attempt and cleared when an attempt succeeds or retries run out; while
     * it is true, startRequest returns without doing anything.
     */
    public boolean running = false; // 标记请求是否正在运行中

    public RetryHttpRequest(Context context, String endpoint) {
        this.context = context;
        this.endpoint = endpoint;
    }

    public String buildQueryString() {
        String query = "";
        String os = "os=0";

        //Android
        if (os.length() > 0)
            query += ("?" + os);

        //version
        query += ("&ver=0.5.8.10");

        query += ("&m=0");

        //application version
        try {
            // If the package lookup throws, the stack trace is printed and app_ver is left out,
            // but region, appkey and did are still appended.
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            query += ("&app_ver=" + pi.versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //region
        String region = context.getResources().getConfiguration().locale.getCountry();
        query += ("&region=" + region);

        //appkey
        query += ("&appkey=" + SdkConfig.appKey);

        //device id
        String did = SdkConfig.deviceId;
        if (did.length() > 0)
            query += ("&did=" + did);

        return query;
    }

    /**
     * Maps the numeric code to an HTTP verb: 1 POST, 3 PUT, 4 DELETE, 5 HEAD and 6 TRACE; any
     * other value, including 0 and 2, falls back to GET. It must run after the connection is
     * opened, because it sets the verb on that connection.
     */
    private String applyRequestMethod(int method) throws ProtocolException {
        String m = "GET";

        if (method == 1)
            m = "POST";
        else if (method == 3)
            m = "PUT";
        else if (method == 4)
            m = "DELETE";
        else if (method == 5)
            m = "HEAD";
        else if (method == 6)
            m = "TRACE";

        connection.setRequestMethod(m);

        return m;
    }

    /**
     * Content-Type is sent only for code 1 (JSON) or code 2 (octet-stream). Accept-Language lists
     * the full default locale and then its language, adding English fallbacks unless the language
     * is zh; de_DE gives de_DE,de;q=0.9,en-US;q=0.6,en;q=0.4. Any error while building it is
     * swallowed, so the request is still sent.
     */
    private void applyHeaders(int contentType) {
        String content_type = "";
        String accept_lang = "";

        if (contentType == 1)
            content_type = "application/json; charset=utf-8";
        else if (contentType == 2)
            content_type = "application/octet-stream";

        if (content_type.length() > 0) {
            connection.addRequestProperty("Content-Type", content_type);
        }

        connection.addRequestProperty("Connection", "Keep-Alive");

        try {
            String language = Locale.getDefault().getLanguage();

            if (language.equalsIgnoreCase("zh"))
                accept_lang = Locale.getDefault().toString() + "," + language + ";q=0.9";
            else
                accept_lang = Locale.getDefault().toString() + "," + language + ";q=0.9,en-US;q=0.6,en;q=0.4";

            connection.addRequestProperty("Accept-Language", accept_lang);
        } catch (Throwable e) {
        }
    }

    /**
     * Called on the handler thread only after an attempt whose connect and send steps did not
     * throw.
     */
    public abstract boolean onResponse(int respCode, byte[] body);

    private void storeRequest(int method, int contentType, byte[] body) {
        this.method = method;
        this.contentType = contentType;
        this.body = body;
    }

    /**
     * Performs one attempt. It returns true once the request was sent, even if reading the
     * response threw, and false when opening, configuring or sending threw. The connection is
     * disconnected and cleared in finally, and onResponse runs only when the result is true.
     */
    private boolean executeRequest() {
        InputStream in;
        boolean result = false;

        try {
            //url
            String urlStr = url;
            URL url = new URL(urlStr);

            //new connection
            connection = (HttpURLConnection)url.openConnection();

            //set connect and read timeout(ms)
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);

            //set request method
            applyRequestMethod(method);

            //content-type
            applyHeaders(contentType);

            //request
            if (body != null && body.length > 0) {
                // Output is enabled only for a non-empty body, so requests without a body write
                // nothing.
                connection.setDoOutput(true);

                OutputStream os = connection.getOutputStream();
                os.write(body);

                os.flush();
                os.close();
            }

            //response
            connection.connect();

            in = null;
            // Errors here, such as getInputStream throwing on an HTTP error status, are swallowed,
            // so the result still becomes true and no retry follows.
            try {
                responseCode = connection.getResponseCode();

                //get input stream
                in = connection.getInputStream();

                //read responseBody
                responseBody = readAll(in);
            } catch (Throwable e) {
                // a failed read still counts as a completed request
            } finally {
                if (in != null)
                    in.close();
            }

            result = true;
        } catch (Throwable e) {
            e.printStackTrace();

            result = false;
        } finally {
            //disconnect with server
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
        }

        if (result) {
            onResponse(responseCode, responseBody);
        }

        return result;
    }

    /**
     * The synchronized check of running makes a second call during an active request return
     * without queuing. Each call creates a new HandlerThread. With maxRetries 3, executeRequest
     * can run at most three times: after failures retryCount becomes 1, 2 and then 3, and the
     * fourth message stops the loop.
     */
    public synchronized void startRequest(int method, int contentType, byte[] body) {
        if (running)
            return;

        storeRequest(method, contentType, body);

        running = true;
        retryCount = 0;

        handlerThread = new HandlerThread("request");
        handlerThread.start();

        handler = new Handler(handlerThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (retryCount >= maxRetries) {
                    running = false;
                    retryCount = 0;

                    handlerThread.quit();

                    return false;
                }

                if (executeRequest()) {
                    running = false;
                    retryCount = 0;

                    handlerThread.quit();

                    return true;
                }

                // The next attempt is scheduled before retryCount is incremented; the check at the
                // top of that next message ends the loop once retryCount reaches maxRetries.
                handler.sendEmptyMessageDelayed(1, 5000);
                retryCount++;

                return false;
            }
        });

        handler.sendEmptyMessage(1);
    }

    /**
     * Copies the stream in 256-byte chunks until read returns -1 or 0, and returns an empty array
     * for an empty stream; the caller closes the stream.
     */
    public byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        int len = 0;
        byte[] buffer = new byte[256];

        while (true) {
            len = in.read(buffer, 0, buffer.length);
            if (len <= 0)
                break;

            bos.write(buffer, 0, len);
        }

        return bos.toByteArray();
    }
}
