/*
 * Callback set that HttpReqTask calls: onBegin on the thread that calls execute, then onSucess or
 * onFailure once per request.
 */
package com.evvovio.framework.net.http;

/**
 * Receives the outcome of an HttpReqTask on the main thread.
 */
public interface HttpReqCallBackHandler {
    void onBegin();

    void onProgressUpdate(Integer progress);

    /** The answer's JSON body as the bean class that the request names. */
    void onSucess(Object result);

    void onFailure(String error);
}
