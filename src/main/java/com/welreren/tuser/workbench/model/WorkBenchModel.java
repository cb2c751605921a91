/*
 * Builds, signs and posts the two fudou requests, user info and sign, to a host resolved once
 * through HttpDns, and turns each reply into an Observable of its bean. Both public methods follow
 * one path: read the user id and mobile from shared preferences, encode the input JSON, add an MD5
 * sign over the user id and timestamp, post, parse the untyped body with Gson, then let
 * toObservable turn the meta code into a value or an error. Nothing is kept between calls.
 */
package com.welreren.tuser.workbench.model;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.tdns.HttpDns;
import com.welreren.toon.common.utils.EncryptUtil;
import com.welreren.tuser.common.utils.UserSharedPreferenceUtils;
import com.welreren.tuser.network.ToonService;
import com.welreren.tuser.network.exception.RxError;
import com.welreren.tuser.network.response.MetaBean;
import com.welreren.tuser.workbench.bean.fudou.FuDouRequest;
import com.welreren.tuser.workbench.bean.fudou.FuDouResponse;
import com.welreren.tuser.workbench.bean.fudou.FuDouSignResponse;
import com.welreren.tuser.workbench.bean.fudou.FudouInput;
import com.welreren.tuser.workbench.utils.FudouDataEncDecUtil;

import rx.Observable;
import rx.functions.Func1;

public class WorkBenchModel {


    /**
     * Resolved when the class loads, so an empty lookup leaves it null for as long as the class
     * stays loaded.
     */
    public static final String FUDOU_DOMAIN = getIPFromRouterTable("api.homepage.fudou.syvero.com");
    /**
     * Unlike FUDOU_DOMAIN, this is never null or empty, because getRedH5 substitutes a fixed
     * authorization URL when the lookup yields nothing.
     */
    public static final String RED_H5 = getRedH5("ycintegral.h5");

    /**
     * Takes the first address HttpDns returns for the domain and appends a slash unless it already
     * ends in ".com" or "/", so a result x becomes "x/"; an empty or null lookup is turned into
     * null.
     */
    private static String getIPFromRouterTable(String domain) {
        String url = HttpDns.firstIp(domain);
        if (!TextUtils.isEmpty(url)) {
            if (!url.endsWith(".com") && !url.endsWith("/")) {
                url = url + "/";
            }
        } else {
            url = null;
        }
        return url;
    }


    private static String getRedH5(String domain) {
        String url = HttpDns.firstIp(domain);
        if (TextUtils.isEmpty(url)) {
            url = "http://auth.example/auth/authorize?clientId=YOUR_CLIENT_ID&display=h5&redirectUri=http://points.example/app/index.html&responseType=code&scope=userInfo&sign=YOUR_SIGN";
        }
        return url;

    }


