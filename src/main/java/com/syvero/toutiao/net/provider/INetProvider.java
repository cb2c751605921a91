package com.syvero.toutiao.net.provider;

import com.syvero.toutiao.net.IRequestHandler;
import com.syvero.toutiao.net.NetError;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * 需要使用方实现的部分
 */

public interface INetProvider {
    /**
     * 请求接口Header处理器，若无需要自定义可返回null
     *
     * @return 请求处理器
     */
    IRequestHandler configHandler();

    /**
     * 是否可以输出http请求日志
     *
     * @return true, 输出请求http 日志
     */
    boolean configLogEnable();

    /**
     * 公共消息头部都发送cookie
     *
     * @return cookie
     */
    CookieJar configCookie();

    /**
     * Https 配置信息
     *
     * @param builder OkHttpClient.Builder
     */
    void configHttps(OkHttpClient.Builder builder);

    /**
     * 拦截器
     *
     * @return Interceptor数组
     */
    Interceptor[] configInterceptors();

    /**
     * get connect时间
     *
     * @return connect时间
     */
    long configConnectTimeoutMills();

    /**
     * get read时间
     *
     * @return read时间
     */
    long configReadTimeoutMills();

    /**
     * 默认是否进度监听
     */
    boolean dispatchProgressEnable();

    /**
     * 失败
     *
     * @param error NetError
     */
    boolean handleError(NetError error);
}
