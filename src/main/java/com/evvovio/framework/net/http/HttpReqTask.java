/*
 * Runs one GET per execute on a new worker thread and reports to a HttpReqCallBackHandler. The
 * worker sets exactly one of bean or error. deliver then posts the matching callback through a
 * Handler bound to the main looper, so the result always arrives on the main thread after onBegin.
 */
package com.evvovio.framework.net.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs a URL off the main thread, reads the JSON body into a bean with Gson and hands it to the
 * handler on the main thread: onBegin() first, then onSucess(bean) or onFailure(message).
 */
public class HttpReqTask {
    private final String url;
    private final Class<?> beanClass;
    private final HttpReqCallBackHandler handler;
    /**
     * Bound to the main looper when the task is built, whatever thread builds it, so deliver
     * always posts to the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HttpReqTask(String url, Class<?> beanClass, HttpReqCallBackHandler handler) {
        this.url = url;
        this.beanClass = beanClass;
        this.handler = handler;
    }

    public void execute() {
        // Runs synchronously on the caller's thread before the worker starts, so it always comes
        // before the result; it is on the main thread only when execute is called there.
        handler.onBegin();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object bean = null;
                String error = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        int code = conn.getResponseCode();
                        // Any non-2xx status fails without reading the body: 404 gives 404/100 = 4
                        // and the message "HTTP 404", while 204 gives 2 and is parsed.
                        if (code / 100 != 2) {
                            error = "HTTP " + code;
                        } else {
                            // A body of JSON null leaves bean null with no error, so
                            // onSucess(null) is delivered.
                            bean = new Gson().fromJson(new InputStreamReader(conn.getInputStream(), "UTF-8"), beanClass);
                        }
                    } finally {
                        // Runs before deliver on both branches, so the connection is released
                        // before any callback fires.
                        conn.disconnect();
                    }
                } catch (IOException | JsonParseException e) {
                    // The message is the exception's toString, class name first: one containing
                    // JsonSyntaxException for a malformed body, or ConnectException when nothing
                    // listens.
                    error = e.toString();
                }
                deliver(bean, error);
            }
        }).start();
    }

    private void deliver(final Object bean, final String error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    handler.onSucess(bean);
                } else {
                    handler.onFailure(error);
                }
            }
        });
    }
}
