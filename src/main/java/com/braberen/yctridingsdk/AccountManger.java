/*
 * Persists account, payment, NFC and QR-code state for the app through two stores. Text values go
 * into the static securityStorage field. Page-routing choices and the remembered-password entries
 * go into the app's default SharedPreferences, held in the static pref field. Callers get the one
 * instance from newInstance, which also creates the storage if it is absent. Every getter backed
 * by securityStorage catches any exception and falls back to a default (null, "", -1 or
 * -999999999). QR credentials carry the user id as a prefix, so getData returns them only to that
 * user. resetStatus wipes login data on logout, and hasLogin needs phone, token and session id all
 * non-empty.
 */
package com.braberen.yctridingsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class AccountManger extends BaseConfigHelper {
    public static final String ACTIVITY_ACCT = "ACTIVITY_ACCT";
    public static final String ACTIVITY_TICKET = "ACTIVITY_TICKET";
    public static final String ACTIVITY_NCCARD = "ACTIVITY_NCCARD";
    public static final String ACTIVITY_OCCARD = "ACTIVITY_OCCARD";
    public static final String ACTIVITY_NFC = "ACTIVITY_NFC";
    public static final String ACTIVITY_STUDENT = "ACTIVITY_STUDENT";
    public static final String ALIRESULTSKIPTOWHICIACTIVITY = "ALIRESULTSKIPTOWHICIACTIVITY";
    public static final String WXRESULTSKIPTOWHICIACTIVITY = "WXRESULTSKIPTOWHICIACTIVITY";
    public static final String WXRESULTSKIPOFWHICHCARD = "WXRESULTSKIPOFWHICHCARD";
    public static final String ALIRESULTSKIPOFWHICHCARD = "WXRESULTSKIPOFWHICHCARD";
    public static final String PHONENUM = "phonenum";
    private static final String ISPSWINIT = "ISPSWINIT";
    public static final String NICK = "nick";
    public static final String GENDER = "Gender";
    private static final String PHONE = "PHONE";
    public static final String TOKEN = "token";
    public static final String SESSIONID = "sessionId";
    public static final String BRITHDAY = "BRITHDAY";
    public static final String PAYFLAG = "PAYFLAG";//支付密码标记，0：未设置，1：设置。
    public static final String CERT = "REALNAMEFLAG";//实名认证状态，-1:未提交，0:待审核, 1：已认证，2：未通过，3：停止认证, 4:需要人脸识别
    public static final String REALNAMEFLAG = "REALNAMEFLAG";
    public static final String USERID = "userId";
    public static final String TICKET = "ticket";
    public static final String OSSKEYID = "OSSKeyId";
    public static final String OSSKEYSERCRET = "OSSKeySecret";
    public static final String OSSKEYBUCKET = "OSSBucket";
    public static final String OSSKOBJECTINDENTY = "OSSKOBJECTINDENTY";
    public static final String OSSKOBJECTCARD = "OSSKOBJECTINDENTY";
    public static final String OSSKOBJECTAVATOR = "OSSKOBJECTAVATOR";
    private static final String QrAvator = "QrAvator";
    /**
     * Two separate keys: QrTimeDif holds a plain long written by setQrTimeDif, while TimeDiff
     * holds a user-prefixed string written by setQrTimeDiff and read back through getData.
     */
    private static final String QrTimeDif = "QrTime_Dif";//时间差
    private static final String TimeDiff = "TimeDiff";//时间差
    public static final String QrReqConnectSuccessTimestamp = "QrReqConnectSuccessTimestamp";//调用服务器接口成功的时间戳
    /**
     * The cert, time-key and tac-key entries below are each written as userId + "_" + value by the
     * setQr*Param methods and read back only through getData, which checks that prefix.
     */
    private static final String QrCodeCert = "QrCode_Cert";
    private static final String QrCertStartTime = "QrCodeCert_StartTime";
    private static final String QrCertEndTime = "QrCodeCert_EndTime";
    private static final String TimeKey = "Time_Key";
    private static final String QrTimeKeyStartTime = "QrCodeTimeKey_StartTime";
    private static final String QrTimeKeyEndTime  = "QrCodeTimekey_EndTime";
    private static final String TacKey = "Tac_Key";
    private static final String QrTacKeyStartTime = "QrCodeTacKey_StartTime";
    private static final String QrTacKeyEndTime  = "QrCodeTacKey_EndTime";
    public static final String YCTBPAYPSW = "YCTBPAYPSW";
    public static final String SERVPSW = "SERVPSW";
    public static final String LOGINPSW = "LOGINPSW";
    public static final int NFC_init = 0;
    public static final int NFC_readly = 1;
    public static final int NFC_ing = 2;
    public static final int NFC_end = 3;
    private static final String NFC_STATUS = "NFC_STATUS";
    private static final String NFC_AMT = "NFC_AMT";
    private static final String NFC_CARDBAL = "NFC_CARDBAL";//NFC支付卡充值时卡余额
    private static final String NFC_ORDER_ID = "NFCORDERID";//NFC支付卡充值orderid
    public static final String SIGIINPSWFLAG = "SIGNINPSWFLAG";
    private static final String NFC_RCHGID = "NFC_RCHGID";//NFC支付卡充值卡原始编号
    private static final String NFC_CARD_NUMBER = "NFC_CARD_NUMBER";//NFC支付卡充值原始编号
    /**
     * These live in the default SharedPreferences, not in securityStorage, so the clear() in
     * resetStatus wipes them along with every other preference entry.
     */
    private static final String IsRemember = "remember_is";
    private static final String PassWord = "remember_psw";
    private static final String Account = "remember_account";
    private static final String NickName = "nickname";
    private static final String FlowDate = "flow_date";
    private static final String AppVersion = "APPVERSION";
    // 最近一个登录的用户帐号
    private static final String LATEST_LOGIN_ACCT = "LATEST_LOGIN_ACCT";

    private static final String wx_pay_result = "wx_pay_result";
    private static final String hw_delete_card_step = "hw_delete_card_step";
    private static final String ticket_ali_pay_result = "ticket_ali_pay_result";

    /**
     * getWXPayResult treats only this exact text as success; "false" and any other non-empty value
     * count as failure.
     */
    private static final String wx_pay_success = "success";
    private static final String wx_pay_false = "false";
    //FOR HCE-CLOUD
    private static final String hce_CloudCard = "HCE_CLOUDCARD";
    private static final String WHChannelCode = "WHChannelCode";
    private SharedPreferences.Editor editor;
    /**
     * Set once, by the first newInstance call, and never reassigned anywhere in this class.
     */
    private static AccountManger amanger;


    /**
     * The context passed here goes to the base class, and the preference methods later read it as
     * context.
     */
    public AccountManger(Context mContext){
        super(mContext);
    }

    /**
     * Starts from "", so a storage failure yields "" here, whereas getHWStep yields null in the
     * same case.
     */
    public String getHCECloudCard(){
        String defaultCardStr ="";
        try {
            defaultCardStr  = securityStorage.getString(hce_CloudCard);
        } catch (Exception e) {
            e.printStackTrace();
            onError(e);
        }
        return defaultCardStr;
    }
    /**
     * Returns true only when the storage exists and putString does not throw. The other boolean
     * setters follow the same pattern.
     */
    public boolean setHCECloudCard(String defaultCardStr){
        boolean b = false;
        if (securityStorage != null) {
            try {
                securityStorage.putString(hce_CloudCard , defaultCardStr);
                b = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return b;
    }
    /**
     * This value is removed by clearHWStep but not by resetStatus, so it persists across logout.
     */
    public String getHWStep(){
        String defaultCardStr = null;
        try {
            defaultCardStr  = securityStorage.getString(hw_delete_card_step);
        } catch (Exception e) {
            e.printStackTrace();
            onError(e);
        }
        return defaultCardStr;
    }

    public boolean setHWStep(String defaultCardStr){
        boolean b = false;
        if (securityStorage != null) {
            try {
                securityStorage.putString(hw_delete_card_step , defaultCardStr);
                b = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return b;
    }
    public boolean clearHWStep(){
        boolean b = false;
        if (securityStorage!=null){
            try {
                securityStorage.removeString(hw_delete_card_step);
                b= true;
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return b;
    }
    /**
     * Unlike getWXPayResult, reading here does not remove the value; clearTicketAliPayResult has
     * to be called separately.
     */
    public String getTicketAliPayResult(){
        String resulttr = null;
        try {
            resulttr  = securityStorage.getString(ticket_ali_pay_result);
        } catch (Exception e) {
            e.printStackTrace();
            onError(e);
        }
        return resulttr;
    }
    public boolean clearTicketAliPayResult(){
        boolean b = false;
        if (securityStorage!=null){
            try {
                securityStorage.removeString(ticket_ali_pay_result);
                b= true;
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return b;
    }

    public boolean setTicketAliPayResult(String defaultCardStr){
        boolean b = false;
        if (securityStorage != null) {
            try {
                securityStorage.putString(ticket_ali_pay_result , defaultCardStr);
                b = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return b;
    }

    /**
     * Consumes the stored result: any non-empty value is removed through clearWXPayResult before
     * the comparison. A stored "success" returns true and a stored "false" returns false, and a
     * later read finds nothing until setWXPayResult runs again.
     */
    public boolean getWXPayResult(){
        boolean b = false;
        try {
            String result = securityStorage.getString(wx_pay_result);
            if (!TextUtils.isEmpty(result)){
                // The boolean returned by the clear is ignored, so a failed removal still lets the
                // comparison run.
                clearWXPayResult();
                if (result.equals(wx_pay_success)) b= true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            onError(e);
        }
        return b;
    }
    /*
    * 需要手动清除支付结果
    * */
    protected boolean clearWXPayResult(){
        boolean b = false;
        if (securityStorage!=null){
            try {
                // Called by getWXPayResult after any non-empty read. That caller ignores the
                // boolean returned here.
                securityStorage.removeString(wx_pay_result);
                b= true;
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return b;
    }

    /**
     * Maps the flag to the text "success" or "false", because the storage holds only strings.
     */
    public boolean setWXPayResult(boolean b){
        boolean bn =false;
        if (securityStorage!=null){
            try {
                if (b){
                    securityStorage.putString(wx_pay_result,wx_pay_success);
                }else securityStorage.putString(wx_pay_result,wx_pay_false);
                bn = true;
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return bn;
    }

    /**
     * The balance is kept as decimal text, so a stored "1500" comes back as 1500. Missing text,
     * unparsable text or a storage failure all give -1, which cannot be told apart from a stored
     * -1.
     */
    public int getNFCCardBal(){
        int cardbal = -1;
        try {
            cardbal = Integer.valueOf(securityStorage.getString(NFC_CARDBAL));
        } catch (Exception e) {
            e.printStackTrace();
            onError(e);
        }
        return cardbal;
    }
    public boolean setNFCCardBal(int cardbal){
        boolean b = false;
        if (securityStorage != null) {
            try {
                securityStorage.putString(NFC_CARDBAL, String.valueOf(cardbal));
                b = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return b;
    }

    /**
     * Stored under the literal key "SIGNINPSWFLAG", which resetStatus removes by that same literal
     * name.
     */
    public String getSignInPswFlag(){
        String cardbal = "";
        try {
            cardbal = securityStorage.getString(SIGIINPSWFLAG);
        } catch (Exception e) {
            e.printStackTrace();
            onError(e);
        }
        return cardbal;
    }

    public boolean setSigiinpswflag(String errorCode){
        boolean b = false;
        if (securityStorage != null) {
            try {
                securityStorage.putString(SIGIINPSWFLAG, errorCode);
                b = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return b;
    }

    /**
     * Neither this id nor the card number below is removed by resetStatus.
     */
    public String getNFCRchgId(){
        String cardbal = "";
        try {
            cardbal = securityStorage.getString(NFC_RCHGID);
        } catch (Exception e) {
            e.printStackTrace();
            onError(e);
        }
        return cardbal;
    }
    public boolean setNFCRchgId(String id){
        boolean b = false;
        if (securityStorage != null) {
            try {
                securityStorage.putString(NFC_RCHGID, id);
                b = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return b;
    }
    public String getNFCCardNumber(){
        String cardNumber = "";
        try {
            cardNumber = securityStorage.getString(NFC_CARD_NUMBER);
        } catch (Exception e) {
            e.printStackTrace();
            onError(e);
        }
        return cardNumber;
    }
    public boolean setNFCCardNumber(String cardNumber){
        boolean b = false;
        if (securityStorage != null) {
            try {
                securityStorage.putString(NFC_CARD_NUMBER, cardNumber);
                b = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return b;
    }

    private void onError(Exception e){

    }
    /**
     * Static, so it is shared by all instances. The getters refresh it on every call, while the
     * setters assign it only when it is still null.
     */
    static SharedPreferences pref;
    /**
     * 获得主卡到支付宝支付的支付方式
     * @return
     */
    public String getALIResultSkipActivity(){
        // Reads the same preference key that setALIResultSkipActivity writes, and gives "" when
        // nothing is stored.
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        String  ticketskiptowhich = pref.getString(WXRESULTSKIPTOWHICIACTIVITY,"");
        return ticketskiptowhich;
    }
    public void setALIResultSkipActivity(String className){
        if (pref == null )
        {
            pref = PreferenceManager.getDefaultSharedPreferences(context);
        }
        // commit() writes synchronously, and its boolean result is discarded, so a failed write
        // goes unreported.
        pref.edit().putString(WXRESULTSKIPTOWHICIACTIVITY,className).commit();
    }
    /**
     * 获得主卡到微信支付的支付方式
     * @return
     */
    public String getWxResultSkipActivity(){
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        String  ticketskiptowhich = pref.getString(ALIRESULTSKIPTOWHICIACTIVITY,"");
        return ticketskiptowhich;
    }
    public void setWXResultSkipActivity(String className){
        if (pref == null )
        {
            pref = PreferenceManager.getDefaultSharedPreferences(context);
        }
        pref.edit().putString(ALIRESULTSKIPTOWHICIACTIVITY,className).commit();
    }

    /**
     * 主卡支付宝充值返回到哪个界面
     * @return
     */
    public String getALIResultYctCard(){
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        String  ticketskiptowhich = pref.getString(WXRESULTSKIPOFWHICHCARD,"");
        return ticketskiptowhich;
    }
    public void setALIResultYctCard(String className){
        if (pref == null )
        {
            pref = PreferenceManager.getDefaultSharedPreferences(context);
        }
        pref.edit().putString(WXRESULTSKIPOFWHICHCARD,className).commit();
    }
    public String getWxResultYctCard(){
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        String  ticketskiptowhich = pref.getString(WXRESULTSKIPOFWHICHCARD,"");
        return ticketskiptowhich;
    }
    public void setWXResultYctCard(String className){
        if (pref == null )
        {
            pref = PreferenceManager.getDefaultSharedPreferences(context);
        }
        pref.edit().putString(WXRESULTSKIPOFWHICHCARD,className).commit();
    }

    /**
     * Returns -1 when the "CARDSOURCE" entry is absent, including after resetStatus has cleared
     * the default preferences.
     */
    public int  getWXResultYctCardActivity(){
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        int  ticketskiptowhich = pref.getInt("CARDSOURCE",-1);
        return ticketskiptowhich;
    }

    public void setWXResultYctCardActivity(int source){
        if (pref == null )
        {
            pref = PreferenceManager.getDefaultSharedPreferences(context);
        }
        pref.edit().putInt("CARDSOURCE",source).commit();
    }
    /**
     * Lazy singleton: mContext builds the instance only on the first call, and later calls return
     * that same instance whatever context they pass. The storage is created separately whenever it
     * is still null, so it gets the context of the call that finds it missing.
     */
    public static  AccountManger newInstance(Context mContext){
        if (amanger == null){
            amanger = new AccountManger(mContext);
        }
        if (securityStorage == null){
            securityStorage = new SecurityStorage(mContext);
        }
        return amanger;
    }

    /**
     * Returns true only when every listed key was removed without an exception.
     */
    public boolean resetStatus(){
        boolean b = false;
        // Runs before the storage null check, so the default preferences are cleared even when the
        // method then returns false because securityStorage is null.
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
        if (securityStorage != null) {
            try {

                // Removals run in order; if one throws, the keys after it stay and the method
                // returns false. HCE card, HW step, pay results, NFC entries, gender, latest login
                // account, app version and the connect timestamp are not in the list and survive.
                securityStorage.removeString(SESSIONID);
                securityStorage.removeString(NICK);
                securityStorage.removeString(PHONENUM);
                securityStorage.removeString(USERID);
                securityStorage.removeString(TOKEN);
                securityStorage.removeString(OSSKEYID);
                securityStorage.removeString(OSSKEYSERCRET);
                securityStorage.removeString(OSSKOBJECTAVATOR);
                securityStorage.removeString(USERID);
                securityStorage.removeString(TOKEN);
                securityStorage.removeString(SESSIONID);
                securityStorage.removeString(NICK);
                securityStorage.removeString(PHONENUM);
                securityStorage.removeString(BRITHDAY);
                securityStorage.removeString(PAYFLAG);
                securityStorage.removeString(REALNAMEFLAG);
                // These literal names are the values of the private QR key constants, so they
                // remove exactly what setQrTimeDif, setAvartorUrl, the setQr*Param methods and
                // setQrTimeDiff wrote.
                securityStorage.removeString("QrTime_Dif");
                securityStorage.removeString("QrAvator");
                securityStorage.removeString("QrCode_Cert");
                securityStorage.removeString("QrCodeCert_StartTime");
                securityStorage.removeString("QrCodeCert_EndTime");
                securityStorage.removeString("Time_Key");
                securityStorage.removeString("QrCodeTimeKey_StartTime");
                securityStorage.removeString("QrCodeTimekey_EndTime");
                securityStorage.removeString("Tac_Key");
                securityStorage.removeString("QrCodeTacKey_StartTime");
                securityStorage.removeString("QrCodeTacKey_EndTime");
                securityStorage.removeString("TimeDiff");
                securityStorage.removeString("SIGNINPSWFLAG");
                securityStorage.removeString("WHChannelCode");
                b = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return b;
    }


    /**
     * Null on failure, which hasLogin-style checks with TextUtils.isEmpty treat the same as
     * absent.
     */
    public String getUserId(){
        String id = null;
        try {
            id = securityStorage.getString(USERID);
        } catch (Exception e) {
            e.printStackTrace();
            onError(e);
        }
        return id;
    }

    /**
     * A null or empty id is rejected before touching the storage. A null securityStorage throws
     * inside the try and also ends in false.
     */
    public boolean setUserID(String userID){
        if (userID != null && !userID.isEmpty()) {
            try {
                securityStorage.putString(USERID, userID);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Null when the read fails; hasLogin depends on this to report not signed in.
     */
    public String getToken(){
        String id = null;
        try {
            id = securityStorage.getString(TOKEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }
    public boolean setToken(String token){
        if (token != null && !token.isEmpty()) {
            try {
                securityStorage.putString(TOKEN, token);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public String getSessionId(){
        String id = null;
        try {
            id = securityStorage.getString(SESSIONID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    public boolean setSessionId(String sessionId){
        if (sessionId != null && !sessionId.isEmpty()) {
            try {
                securityStorage.putString(SESSIONID, sessionId);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Checks the storage for null explicitly, so a missing storage returns null without an
     * exception.
     */
    public String getUserName(){
        String name = null;
        try {
            if (securityStorage != null){
                name = securityStorage.getString(NICK);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    public boolean setUserName(String nickName){
        // Empty names are rejected, so the stored nickname can only be replaced by a non-empty
        // one; only resetStatus removes it.
        if (nickName != null&&nickName.length()!=0){
            try {
                securityStorage.putString(NICK, nickName);
                return true;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return false;
    }
    public String getGender(){
        String name = null;
        try {
            if (securityStorage != null){
                name = securityStorage.getString(GENDER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Gender is not removed by resetStatus, so it stays after logout unless overwritten.
     */
    public boolean setGender(String gender){
        if (gender != null&&gender.length()!=0){
            try {
                securityStorage.putString(GENDER, gender);
                return true;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * This reads the PHONENUM key ("phonenum"), not the private PHONE constant.
     */
    public String getPhone(){
        String phone = null;
        try {
            phone = securityStorage.getString(PHONENUM);
        } catch (Exception e) {
            e.printStackTrace();
            onError(e);
        }
        return phone;
    }

    public boolean setPhone(String phone){
        if (phone != null && !phone.isEmpty()) {
            try {
                securityStorage.putString(PHONENUM, phone);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public String getBrithday(){
        String acctStr = null;
        try {
            acctStr = securityStorage.getString(BRITHDAY);
        } catch (Exception e) {
            e.printStackTrace();
            onError(e);
        }
        return acctStr;
    }

    public boolean setBrithday(String phone){
        if (phone != null && !phone.isEmpty()) {
            try {
                securityStorage.putString(BRITHDAY, phone);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * Failures are only printed, because this setter returns nothing.
     */
    public void setPayFlag(int flag){
        try {
            securityStorage.putString(PAYFLAG, String.valueOf(flag));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Per the PAYFLAG comment, 0 means unset and 1 means set. Missing or unparsable text, or a
     * failed read, gives -1.
     */
    public int getPayFlag(){
        int flag = -1;
        try {
            flag = Integer.valueOf(securityStorage.getString(PAYFLAG));
        } catch (Exception e) {
            e.printStackTrace();
            onError(e);
        }
        return flag;
    }



    /**
     * True only for a stored 1; both 0 and the -1 failure value count as not set.
     */
    public boolean hasSetPayPsw(){
        return getPayFlag() == 1;
    }


    public void setRealnameFlag(int flag){
        try {
            securityStorage.putString(REALNAMEFLAG, String.valueOf(flag));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing or unparsable value gives -1, the same number that the status comment on CERT uses
     * for not submitted.
     */
    public int getRealnameFlag(){
        int flag = -1;
        try {
            flag = Integer.valueOf(securityStorage.getString(REALNAMEFLAG));
        } catch (Exception e) {
            e.printStackTrace();
            onError(e);
        }
        return flag;
    }


    /**
     * Stores the long as decimal text; getQrTimeDif parses it back with Long.valueOf.
     */
    public boolean setQrTimeDif(long timeDif){
        boolean b = false;
        if (securityStorage != null) {
            try {
                securityStorage.putString(QrTimeDif,String.valueOf(timeDif));
                b = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return b;
    }


    /**
     * -999999999 is the fallback when nothing valid is stored, so callers have to compare against
     * it to tell absence from a real difference.
     */
    public long getQrTimeDif(){
        long date = -999999999;
        try {
            date = Long.valueOf(securityStorage.getString(QrTimeDif));
        } catch (Exception e) {
            e.printStackTrace();
            onError(e);
        }
        return date;
    }



    /**
     * This key is not removed by resetStatus.
     */
    public boolean setQrReqConnectSuccessTimestamp(long timestamp){
        boolean b = false;
        if (securityStorage != null) {
            try {
                securityStorage.putString(QrReqConnectSuccessTimestamp,String.valueOf(timestamp));
                b = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return b;
    }

    /**
     * Uses the same -999999999 fallback as getQrTimeDif when the value is missing or unparsable.
     */
    public long getQrReqConnectSuccessTimestamp(){
        long date = -999999999;
        try {
            date = Long.valueOf(securityStorage.getString(QrReqConnectSuccessTimestamp));
        } catch (Exception e) {
            e.printStackTrace();
            onError(e);
        }
        return date;
    }

    /**
     * Starts from "", so a failed read yields "" rather than null.
     */
    public String getAvartorUrl(){
        String avaturUrl = "";
        try {
            avaturUrl = securityStorage.getString(QrAvator);
        } catch (Exception e) {
            e.printStackTrace();
            onError(e);
        }
        return avaturUrl;
    }
    public boolean setAvartorUrl(String url){
        boolean b = false;
        if (securityStorage!=null){
            try {
                securityStorage.putString(QrAvator,url);
                b= true;
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return b;
    }

    /**
     * Each value gets the user id as prefix. For example, userId "1001" with cert "ab_c" stores
     * "1001_ab_c", and getCert("1001") later returns "ab_c".
     */
    public boolean setQrCertParam(String userId , String cert ,String startTime, String endTime){
        boolean b = false;
        String newCertString = userId + "_" +cert;
        String newStartTime = userId + "_" +startTime;
        String newEndTime = userId + "_" +endTime;
        // The three writes are separate. If the first throws, nothing is written and false is
        // returned. If the second throws, the new cert sits next to the previous start and end
        // times.
        try {
            securityStorage.putString(QrCodeCert, newCertString);
        } catch (Exception e){
            e.printStackTrace();
            return b;
        }
        try {
            securityStorage.putString(QrCertStartTime, newStartTime);
        } catch (Exception e){
            e.printStackTrace();
            return b;
        }
        try {
            securityStorage.putString(QrCertEndTime, newEndTime);
            b = true;
        } catch (Exception e){
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Uses the same prefix scheme and step-by-step writes as setQrCertParam, under the time-key
     * keys.
     */
    public boolean setQrTimeKeyParam(String userId , String timeKey ,String startTime, String endTime){
        boolean b = false;
        String newTimeKeyString = userId + "_" +timeKey;
        String newStartTime = userId + "_" +startTime;
        String newEndTime = userId + "_" +endTime;
        try {
            securityStorage.putString(TimeKey, newTimeKeyString);
        } catch (Exception e){
            e.printStackTrace();
            return b;
        }
        try {
            securityStorage.putString(QrTimeKeyStartTime, newStartTime);
        } catch (Exception e){
            e.printStackTrace();
            return b;
        }
        try {
            securityStorage.putString(QrTimeKeyEndTime, newEndTime);
            b = true;
        } catch (Exception e){
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Uses the same prefix scheme and step-by-step writes as setQrCertParam, under the tac-key
     * keys.
     */
    public boolean setQrTacKeyParam(String userId , String tacKey ,String startTime, String endTime){
        boolean b = false;
        String newTimeKeyString = userId + "_" +tacKey;
        String newStartTime = userId + "_" +startTime;
        String newEndTime = userId + "_" +endTime;
        try {
            securityStorage.putString(TacKey, newTimeKeyString);
        } catch (Exception e){
            e.printStackTrace();
            return b;
        }
        try {
            securityStorage.putString(QrTacKeyStartTime, newStartTime);
        } catch (Exception e){
            e.printStackTrace();
            return b;
        }
        try {
            securityStorage.putString(QrTacKeyEndTime, newEndTime);
            b = true;
        } catch (Exception e){
            e.printStackTrace();
        }
        return b;
    }



    /**
     * The USERID parameter shadows the class constant of the same name, so inside this method it
     * is the caller's id, and MARK is the storage key to read. Any mismatch, absence or failure
     * returns "".
     */
    private String getData(String USERID, String MARK){
        String returnString = "";
        String full = "";
        String userId = "";
        String value = "";
        int index = 0;
        try {
            full = securityStorage.getString(MARK);
        } catch (Exception e) {
            e.printStackTrace();
            onError(e);
            return returnString;
        }
        if (full == null || full.isEmpty()){
            return returnString;
        } else {
            // Splits at the first underscore only. "1001_ab_c" gives prefix "1001" and value
            // "ab_c", and an id that itself contains "_" can never match.
            index = full.indexOf("_");
            if (index == -1){
                return returnString;
            } else {
                userId = full.substring(0,index);
                // A null id makes equals return false, so the result is "".
                if (userId.equals(USERID)){
                    value = full.substring(index+1);
                } else {
                    return returnString;
                }
            }
        }
        return value;
    }

    /**
     * Returns "" when no cert is stored or it was stored for a different user id.
     */
    public String getCert(String UserId){
        return getData(UserId,QrCodeCert);
    }
    public String getCertStartTime(String UserId){
        return getData(UserId,QrCertStartTime);
    }
    public String getCertEndTime(String UserId){
        return getData(UserId,QrCertEndTime);
    }

    public String getTacKey(String UserId){
        return getData(UserId,TacKey);
    }
    public String getTacKeyStartTime(String UserId){
        return getData(UserId,QrTacKeyStartTime);
    }
    public String getTacKeyEndTime(String UserId){
        return getData(UserId,QrTacKeyEndTime);
    }

    public String getTimeKey(String UserId){
        return getData(UserId,TimeKey);
    }
    public String getTimeKeyStartTime(String UserId){
        return getData(UserId,QrTimeKeyStartTime);
    }
    public String getTimeKeyEndTime(String UserId){
        return getData(UserId,QrTimeKeyEndTime);
    }


    /**
     * A single write with the user-id prefix, read back through getQrTimeDiff. This key is
     * separate from the numeric QrTimeDif.
     */
    public boolean setQrTimeDiff(String userId ,String diff){
        boolean b = false;
        String newTimeKeyString = userId + "_" +diff;
        try {
            securityStorage.putString(TimeDiff, newTimeKeyString);
            b = true;
        } catch (Exception e){
            e.printStackTrace();
        }
        return b;
    }

    public String getQrTimeDiff(String userId){
        return getData(userId,TimeDiff);
    }

    /**
     * Returns the remembered password only when the remember_is preference is true. Otherwise it
     * returns "" and calls resetConfigure.
     */
    public String getPassWord(){
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        boolean isRemembers = pref.getBoolean(IsRemember, false);
        String passwordString = "";
        if (isRemembers){
            passwordString = pref.getString(PassWord,"");
        } else {
            resetConfigure();
        }

        return passwordString;
    }
    public void resetConfigure(){

    }

    /**
     * 设置最新退出的登录帐号
     * @param acct
     * @return
     */
    public boolean setLatestLoginAcct(String acct){
        boolean b = false;
        if (securityStorage!=null){
            try {
                // LATEST_LOGIN_ACCT is not removed by resetStatus, so the last account stays
                // available after logout.
                securityStorage.putString(LATEST_LOGIN_ACCT,acct);
                b= true;
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return b;
    }

    /**
     * 获得最新登录帐号
     */
    public String getLatestLoginAcct(){
        String latestLoginAcct = null;
        try {
            latestLoginAcct = securityStorage.getString(LATEST_LOGIN_ACCT);
        } catch (Exception e){
            e.printStackTrace();
            onError(e);
        }
        return latestLoginAcct;
    }
    
    /**
     * The app version key is not touched by resetStatus.
     */
    public boolean setAppVer(String ver){
        boolean b = false;
        if (securityStorage != null) {
            try {
                securityStorage.putString(AppVersion,ver);
                b= true;
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return b;
    }

    public String getAppVer(){
        String ver = null;
        try {
            ver = securityStorage.getString(AppVersion);
        }catch (Exception e){
            e.printStackTrace();
            onError(e);
        }
        return ver;
    }
    /**
     * This code is also removed by resetStatus, besides clearWHChannelCode.
     */
    public boolean setWHChannelCode(String code){
        boolean b = false;
        if (securityStorage != null) {
            try {
                securityStorage.putString(WHChannelCode,code);
                b= true;
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return b;
    }
    public void clearWHChannelCode(){
        if (securityStorage != null) {
            try {
                securityStorage.removeString(WHChannelCode);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    public String getWHChannelCode(){
        String id = null;
        try {
            id = securityStorage.getString(WHChannelCode);
        } catch (Exception e) {
            e.printStackTrace();
            onError(e);
        }
        return id;
    }
    /**
     * All three values must be non-empty. Because each getter returns null on a read failure, any
     * storage error makes this report false, as does a logout through resetStatus, which removes
     * all three keys.
     */
    public boolean hasLogin(){
        String token =  getToken();
        String phone = getPhone();
        String session = getSessionId();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(token) || TextUtils.isEmpty(session)){
            return false;
        } else return true;
    }
}
