/*
 * Request body for changing the login password, posting the old and new values as o_password and
 * n_password.
 */
package com.braberen.yctridingsdk.bean.safe;

import android.content.Context;

import com.braberen.yctridingsdk.bean.base.BasePostEntity;
import com.braberen.yctridingsdk.util.http.retrofit.PostParam;

public class ChangeUserPawReq extends BasePostEntity {
    @PostParam("o_password")
    private String o_password;
    @PostParam("n_password")
    private String n_password;

    public ChangeUserPawReq(Context context) {
        super(context);
    }


    /**
     * Accessor names differ from the posted names, which the field annotations give.
     */
    public String getOldpassword() {
        return o_password;
    }

    public void setOldpassword(String o_password) {

        this.o_password = o_password;
    }

    public String getNewpassword() {
        return n_password;
    }

    public void setNewpassword(String n_password) {
        this.n_password = n_password;
    }
}
