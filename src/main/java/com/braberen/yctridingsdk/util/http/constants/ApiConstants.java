/*
 * String constants for the backend API, grouped in nested interfaces: Path holds URL path
 * prefixes, VersionID holds a version label and a platform label, and the other groups hold
 * dot-separated service names. Service names have the same shape as the value of an ApiServiceName
 * annotation, which ConvertRequestBody copies into the request's service parameter when the
 * request entity leaves that parameter empty. Every field of an interface is implicitly public,
 * static and final, and nested interfaces are implicitly static, so each constant is read as
 * ApiConstants.Group.NAME with no instance.
 */
package com.braberen.yctridingsdk.util.http.constants;

public interface ApiConstants {


    /**
     * URL path prefixes, each beginning with /yctpay; they carry no scheme or host part.
     */
    interface Path {

        String YCTPAY_APP = "/yctpay/app";

        /**
         * Same path as YCTPAY_APP with an /ext segment appended.
         */
        String YCTPAY_APP_EXT = "/yctpay/app/ext";

        /**
         * The three core/inner paths pair by their final segment with the add, deduct and refund
         * service names in YctPay.
         */
        String YCTPAY_CORE_INNER_ADDBYPAYORDER = "/yctpay/core/inner/addbypayorder";

        String YCTPAY_CORE_INNER_DEDUCTBYYCTPAYORDER = "/yctpay/core/inner/deductbyyctpayorder";

        String YCTPAY_CORE_INNER_REFUNDBYYCTPAYORDER = "/yctpay/core/inner/refundbyyctpayorder";

        /**
         * The qrcode, student, travel and withhold path segments share their words with the
         * QrCode, StudentCard, TravelCard and PayWithHold groups below.
         */
        String YCTPAY_QRCODE_BASE = "/yctpay/qrcode/base";

        String YCTPAY_SERVER_USERACCT = "/yctpay/server/useracct";

        String YCTPAY_STUDENT = "/yctpay/student";

        String YCTPAY_TRAVEL = "/yctpay/travel";

        String YCTPAY_WITHHOLD = "/yctpay/withhold";

    }

    /**
     * Service names under the yctpay.core prefix, one for each of the add, deduct and refund
     * operations.
     */
    interface YctPay {
        //yctpay.core.add.payorder记账服务
        String YCTPAY_CORE_ADD_PAYORDER = "yctpay.core.add.payorder";

        //yctpay.core.deduct.yctpayorder 扣款
        String YCTPAY_CORE_DEDUCT_YCTPAYORDER = "yctpay.core.deduct.yctpayorder";

        //yctpay.core.refund.yctpayorder 退款
        String YCTPAY_CORE_REFUND_YCTPAYORDER = "yctpay.core.refund.yctpayorder";


    }

    /**
     * Service names under the yctpay.qrcode prefix, listed in alphabetical order.
     */
    interface QrCode {

        //yctpay.qrcode.genchk
        String YCTPAY_QRCODE_GENCHK = "yctpay.qrcode.genchk";

        //yctpay.qrcode.sys.time
        String YCTPAY_QRCODE_SYS_TIME = "yctpay.qrcode.sys.time";

        //yctpay.qrcode.trans.query
        String YCTPAY_QRCODE_TRANS_QUERY = "yctpay.qrcode.trans.query";

        //yctpay.qrcode.usercert
        String YCTPAY_QRCODE_USERCERT = "yctpay.qrcode.usercert";

        //yctpay.qrcode.userkey
        String YCTPAY_QRCODE_USERKEY = "yctpay.qrcode.userkey";

    }

    /**
     * Account services: the first five use the yctpay.acct prefix, but the deposit order detail
     * uses yctb.acct, so the prefix cannot be inferred from the group.
     */
    interface YctBaoPay {
        //yctpay.acct.balance.query 查询余额
        String YCTPAY_ACCT_BALANCE_QUERY = "yctpay.acct.balance.query";

        //yctpay.acct.deposit.order.create 订单创建
        String YCTPAY_ACCT_DEPOSIT_ORDER_CREATE = "yctpay.acct.deposit.order.create";

        //yctpay.acct.order.pay 订单支付
        String YCTPAY_ACCT_ORDER_PAY = "yctpay.acct.order.pay";

