/*
 * Response to the face-pay query. It holds the open flag, a terminal list and an attach string,
 * and combines the flag and the list into one yes/no answer.
 */
package com.braberen.yctridingsdk.bean.facepay;

import com.braberen.yctridingsdk.bean.base.BaseResponseEntity;

import java.util.ArrayList;

public class CanOpenFacePayResp extends BaseResponseEntity {
    private String can_openup;
    private ArrayList<FaceTermInfo> terminfos;
    private String attach;

    public String getCan_openup() {
        return can_openup;
    }

    public void setCan_openup(String can_openup) {
        this.can_openup = can_openup;
    }

    /**
     * Never returns null: a missing list is replaced by an empty one, which is also stored in the
     * field.
     */
    public ArrayList<FaceTermInfo> getTerminfos() {
        if (terminfos == null) {
            terminfos = new ArrayList<>();
        }
        return terminfos;
    }

    public void setTerminfos(ArrayList<FaceTermInfo> terminfos) {
        this.terminfos = terminfos;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    /**
     * True only when can_openup is exactly "1" and at least one terminal came back, so "1" with an
     * empty list gives false.
     */
    public boolean isCanOpen() {
        return "1".equals(getCan_openup()) && getTerminfos().size() > 0;
    }
}
