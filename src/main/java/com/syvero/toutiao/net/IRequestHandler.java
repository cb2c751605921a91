/*
 * Hooks that can rewrite an OkHttp request before it is sent and a response after it arrives.
 */
package com.syvero.toutiao.net;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Describe:请求前后处理接口
 */
public interface IRequestHandler {
    okhttp3.Request onBeforeRequest(Request request, Interceptor.Chain chain);

    Response onAfterRequest(Response response, Interceptor.Chain chain);
}
