/*
 * Keeps shared service instances for the interactive and recommend APIs, each built by ApiFactory
 * against its configured domain.
 */
package com.syvero.toutiao.service;

import com.syvero.toutiao.interactive.config.InteractiveConfig;
import com.syvero.interact.net.api.ApiFactory;

public class Api {

    /**
     * The holder defers building the services until a getter first touches it. Class
     * initialization then creates both fields once, even when only one getter is used.
     */
    private static class AppServiceHolder {
        private static InteractService interactService =
                ApiFactory.getInstance().getService(InteractiveConfig.DOMAIN, InteractService.class, true);

        private static RecommendService recommendService =
                ApiFactory.getInstance().getService(InteractiveConfig.RECOMMEND_DOMAIN, RecommendService.class, true);

    }

    public static InteractService getInteractService() {
        return AppServiceHolder.interactService;
    }

    public static RecommendService getRecommendService(){
        return AppServiceHolder.recommendService;
    }

}
