/*
 * Receives the answer to one bridge call as a CallbackObj.
 */
package com.syvero.toongine.aewebview.jsbridge;

import com.syvero.toongine.aewebview.bean.CallbackObj;

public interface ICallBackFunction {
    void onCallBack(CallbackObj callbackObj);
}