        //yctpay.acct.paypass 密码管理
        String YCTPAY_ACCT_PAYPASS = "yctpay.acct.paypass";

        //yctpay.acct.trans.query 交易记录查询
        String YCTPAY_ACCT_TRANS_QUERY = "yctpay.acct.trans.query";

        //yctb.acct.deposit.order.detail
        String YCTB_ACCT_DEPOSIT_ORDER_DETAIL = "yctb.acct.deposit.order.detail";

    }


    /**
     * Student card service names, all under the yctb.student prefix.
     */
    interface StudentCard {
        //yctb.student.apply.photo 申请学生卡时上传生活照/证件照
        String YCTB_STUDENT_APPLY_PHOTO = "yctb.student.apply.photo";


        //yctb.student.apply.personinfo 申请学生卡
        String YCTB_STUDENT_APPLY_PERSONINFO = "yctb.student.apply.personinfo";


        //yctb.student.area.list 查询园区/学校所在城市/地区
        String YCTB_STUDENT_AREA_LIST = "yctb.student.area.list";


        //yctb.student.fee.info 查询学生卡费用
        String YCTB_STUDENT_FEE_INFO = "yctb.student.fee.info";

        //yctb.student.order.create 创建学生卡订单
        String YCTB_STUDENT_ORDER_CREATE = "yctb.student.order.create";

        //yctb.student.apply.delete 删除申请记录
        String YCTB_STUDENT_APPLY_DELETE = "yctb.student.apply.delete";


        //yctb.student.apply.query 查询申卡记录
        String YCTB_STUDENT_APPLY_QUERY = "yctb.student.apply.query";


        //yctb.student.school.list 查询学校/园区列表
        String YCTB_STUDENT_SCHOOL_LIST = "yctb.student.school.list";

        //yctb.student.face.list 人脸采集学校列表
        String YCTB_STUDENT_FACE_LIST = "yctb.student.face.list";


    }

    /**
     * The only member of its group, the card balance service name.
     */
    interface CardBalance {
        String YCTB_CARD_BALANCE = "yctb.card.balance";
    }

    /**
     * 旅游相关
     */
    interface TravelCard {

        //yctb.travel.card.query 主页上获取池番卡时调用该接口
        String YCTB_TRAVEL_CARD_QUERY = "yctb.travel.card.query";


        //yctb.travel.branch.query 获取池番卡指定的网点
        String YCTB_TRAVEL_BRANCH_QUERY = "yctb.travel.branch.query";
    }

    /**
     * User profile service names, all under the yctb.user prefix.
     */
    interface UserManage {
        //yctb.user.addr.delete 删除常用地址
        String YCTB_USER_ADDR_DELETE = "yctb.user.addr.delete";

        //yctb.user.addr.query 查询常用地址
        String YCTB_USER_ADDR_QUERY = "yctb.user.addr.query";

        //yctb.user.info.change 修改用户信息
        String YCTB_USER_INFO_CHANGE = "yctb.user.info.change";

        //yctb.user.info.query 查询用户信息
        String YCTB_USER_INFO_QUERY = "yctb.user.info.query";

        //yctb.user.logout 退出登陆
        String YCTB_USER_LOGOUT = "yctb.user.logout";

        //yctb.user.mail.query 查询邮箱信息
        String YCTB_USER_MAIL_QUERY = "yctb.user.mail.query";

        //yctb.user.phone.change  修改用户手机号码
        String YCTB_USER_PHONE_CHANGE = "yctb.user.phone.change";

        //yctb.user.psw.change 修改用户登录密码
        String YCTB_USER_PSW_CHANGE = "yctb.user.psw.change";

        //yctb.user.realname.edit 用户实名认证
        String YCTB_USER_REALNAME_EDIT = "yctb.user.realname.edit";

        //yctb.user.realname.query 查询实名认证
        String YCTB_USER_REALNAME_QUERY = "yctb.user.realname.query";

        //yctb.user.addr.edit 增加更新常用地址
        String CTB_USER_ADDR_EDIT = "yctb.user.addr.edit";

    }

    /**
     * 用户未登录不需要token也不需要session
     */
    interface UnLogin {