    /**
     * 获取福豆
     *
     * @param certName
     * @param certLevel
     * @return
     */
    public Observable<FuDouResponse> getFuDou(String certName, String certLevel) {
        // One timestamp string feeds both signData and the request field, keeping the signed value
        // and the sent value in step.
        String userId = UserSharedPreferenceUtils.getInstance().getUserId();
        String timestamp = String.valueOf(System.currentTimeMillis());
        // A constant prefix, the user id, the timestamp and a constant suffix are joined, and
        // their MD5 becomes the request's sign; a null user id is joined as the text "null".
        String signData = "user_integral" + userId + timestamp + "fuzhou_integral";

        FudouInput input = new FudouInput();
        input.setUserId(userId);
        String mobile = UserSharedPreferenceUtils.getInstance().getMobile();
        input.setPhone(mobile);
        input.setAuthLevel(certLevel);
        input.setUserName(certName);
        String integralInputJson = new Gson().toJson(input);

        // Only the input JSON is encoded; the user id, timestamp and sign travel as plain fields
        // beside it.
        String integralInput = FudouDataEncDecUtil.encode(integralInputJson);

        FuDouRequest fuDouRequest = new FuDouRequest();
        fuDouRequest.setInput(integralInput);
        fuDouRequest.setUserId(userId);
        fuDouRequest.setTimestamp(timestamp);
        fuDouRequest.setSign(EncryptUtil.getMD5(signData));

        // Posts the request JSON and receives a pair of meta info and an untyped body.
        return ToonService.getInstance().addPostJsonRequest(FUDOU_DOMAIN, "api/open/user/info", new Gson().toJson(fuDouRequest))
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, FuDouResponse>>() {
                    @Override
                    public Pair<MetaBean, FuDouResponse> call(Pair<MetaBean, Object> pair) {
                        Gson gson = new Gson();
                        // The body is turned back into text with toString and parsed into the
                        // bean; a null body makes toString throw inside map, and RxJava turns that
                        // into an error on the stream.
                        FuDouResponse response = gson.fromJson(pair.second.toString(),
                                new TypeToken<FuDouResponse>() {
                                }.getType());
                        return new Pair<>(pair.first, response);
                    }
                }).flatMap(new Func1<Pair<MetaBean, FuDouResponse>, Observable<FuDouResponse>>() {
                    // flatMap is used rather than map because toObservable can return an error
                    // Observable instead of a value.
                    @Override
                    public Observable<FuDouResponse> call(Pair<MetaBean, FuDouResponse> pair) {
                        return toObservable(pair);
                    }
                });
    }

    /**
     * 福豆签到
     *
     * @param certName
     * @param certLevel
     * @return
     */
    public Observable<FuDouSignResponse> fudouSign(String certName, String certLevel) {
        // Builds the request exactly as getFuDou does; only the path and the parsed bean type
        // differ.
        String userId = UserSharedPreferenceUtils.getInstance().getUserId();
        String timestamp = String.valueOf(System.currentTimeMillis());
        String signData = "user_integral" + userId + timestamp + "fuzhou_integral";

        FudouInput input = new FudouInput();
        input.setUserId(userId);
        String mobile = UserSharedPreferenceUtils.getInstance().getMobile();
        input.setPhone(mobile);
        input.setAuthLevel(certLevel);
        input.setUserName(certName);
        String integralInputJson = new Gson().toJson(input);

        String integralInput = FudouDataEncDecUtil.encode(integralInputJson);

        FuDouRequest fuDouRequest = new FuDouRequest();
        fuDouRequest.setInput(integralInput);
        fuDouRequest.setUserId(userId);
        fuDouRequest.setTimestamp(timestamp);
        fuDouRequest.setSign(EncryptUtil.getMD5(signData));

        return ToonService.getInstance().addPostJsonRequest(FUDOU_DOMAIN, "api/open/user/sign", new Gson().toJson(fuDouRequest))
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, FuDouSignResponse>>() {
                    @Override
                    public Pair<MetaBean, FuDouSignResponse> call(Pair<MetaBean, Object> pair) {
                        Gson gson = new Gson();
                        FuDouSignResponse response = gson.fromJson(pair.second.toString(),
                                new TypeToken<FuDouSignResponse>() {
                                }.getType());
                        return new Pair<>(pair.first, response);
                    }
                }).flatMap(new Func1<Pair<MetaBean, FuDouSignResponse>, Observable<FuDouSignResponse>>() {
                    @Override
                    public Observable<FuDouSignResponse> call(Pair<MetaBean, FuDouSignResponse> pair) {
                        return toObservable(pair);
                    }
                });
    }


    /**
     * 福豆
     *
     * @param pair
     * @param <T>
     * @return
     */
    private <T> Observable<T> toObservable(Pair<MetaBean, T> pair) {
        // A missing meta gives RxError(-1, "-1"). Code "0" emits the body. Any other code,
        // including a null one, gives an error carrying 1, the code and the meta message.
        if (pair.first == null) {
            return Observable.error(RxError.create(-1, "-1"));
        } else if (TextUtils.equals(pair.first.getCode() , "0")) {
            return Observable.just(pair.second);
        } else {
            return Observable.error(RxError.create(1, pair.first.getCode(), pair.first.getMessage()));
        }
    }

}
