/*
 * Holds the app's shared constants, grouped into nested classes: preference file and key names,
 * status and transaction-direction codes, query marks, intent extra keys, QR refresh timing, pay
 * channel codes, and card, password and account type codes. Nothing here holds state or runs
 * logic. Every field is static final and set from a constant expression, so the compiler copies
 * each value into the code that uses it, and changing one needs that code rebuilt.
 */
package com.braberen.yctridingsdk;

public class  AppConstant {
    public static final boolean DEBUG = true;
    public static final String Channel_key = "YOUR_CHANNEL_KEY";
    public static final String channel_code = "70000016";
    public static final String pk = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAM6UHIgmAk8BGBL1+X0fj2hW7p70CtxkyhOU9aS3fCwZ63awtTJ2E3fJs2/rEfbSrgSb2EcK2LryFiIfFEkFGWECAwEAAQ==";

    /**
     * 6 × 1024 × 1024 = 6,291,456 bytes, that is 6 MiB, held as an int.
     */
    public static final int MIN_TAKE_PHOTO_SD_SPACE = 1024 * 1024 * 6;

    public static final String SP_NAME = "yct_sp";
    public static final String SP_VERSIONCODE_KEY = "version_code";
    public static final String SP_CHECK_UPADATE_TIME_KEY = "check_update_time";
    public static final String SP_COMMUNITY_VISIBLE_KEY = "community_visible";


    /**
     * These status codes are strings where "0" is the OK value and "1" the false value, so compare
     * them with equals rather than reading them as 0/1 booleans.
     */
    public static final String isOK_S = "0";
    public static final String isFalse_S = "1";
    //交易类型 IN进 OUT出 ER异常
    public static final String isIn = "IN";
    public static final String isOut = "OUT";
    public static final String isEr = "ER";
    //短信类型
    public static final String smsTypeReg = "1";
    public static final String smsTypeForgetPsw = "2";
    /**
     * These marks are upper case while the Skip values below are lower case; string comparison is
     * case-sensitive, so the QUERYALL mark never equals the queryall skip value.
     */
    public static final String Mark_QueryAll   = "QUERYALL";
    public static final String Mark_QueryTf    = "QUERYTF";
    public static final String Mark_QueryCz    = "QUERYCZ";
    public static final String Intent_PutAcctInfo = "ACCTINFO";
    public static final String QueryMark          = "QUERYMARK";

    /**
     * The nested groups are inner, not static, classes, and they may declare static fields only
     * because each one is a compile-time constant; a non-constant static field added here would
     * not compile before Java 16.
     */
    public class Skip
    {
        public static final String QueryAll   = "queryall";
        public static final String QueryTraffic   = "querytraffic";
        public static final String QueryCharge   = "querycharge";
    }

    public class QueryFlow
    {
        public static final int queryFlowPageSize = 10;
    }

    public class ProgressBar
    {
        public static final String messageloading = "载入中...";
        public static final String titlewait = "请稍等...";
        public static final String titleyw = "羊城通宝";
    }

    public class IntentContent{
        public static final String titleView = "titleView";
        public static final String titleView_L = "lButton";
        public static final String titleView_N = "nButton";
        public static final String titleView_B = "bButton";
        public static final String logOn_Msg = "LOGONMSG";
        public static final String donothing = "DONOTHING";
        public static final String clearAllSharePref = "CLEARALLSHAREPREF";
        public static final String TimerService = "TimerService";
        public static final String Cancellation = "Cancellation";
        public static final String ShowHomeActivity = "ShowHomeActivity";
    }

    public class MessageCode
    {
        public static final int  finishSyncCode = 0;
    }

    public class QrCode
    {
        /**
         * 60 * 1000 = 60,000 milliseconds, one minute.
         */
        public static final long autoRefreshMills = 60 * 1000;
        /**
         * The int codes 0, 1 and 2 and the string tags below pair up by name: cert with CERT,
         * timekey with TIMEKEY, tackey with TACKEY.
         */
        public static final int cert = 0;
        public static final int timekey = 1;
        public static final int tackey = 2;
        public static final String certstr = "CERT";
        public static final String timekeystr = "TIMEKEY";
        public static final String tackeystr = "TACKEY";
    }

    public class WxPay
    {
        public static final String WX_APP_ID = "YOUR_WX_APP_ID";
        public static final String key = "YOUR_WX_PAY_KEY";
    }

    public class PayChannel
    {
        public static final String alipay = "APAY";
        public static final String jpay = "JPAY";
        public static final String wxin = "WXIN";
        public static final String ypay = "YPAY";
        public static final String act = "ACT";
    }

    public class AboutCard{
        public static final String CARDTYPE = "CARDTYPE";
        public static final String CARDID = "CARDID";
        public static final String CARDORDERID = "CARDORDERID";
        public static final String BIND = "BIND";
        public static final String UNBIND = "UNBIND";
        public static final int NameCard = 1;
        public static final int NoNameCard = 2;

        /**
         * The two pairs use opposite numbers: 1 is DoBINDCARD but also UNBINDCARD, and 2 is
         * DoUNBINDCARD but also BINDCARD, so compare a value only against constants from the same
         * pair.
         */
        public static final int DoBINDCARD = 1;
        public static final int DoUNBINDCARD = 2;
        public static final int BINDCARD = 2;
        public static final int UNBINDCARD = 1;
    }

    public class AboutPsw{
        public static final String PswType = "PswType";
        /**
         * Same string as AboutCard.CARDID, so both constants name the very same key.
         */
        public static final String CARDID = "CARDID";
        public static final int InitPSw = 0;
        public static final int ChangePSw = 1;
        public static final int ResetPSw = 2;
    }

    public class YCTAccount{
        public static final String ACCTTYPE = "ACCTTYPE";
        public static final String YCTB = "YCTB";
        public static final String ORDERID = "ORDERID";
        /**
         * Account types are numbered 0 to 3 with no gap.
         */
        public static final int WXAcct = 0;
        public static final int QrCodeAcct = 1;
        public static final int YCTBAcct = 2;
        public static final int YctCard = 3;
    }
}
