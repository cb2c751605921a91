/*
 * Callback pair that reports either an int balance or a failure code string.
 */
package com.braberen.yctridingsdk;

public interface GetYctbBalanceCallback {
    void onSuccess(int balance);
    void onFailed(String code);
}
