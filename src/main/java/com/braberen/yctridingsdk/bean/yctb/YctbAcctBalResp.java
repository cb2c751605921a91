/*
 * Response entity with an attach string and a list of AcctInfo accounts.
 */
package com.braberen.yctridingsdk.bean.yctb;

import com.braberen.yctridingsdk.bean.base.BaseResponseEntity;

import java.util.ArrayList;

public class YctbAcctBalResp extends BaseResponseEntity {
    private String attach;
    private ArrayList<AcctInfo> accts;

    /**
     * When no list was set, stores and returns a new empty one, so the result is never null.
     */
    public ArrayList<AcctInfo> getAccts() {
        if(accts==null){
            accts=new ArrayList<>();
        }
        return accts;
    }

    public void setAccts(ArrayList<AcctInfo> accts) {
        this.accts = accts;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }
}
