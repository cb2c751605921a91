package com.syvero.toutiao.service;

import com.syvero.interact.interactive.bean.RecommendInput;
import com.syvero.interact.interactive.bean.RecommendOutput;
import com.syvero.interact.net.bean.BaseMetaOutput;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 推荐服务相关 Api
 */

public interface RecommendService {

    /**
     * 获取推荐信息
     */
    @POST("api/open/interaction/selectedRecommend")
    Observable<BaseMetaOutput<List<RecommendOutput>>> getRecommendList(@Body RecommendInput input);
}
