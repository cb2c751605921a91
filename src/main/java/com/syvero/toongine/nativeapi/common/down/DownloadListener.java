/*
 * Hears a download's pause, cancel, progress in percent, end and failure with its message.
 */
package com.syvero.toongine.nativeapi.common.down;

import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;

public interface DownloadListener {
    void onPause(ICallBackFunction function);

    void onCancel(ICallBackFunction function);

    void onProgress(float progress);

    void onFinished();

    void onFaile(String errorInfo);
}
