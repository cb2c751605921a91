/*
 * Groups small event classes. Several carry no fields, so their type alone is the message. The
 * others each carry one value, set in the constructor and exposed by a getter, and most of them
 * also have a setter.
 */
package com.braberen.yctridingsdk.util.rxbus;

public class RxEvents {


    public static class LoginEvent {
    }

    public static class LogoutEvent {
    }

    /**
     * 微信充值返回消息
     */
    public static class WXPayEvent {
        /**
         * Outcome flag of the WeChat top-up that this event reports.
         */
        private boolean wxPayOk;

        public WXPayEvent(boolean wxPayOk) {
            this.wxPayOk = wxPayOk;
        }

        public boolean isWXPayOk() {
            return wxPayOk;
        }

        public void setWXPayOk(boolean wxPayOk) {
            this.wxPayOk = wxPayOk;
        }
    }

    /**
     * 描述：免密码支付设置变更，通知按钮显示隐藏
     *
     */
    public static class ChangeNoPswPayEvent {
        /**
         * Whether the button for switching to YCTB should show after the password-free payment
         * setting changes.
         */
        private boolean showChangeToYCTB;

        public ChangeNoPswPayEvent(boolean showChange) {
            this.showChangeToYCTB = showChange;
        }

        public boolean isShowChangeToYCTB() {
            return showChangeToYCTB;
        }

        public void setShowChangeToYCTB(boolean showChange) {
            this.showChangeToYCTB = showChange;
        }
    }

    public static class ChangePhoneEvent {

    }

    public static class ClickUpdateEvent {

    }

    /**
     * 描述：APK下载完毕
     */
    public static class ApkDownloadedEvent {

        /**
         * Path of the downloaded APK file; it is package-private, so code in the same package can
         * read it directly.
         */
        String mFilePath;

        public ApkDownloadedEvent(String path) {
            mFilePath = path;
        }

        public String getmFilePath() {
            return mFilePath;
        }

        public void setmFilePath(String mFilePath) {
            this.mFilePath = mFilePath;
        }
    }

    /**
     * 描述：动态上传成功
     */
    public static class DynamicUploadSuccessEvent {

        /**
         * Fixed at construction, since this event, unlike the other payload events, has no setter.
         */
        private long mLocalTime;

        public DynamicUploadSuccessEvent(long localtime) {
            mLocalTime = localtime;
        }

        public long getLocalTime() {
            return mLocalTime;
        }
    }
}
