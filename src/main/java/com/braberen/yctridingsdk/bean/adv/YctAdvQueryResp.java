/*
 * Advert query response holding the list of AdvertBean items.
 */
package com.braberen.yctridingsdk.bean.adv;

import com.braberen.yctridingsdk.bean.base.BaseResponseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告查询返回
 */
public class YctAdvQueryResp extends BaseResponseEntity{

    private List<AdvertBean> adverts;

    /**
     * Returns an empty list instead of null when none was set, and keeps it so later calls return
     * the same list.
     */
    public List<AdvertBean> getAdverts() {
        if (adverts==null){
            adverts=new ArrayList<>();
        }
        return adverts;
    }

    public void setAdverts(List<AdvertBean> adverts) {
        this.adverts = adverts;
    }
}
