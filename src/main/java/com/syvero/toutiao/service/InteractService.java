/*
 * Retrofit endpoint that sends a bodiless POST to headline/tags and returns the interactive tab
 * list as an Rx Observable.
 */
package com.syvero.toutiao.service;

import com.syvero.interact.interactive.bean.InteractiveListBean;
import com.syvero.interact.net.bean.BaseMetaOutput;

import retrofit2.http.POST;

import rx.Observable;

/**
 * 互动业务相关 Api
 */
public interface InteractService {

    @POST("headline/tags")
    Observable<BaseMetaOutput<InteractiveListBean>> getInteractiveTabList();


}
