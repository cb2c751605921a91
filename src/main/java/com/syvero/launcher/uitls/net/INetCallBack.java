package com.syvero.launcher.uitls.net;

/**
 * The answer of a NetService call, given on a background thread.
 */
public interface INetCallBack {
    void onFailure(String info);

    void onSuccess(String data);
}
