/*
 * Declares the HTTP endpoints of the riding SDK as Retrofit POST methods that return RxJava
 * Observables. They cover the account token check, riding QR code generation and checks, advert
 * query and report, face-pay, password, phone and SMS actions, withholding-channel settings, and
 * account balance, transactions, refund and top-up. Every method sends its request bean as the
 * @Body of a POST. A client is built with HttpHelper.getInstance().getApi(RidingApi.class), and
 * the request runs when the returned Observable is subscribed, as YctbHandle does through
 * HttpHelper.subscriber.
 */
package com.braberen.yctridingsdk;

import com.braberen.yctridingsdk.bean.AccountLogReq;
import com.braberen.yctridingsdk.bean.AccountLogResp;
import com.braberen.yctridingsdk.bean.CheckSmsCodeReq;
import com.braberen.yctridingsdk.bean.PostSmsCodeReq;
import com.braberen.yctridingsdk.bean.PostUserPswResetReq;
import com.braberen.yctridingsdk.bean.QRPayInfoReq;
import com.braberen.yctridingsdk.bean.QRPayInfoResp;
import com.braberen.yctridingsdk.bean.QrCodeSysTimeResp;
import com.braberen.yctridingsdk.bean.QrcodeStrGenerateReq;
import com.braberen.yctridingsdk.bean.QrcodeStrGenrateResp;
import com.braberen.yctridingsdk.bean.RidingRecordReq;
import com.braberen.yctridingsdk.bean.RidingRecordResp;
import com.braberen.yctridingsdk.bean.YctpayQrcodeGendataReq;
import com.braberen.yctridingsdk.bean.YctpayQrcodeGendataResp;
import com.braberen.yctridingsdk.bean.YctpayQrcodeWXDataResp;
import com.braberen.yctridingsdk.bean.YctpayQrcodeWXStateResp;
import com.braberen.yctridingsdk.bean.adv.YctAdvQueryReq;
import com.braberen.yctridingsdk.bean.adv.YctAdvQueryResp;
import com.braberen.yctridingsdk.bean.adv.YctAdvertBatchReportReq;
import com.braberen.yctridingsdk.bean.adv.YctAdvertBatchReportResp;
import com.braberen.yctridingsdk.bean.base.BasePostEntity;
import com.braberen.yctridingsdk.bean.base.BaseResponseEntity;
import com.braberen.yctridingsdk.bean.facepay.CanOpenFacePayReq;
import com.braberen.yctridingsdk.bean.facepay.CanOpenFacePayResp;
import com.braberen.yctridingsdk.bean.facepay.FaceInsertReq;
import com.braberen.yctridingsdk.bean.facepay.FaceInsertResp;
import com.braberen.yctridingsdk.bean.facepay.FaceQueryListReq;
import com.braberen.yctridingsdk.bean.facepay.FaceQueryListResp;
import com.braberen.yctridingsdk.bean.facepay.FaceVerifyReq;
import com.braberen.yctridingsdk.bean.facepay.FaceVerifyResp;
import com.braberen.yctridingsdk.bean.paymanage.PayWithHoldChannelReq;
import com.braberen.yctridingsdk.bean.paymanage.PayWithHoldChannelResp;
import com.braberen.yctridingsdk.bean.paymanage.WithholdChannelChangeReq;
import com.braberen.yctridingsdk.bean.paymanage.WithholdChannelChangeResp;
import com.braberen.yctridingsdk.bean.paymanage.WithholdChannelOperationReq;
import com.braberen.yctridingsdk.bean.paymanage.WithholdChannelOperationResp;
import com.braberen.yctridingsdk.bean.safe.ChangePayPawReq;
import com.braberen.yctridingsdk.bean.safe.ChangeUserPawReq;
import com.braberen.yctridingsdk.bean.safe.CheckUserPswResp;
import com.braberen.yctridingsdk.bean.safe.PhoneNumChangeReq;
import com.braberen.yctridingsdk.bean.yctb.YCTAcctDepositOrderReq;
import com.braberen.yctridingsdk.bean.yctb.YCTAcctDepositOrderResp;
import com.braberen.yctridingsdk.bean.yctb.YctbAcctBalResp;
import com.braberen.yctridingsdk.bean.yctb.YctbAcctTransQueryReq;
import com.braberen.yctridingsdk.bean.yctb.YctbAcctTransQueryResp;
import com.braberen.yctridingsdk.bean.yctb.YctbRefundReq;
import com.braberen.yctridingsdk.bean.yctb.YctbRefundResp;
import com.braberen.yctridingsdk.util.http.retrofit.ApiServiceName;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface RidingApi {

    /**
     * 用户账户登录
     */
    @ApiServiceName("yctb.plus.token.verify")
    @POST("/yctpay/app/ext")
    Observable<AccountLogResp> getUseInfo(@Body AccountLogReq req);

    /**
     * 获取二维码动态码串
     */
    @ApiServiceName("yctpay.qrcode.generate")
    @POST("/yctpay/qrcode/base")
    Observable<QrcodeStrGenrateResp> getQrcodeStr(@Body QrcodeStrGenerateReq body);

    /**
     * Queries riding transaction records under the service name "yctpay.qrcode.trans.query". It
     * posts to the same "/yctpay/qrcode/base" path as getQrcodeStr, getYctpayQrcodeGendata,
     * postForQrCodeGenchk and postForQrCodeSysTime, so its annotation value is the only thing in
     * this interface that sets it apart from them.
     */
    @ApiServiceName("yctpay.qrcode.trans.query")
    @POST("/yctpay/qrcode/base")
    Observable<RidingRecordResp> getRidingRecord(@Body RidingRecordReq body);

    /**
     * 查询名下广告
     */
    @ApiServiceName("yct.advert.query")
    @POST("/qrcode/advert/query")
    Observable<YctAdvQueryResp> qrCodeAdvertQuery(@Body YctAdvQueryReq body);

    /**
     * 广告点击/展示上报
     */
    @ApiServiceName("yct.advert.batchreport")
    @POST("/qrcode/advert/report")
    Observable<YctAdvertBatchReportResp> yctAdvertBatchReport(@Body YctAdvertBatchReportReq body);

    /**
     * 获取乘车码前摄条件码
     */
    @ApiServiceName("yctpay.qrcode.gendata")
    @POST("/yctpay/qrcode/base")
    Observable<YctpayQrcodeGendataResp> getYctpayQrcodeGendata(@Body YctpayQrcodeGendataReq body);

    /**
     * 乘车码前摄条件码校验
     */
    @ApiServiceName("yctpay.qrcode.genchk")
    @POST("/yctpay/qrcode/base")
    Observable<BaseResponseEntity> postForQrCodeGenchk(@Body BasePostEntity req);




    @POST("/yctpay/server/inner")
    Observable<CanOpenFacePayResp> getCanOpenFacePay(@Body CanOpenFacePayReq req);


    @POST("/face-manage/api/login")
    Observable<FaceVerifyResp> verifyFacePay(@Body FaceVerifyReq req);

    /**
     * Sends a FaceQueryListReq to the get_face_list path under the same prefix and returns the
     * list as a FaceQueryListResp.
     */
    @POST("/face-manage/api/o2n/get_face_list")
    Observable<FaceQueryListResp> getFaceList(@Body FaceQueryListReq req);

    /**
     * Takes a FaceInsertReq and returns a FaceInsertResp even though it posts to the update path,
     * so callers pair it with those insert beans.
     */
    @POST("/face-manage/api/o2n/update")
    Observable<FaceInsertResp> updateFacePay(@Body FaceInsertReq req);

    /**
     * 修改登录密码
     */
    @ApiServiceName("yctb.user.psw.change")
    @POST("/yctpay/app")
    Observable<BaseResponseEntity> changeUserPsw(@Body ChangeUserPawReq req);

    /**
     * 校验验证码
     */
    @ApiServiceName("yctb.sms.check")
    @POST("/yctpay/app/ext")
    Observable<BaseResponseEntity> checkSmsCode(@Body CheckSmsCodeReq req);


    /**
     * 更换手机号码
     */
    @ApiServiceName("yctb.user.phone.change")
    @POST("/yctpay/app")
    Observable<BaseResponseEntity> changePhoneNum(@Body PhoneNumChangeReq req);

    /**
     * 更换支付密码
     */
    @ApiServiceName("yctpay.acct.paypass")
    @POST("/yctpay/server/useracct")
    Observable<BaseResponseEntity> changePayPsw(@Body ChangePayPawReq req);

    /**
     * 交易记录
     */
    @ApiServiceName("yctpay.acct.trans.query")
    @POST("/yctpay/server/useracct")
    Observable<YctbAcctTransQueryResp> queryYctbOrderList(@Body YctbAcctTransQueryReq req);


    /**
     * 请求短信验证码
     */
    @ApiServiceName("yctb.sms.get")
    @POST("/yctpay/app/ext")
    Observable<BaseResponseEntity> postForSmsCode(@Body PostSmsCodeReq req);

    /**
     * 登录密码检查
     */
    @ApiServiceName("yctb.user.login.pwd.notNull")
    @POST("/yctpay/app")
    Observable<CheckUserPswResp> checkUserPsw(@Body BasePostEntity req);

    /**
     * 重置登录密码
     */
    @ApiServiceName("yctb.user.psw.reset")
    @POST("/yctpay/app/ext")
    Observable<BaseResponseEntity> postForUserPswReset(@Body PostUserPswResetReq body);

    /**
     * 查询乘车码缴费设置可用渠道
     */
    @ApiServiceName("withhold.channel.query")
    @POST("/yctpay/withhold")
    Observable<PayWithHoldChannelResp> postForPayWithHoldChannelQuery(@Body PayWithHoldChannelReq req);

    /**
     * 乘车码缴费信息获取
     */
    @ApiServiceName("withhold.wxin.topayoverdue.info")
    @POST("/yctpay/withhold")
    Observable<YctpayQrcodeWXDataResp> getWXRepaymentData(@Body BasePostEntity req);

    /**
     * 乘车码系统时间获取
     */
    @ApiServiceName("yctpay.qrcode.sys.time")
    @POST("/yctpay/qrcode/base")
    Observable<QrCodeSysTimeResp> postForQrCodeSysTime(@Body BasePostEntity req);

    /**
     * 乘车码缴费状态查询
     */
    @ApiServiceName("withhold.wxin.topayoverdue.status.query")
    @POST("/yctpay/withhold")
    Observable<YctpayQrcodeWXStateResp> getWXPayState(@Body BasePostEntity req);

    /**
     * 账户退款
     */
    @ApiServiceName("yctpay.acct.refund")
    @POST("/yctpay/server/useracct")
    Observable<YctbRefundResp> yctbRefund(@Body YctbRefundReq req);

    /**
     * APP二维码支付结果查询
     */
    @ApiServiceName("yctb.yctapp.pay.result.query")
    @POST("/yctpay/qrcode/yctappPayresultQuery")
    Observable<QRPayInfoResp> getQRPayInfo(@Body QRPayInfoReq req);


    /**
     * 乘车码缴费渠道操作
     */
    @ApiServiceName("withhold.channel.operation")
    @POST("/yctpay/withhold")
    Observable<WithholdChannelOperationResp> operationPayChannel(@Body WithholdChannelOperationReq req);
    /**
     * 修改缴费渠道设置
     */
    @ApiServiceName("withhold.channel.change")
    @POST("/yctpay/withhold")
    Observable<WithholdChannelChangeResp> changePayChannel(@Body WithholdChannelChangeReq req);


    /**
     * 创建充值订单
     */
    @ApiServiceName("yctpay.acct.deposit.order.create")
    @POST("/yctpay/server/useracct")
    Observable<YCTAcctDepositOrderResp> createRechargeOrder(@Body YCTAcctDepositOrderReq req);


    /**
     * 查询账户余额
     */
    @ApiServiceName("yctpay.acct.balance.query")
    @POST("/yctpay/server/useracct")
    Observable<YctbAcctBalResp> queryYctbBalance(@Body BasePostEntity req);

}