        //yctpay.user.register 账户注册接口
        String YCTPAY_USER_REGISTER = "yctpay.user.register";

        //yctb.user.login 账户登录
        String YCTB_USER_LOGIN = "yctb.user.login";

        //yctb.sms.get 获取短信验证码
        String YCTB_SMS_GET = "yctb.sms.get";

        //yctb.user.psw.reset 根据验证码重置密码
        String YCTB_USER_PSW_RESET = "yctb.user.psw.reset";

        /**
         * 查询新闻列表
         */
        String YCTB_NEWS_QUERY = "yctb.news.query";

        /**
         * 查询热门问题列表
         */
        String YCTB_QA_QUERY = "yctb.qa.query";


        /**
         * 查询导航文案
         */
        String YCTB_SEARCH_TEXT_QUERY = "yctb.search.text.query";

        /**
         * 查询天气
         */
        String YCTB_WEATHER_QUERY = "yctb.weather.query";

        /**
         * 查询常用地址总分店列表
         */
        String YCTB_YCT_BRANCH_QUERY = "yctb.yct.branch.query";

        /**
         * 查询周边
         */
        String YCTB_CATALOG_BRANCH_QUERY = "yctb.catalog.branch.query";

        /**
         * 查询广告
         */
        String YCTB_AD_QUERY = "yctb.ad.query";

        /**
         * 查询活动
         */
        String YCTB_EXTACTIVITIES_QUERY = "yctb.extactivities.query";


        //yctb.app.update APP升级信息查询
        String YCTB_APP_UPDATE = "yctb.app.update";



        /**
         * yct.jmk.base.query.realnamecard 卡号绑定III
         */
        String YCT_JMK_BASE_QUERY_REALNAMECARD = "yct.jmk.base.query.realnamecard";


        /**
         * yct.jmk.base.bind.realnamecard 卡绑定III
         */
        String YCT_JMK_BASE_BIND_REALNAMECARD = "yct.jmk.base.bind.realnamecard";

    }

    /**
     * Card binding and real-name card services; the first six use yctb.card while the last five
     * use the yct.jmk.base prefix.
     */
    interface CardManage {
        //yctb.card.register.rollback 钱包注册（送池番卡）撤销
        String YCTB_CARD_REGISTER_ROLLBACK = "yctb.card.register.rollback";

        String YCTB_CARD_NORMAL_BIND = "yctb.card.normal.bind";

        String YCTB_CARD_NORMAL_TAG_EDIT = "yctb.card.normal.tag.edit";

        String YCTB_CARD_REALNAME_APPLY = "yctb.card.realname.apply";

        String YCTB_CARD_REALNAME_QUERY = "yctb.card.realname.query";

        String YCTB_CARD_UNBIND = "yctb.card.unbind";

        /**
         * yctb.card.bind.list
         */
        String YCTB_CARD_BIND_LIST = "yctb.card.bind.list";


        /**
         * This constant and YCT_JMK_BASE_QUERY_REALNAMECARD have the same names and values as the
         * entries in UnLogin, so either group yields an equal string.
         */
        String YCT_JMK_BASE_BIND_REALNAMECARD = "yct.jmk.base.bind.realnamecard";


        String YCT_JMK_BASE_QUERY_REALNAMECARD = "yct.jmk.base.query.realnamecard";

        String  YCT_JMK_BASE_CONFIRM_BALANCE = "yct.jmk.base.confirm.balance";

        String YCT_JMK_BASE_REPORTLOSS_REALNAMECARD = "yct.jmk.base.reportloss.realnamecard";

        String YCT_JMK_BASE_TRANSFER_BALANCE = "yct.jmk.base.transfer.balance";

    }




    /**
     * The single withhold service name; unlike every other service name here it has no yct, yctb
     * or yctpay prefix.
     */
    interface PayWithHold {
        /**
         * withhold.channel.query
         */
        String WITHHOLD_CHANNEL_QUERY = "withhold.channel.query";
    }

    /**
     * Request metadata rather than service names: an API version label and a platform label.
     */
    interface VersionID {

        String VERSION_1_0 = "1.0";


        /**
         * Upper-case platform label; String.equals is case-sensitive, so any comparison must match
         * this case exactly.
         */
        String PHONE_TYPE = "ANDROID";

    }

}
