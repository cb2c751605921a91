package com.syvero.toutiao.net.progress;

/**
 * 监听进度信息接口
 */
public interface ProgressListener {

    /**
     * @param currentSize 当前传输个大小
     * @param totalSize   总大小
     */
    void onProgress(long currentSize, long totalSize);

    /**
     * error
     *
     * @param e Throwable
     */
    void onError(Throwable e);
}
