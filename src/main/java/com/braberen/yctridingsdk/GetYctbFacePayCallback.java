/*
 * Callback pair that reports either a boolean outcome or a failure code string.
 */
package com.braberen.yctridingsdk;

public interface GetYctbFacePayCallback {
    void onSuccess(boolean isSuccess);
    void onFailed(String code);
}
