/*
 * Starts a JD Pay account-opening request through JDPayAuthor. onReady parses the JSON under
 * "JDThirdInfo" into a JDThirdInfo, stamps a fixed app name on it, and sets the fixed merchant and
 * app id. onBind then serializes that object back to JSON and passes it as the token to
 * openAccount, along with the bound activity. bindActivity, onReady and setResultCallBack must all
 * run before onBind.
 */
package com.braberen.yctridingsdk.view.paymanage.thirdfreepay;

import android.content.Context;

import com.google.gson.Gson;
import com.jdpaysdk.author.JDPayAuthor;
import com.braberen.yctridingsdk.bean.paymanage.JDThirdInfo;
import com.braberen.yctridingsdk.view.BaseActivity;

import java.util.Map;

public class JDFreePay implements IThirdFreePay {

    //核心控制类
    protected JDPayAuthor jdPayAuthor;

    //appId
    protected String appId;

    //商户号
    protected String merchant;

    protected String token;

    protected final String bizType = "openAccount";

    //核心参数
    protected JDThirdInfo thirdInfo;

    //结果回调
    protected IResultCallBack resultCallBack;

    //Activity
    protected BaseActivity baseActivity;

    //Context
    protected Context context;

    public JDFreePay() {

    }

    @Override
    public void bindActivity(BaseActivity activity) {
        // A null argument is ignored, which keeps any activity bound earlier.
        if(activity!=null){
            this.baseActivity = activity;
        }
    }

    @Override
    public void bindContext(Context context) {
        if(context!=null){
            this.context = context;
        }
    }

    @Override
    public void onInit() {
        // Creates the author object once; later calls reuse it.
        if(jdPayAuthor == null){
            jdPayAuthor = new JDPayAuthor();
        }
    }

    @Override
    public void onReady(Map<String,String> params) {
        onInit();
        Gson gson = new Gson();
        merchant = "YOUR_JD_MERCHANT_NO";
        thirdInfo = gson.fromJson(params.get("JDThirdInfo"), JDThirdInfo.class);
        thirdInfo.setApp("YOUR_JD_APP_NAME");
        appId = "YOUR_JD_APP_ID";
    }

    @Override
    public void onBind() {
        // onReady calls onInit, so this branch is taken only when onBind runs before both onInit
        // and onReady.
        if(jdPayAuthor==null){
            resultCallBack.onFalse(-1,"初始化失败");
        }else{
            Gson gson = new Gson();
            String token = gson.toJson(thirdInfo);
            jdPayAuthor.openAccount(baseActivity,merchant,appId,bizType,token);
        }
    }

    @Override
    public void onUnbind() {

    }

    @Override
    public void setResultCallBack(IResultCallBack callBack) {
        this.resultCallBack = callBack;
    }
}
