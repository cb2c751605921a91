/*
 * Holds string constants for field names, each value spelled exactly like its identifier, so
 * callers refer to a key through the constant instead of repeating the literal. The names cover
 * device and session identity, order and signing, user profile, location, paging and region
 * filters, APDU exchange, and payment or recharge details.
 */
package com.braberen.yctridingsdk.util.http;

public class BaseDataHttpArgs {
    //客户端验证nettyserver,用户身份验证
    public static final String mobile = "mobile";
    public static final String deviceId = "deviceId";
    public static final String sessionId = "sessionId";
    public static final String content = "content";
    public static final String connectionType = "connectionType";
    public static final String deviceType = "deviceType";
    public static final String osType = "osType";
    public static final String codesign = "codesign";
    public static final String osVersion = "osVersion";


    /**
     * Users receive the string value, not the identifier, so editing a value changes the key for
     * every user of the constant while their code still compiles unchanged.
     */
    public static final String order_id = "order_id";
    public static final String Cookie = "Cookie";
    public static final String nfc_flag = "nfc_flag";
    public static final String card_num = "card_num";//卡号
    public static final String service = "service";//服务名称
    public static final String sign = "sign";//签名
    public static final String statuscode = "statuscode";
    public static final String query_type = "query_type";
    public static final String base_token = "base_token";//token
    public static final String version = "version";//版本号
    public static final String req_source = "req_source";//请求来源
    public static final String channel_code = "channel_code";//渠道码
    public static final String result_code = "result_code";

    public static final String sex = "sex";
    public static final String phone = "phone";
    public static final String name = "name";
    public static final String err_msg = "err_msg";

    /**
     * charset, sign_type and biz_extend follow the same rule: value identical to the constant's
     * name.
     */
    public static final String charset = "charset";
    public static final String sign_type = "sign_type";
    public static final String biz_extend = "biz_extend";

    //用户信息
    public static final String user_id = "user_id";//用户ID
    public static final String token = "token";//令牌

    public static final String latitude = "latitude";//纬度
    public static final String attach = "attach";//附件
    public static final String longitude = "longitude";//经度


    /**
     * The gap before this name is a tab character and has no effect on the value.
     */
    public static final String	userpk = "userpk";
    public static final String channel = "channel";

    public static final String advertNum   = "advertNum";
    public static final String adMerchant   = "adMerchant";

    /**
     * page and pagesize are paging keys; column, area, place and city name region and section
     * filters.
     */
    public static final String yct_extend = "yct_extend";
    public static final String page = "page";
    public static final String pagesize = "pagesize";
    public static final String column = "column";//栏目id
    public static final String area = "area";//区域id
    public static final String place = "place";//省份id
    public static final String city = "city";//城市id
    public static final String timestamp = "timestamp";//时间戳
    public static final String ali_user_id = "ali_user_id";//ali_user_id
    /**
     * The three apdu_ keys name the version, the mode and the result of an APDU exchange.
     */
    public static final String apdu_ver = "apdu_ver";//apdu版本号
    public static final String apdu_mode = "apdu_mode";//apdu交易模式
    public static final String apdu_resp = "apdu_resp";//apdu结果
    public static final String pay_pass = "pay_pass";
    public static final String msg_type = "msg_type";

    /**
     * Keys for fees, recharge data and payment channels; lineId and scanCodeTime are the last
     * names in the set.
     */
    public static final String pay_fee = "pay_fee";
    public static final String pay_channel = "pay_channel";//交易渠道
    public static final String rchg_id = "rchg_id";//充值ID
    public static final String rchg_type = "rchg_type";//支付类型
    public static final String rchg_amt = "rchg_amt";//充值金额
    public static final String business_type = "business_type";
    public static final String complain_type = "complain_type";
    public static final String stock_id = "stock_id";
    public static final String total_fee = "total_fee";
    public static final String auth_code = "auth_code";//auth_code
    public static final String step = "step";
    public static final String lineId = "lineId";
    public static final String scanCodeTime = "scanCodeTime";
}
