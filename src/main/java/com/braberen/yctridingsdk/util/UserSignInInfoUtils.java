/*
 * Stores a login response into local account state. reset decrypts the token with the caller's RSA
 * private key, reads the user fields from the response and maps the result code to a sign-in
 * password flag. It then passes everything to onUpdate, which clears stored config, resets the
 * account, writes each value and finally posts a login event on RxBus.
 */
package com.braberen.yctridingsdk.util;

import android.content.Context;

import com.braberen.yctridingsdk.AccountManger;
import com.braberen.yctridingsdk.BaseConfigHelper;
import com.braberen.yctridingsdk.bean.AccountLogResp;
import com.braberen.yctridingsdk.util.rsa.RSAUtil;
import com.braberen.yctridingsdk.util.rxbus.RxBus;
import com.braberen.yctridingsdk.util.rxbus.RxEvents;

public class UserSignInInfoUtils {

    Context context;
    /**
     * Flag values written to the account: "0" when a sign-in password is set, "1" when it is not.
     */
    private final static String ISSET_SIGNIN_PSW = "0";
    private final static String NOTSET_SIGNIN_PSW = "1";



    public UserSignInInfoUtils(Context context){
        this.context = context;
    }

    /**
     * Base64-decodes the token, RSA-decrypts it with the private key string and reads the
     * plaintext as UTF-8. Any failure is printed and yields null, which is then stored as the
     * token.
     */
    private String getToken(String encodeToken,String userprk){
        String str = null;
        try {
            byte[] ct = RSAUtil.decryptBASE64(encodeToken);
            DebugLog.log("Token长度", ct.length+"");
            byte[] decipher = RSAUtil.decryptByPrivateKey(ct, userprk);
            str = new String(decipher, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return str;
    }

    private String isSetSignInPSW (String resultCode){
        String flag = ISSET_SIGNIN_PSW;
        // Only result code 99915010 means no sign-in password is set. Every other code, including
        // the text "null" from a null code, maps to the set flag.
        if (resultCode.equals("99915010")) {// 是否设置过签到密码
            flag = NOTSET_SIGNIN_PSW;
        } else {
            flag = ISSET_SIGNIN_PSW;
        }
        return flag;
    }

    /**
     * Strips the avatar/ prefix and .jpg suffix, so avatar/abc.jpg becomes abc; null gives an
     * empty string.
     */
    private String getRealAvator(String avatar){
        if (null != avatar) {
            avatar = avatar.replace("avatar/", "").replace(".jpg", "");
        } else {
            avatar = "";
        }
        return avatar;
    }

    public void reset(AccountLogResp bean,String userprk) {
        String Token = this.getToken(bean.getToken(),userprk);
        String SessionId = bean.getSession_id();
        String UserName = bean.getUser_info().getUsername();
        String UserId = String.valueOf(bean.getUser_info().getUser_id());
        String Phone = bean.getUser_info().getPhone();
        String Brthday = bean.getUser_info().getBirthday();// 生日
        int PayFlag = bean.getUser_info().getPay_flag();
        int RealnameFlag = bean.getUser_info().getReal_name_flag();// 实名认证标记


        String Avator = bean.getUser_info().getAvatar();

        // Converting the code to text first means isSetSignInPSW always receives a non-null
        // string.
        String singInPswFlag = isSetSignInPSW(String.valueOf(bean.getResultCode()));
        int gender =bean.getUser_info().getGender();
        onUpdate(Token,SessionId,UserName,Phone,UserId,PayFlag,RealnameFlag,Brthday,Avator,singInPswFlag,gender);

    }
    /**
     *  更新用户数据
     */
    private boolean onUpdate( String Token, String SessionId, String UserName, String Phone, String UserId, int PayFlag, int RealnameFlag, String Brthday, String Avator, String singInPswFlag,int gender)
    {
        BaseConfigHelper baseConfig = new BaseConfigHelper(context.getApplicationContext());
        // Config is cleared and account status reset before any write, so no value from an earlier
        // login remains beside the new ones.
        baseConfig.clear();

        AccountManger accountMg = AccountManger.newInstance(context.getApplicationContext());

        accountMg.resetStatus();
        accountMg.setToken(Token);
        accountMg.setSessionId(SessionId);
        accountMg.setUserName(UserName);
        accountMg.setGender("" + gender);
        accountMg.setPhone(Phone);
        accountMg.setUserID(UserId);
        accountMg.setRealnameFlag(RealnameFlag);
        accountMg.setPayFlag(PayFlag);
        accountMg.setBrithday(Brthday);
        // The phone number is also recorded as the latest login account.
        accountMg.setLatestLoginAcct(Phone);
        accountMg.setSigiinpswflag(singInPswFlag);
        accountMg.setAvartorUrl(Avator);
        // Posted after all writes, so subscribers that read AccountManger see the new values; the
        // method then always returns true.
        RxBus.getInstance().post(new RxEvents.LoginEvent());
        return true;
    }

}
