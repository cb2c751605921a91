/*
 * Integer result codes, each compared with the result code the server returns or that
 * BaseSubscriber derives locally. BaseSubscriber treats OK as success, posts a logout event on
 * LOGIN_INVALID or TOKEN_INVALID, and uses UNKNOW when no server code can be read. It uses
 * HTTP_RESULT_ERROR when a response fails its own check.
 */
package com.braberen.yctridingsdk.util.http.constants;

/**
 * Describe: 自定义请求返回码，用于本地错误判断
 */
public class HttpErrorCode {
    /**请求成功*/
    public static final int OK = 0;

    /**相应出错*/
    public static final int UNKNOW = -999999;

    /**相应出错*/
    public static final int HTTP_RESULT_ERROR = -999998;

    /**token 失效 需重新登陆*/
    public static final int TOKEN_INVALID = 10601007;

    /**Session 无效 需重新登陆*/
    public static final int LOGIN_INVALID = 3000001;

    /**参数长度不足*/
    public static final int PAREM_ERR = 3010002;

    /**账户锁定*/
    public static final int ACCOUNT_LOCK_ERR = 3015003;

    /**黑名单，不可操作*/
    public static final int CARD_BLACKLIST = 1611001;

    /**用户钱包非法*/
    public static final int CARD_ILLEGALITY = 1611002;

    /**账户余额不足*/
    public static final int BALANCE_NOT_ENOUGH = 3022004;

    /**账户欠款*/
    public static final int QR_ARREARAGE = 3022007;

    /**
     * 未设置支付密码
     */
    public static final int NO_PAY_PASSWORD = 3015005;
    /**
     * Distinct from NO_PAY_PASSWORD (3015002 versus 3015005), so a comparison with one of them
     * never matches the other.
     */
    public static final int NO_PAY_PASSWORD2 = 3015002;

    /**
     * 未设置登录密码
     */
    public static final int TO_SET_LOGIN_PSW = 3016004;
/**
 * 未设置登录密码
 */

  public static final int NOT_SET_LOGIN_PSW = 99915010;


    /**
     * 未设置支付密码
     */
    public static final int NOT_SET_PAYPASSWORD = 9999;

    /**二维码账户不可用*/
    public static final int QR_ACCOUNT_CONNOT_USE = 1;

    /**二维码账户已找回*/
    public static final int QR_ACCOUNT_NOT_FUND = 2;

    /**二维码账户已开卡*/
    public static final int QR_ACCOUNT_BACK = 3;

}
