/*
 * Builds a Retrofit request body from an IBasePostEntity. Fields marked with PostParam are read
 * reflectively into a parameter map, except sessionId and base_token, which are held aside. A
 * missing service is filled from the ApiServiceName annotation, and an MD5 sign is added. The map
 * is then Base64-encoded as the body, and two more digests are derived: codesign over the encoded
 * body, and statuscode over token plus sign. The constructor's order matters, because dealParam
 * must set token and sign before calStatusCode reads them.
 */
package com.braberen.yctridingsdk.util.http.retrofit;

import android.text.TextUtils;

import com.braberen.yctridingsdk.bean.base.IBasePostEntity;
import com.braberen.yctridingsdk.util.ReflectionUtil;
import com.braberen.yctridingsdk.util.YctApiBase64;
import com.braberen.yctridingsdk.util.YctApiMD5;
import com.braberen.yctridingsdk.util.rsa.MD5Util;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;

public class ConvertRequestBody extends RequestBody {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    private String content;

    private String codesign;

    private String sessionId;

    /**
     * Empty by default, so statuscode is computed from the sign alone when the entity has no
     * base_token field.
     */
    private String token = "";

    private final String statuscode;

    private Annotation[] mMethodAnnotations;

    private String mApiName;

    public ConvertRequestBody(IBasePostEntity value, Annotation[] methodAnnotations) {
        mMethodAnnotations = methodAnnotations;

        Map<String, Object> param = dealParam(value);
        content = enParam(param);
        codesign = calCodesign(content);

        statuscode = calStatusCode(param);
    }

    public String getCodesign() {
        return codesign;
    }

    public String getStatusCode() {
        return statuscode;
    }

    public String getSessionId() {
        return sessionId;
    }

    @Override
    public long contentLength() throws IOException {
        // String.length counts chars, which equals the byte count only while content is ASCII, as
        // Base64 text is.
        return content.length();
    }

    @Override
    public MediaType contentType() {
        return MEDIA_TYPE;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Writes straight into the sink's buffer, so the whole content is written in one call.
        Buffer buffer = sink.buffer();
        buffer.writeUtf8(content);
    }

    /**
     * 对请求参数进行处理
     *
     * @param value
     * @return
     */
    private Map<String, Object> dealParam(IBasePostEntity value) {
        // Reset, then taken from the first ApiServiceName annotation found; without one, service
        // must come from the entity.
        mApiName = null;
        // 从 ApiServiceName 注解中读取服务名
        for (Annotation anno : mMethodAnnotations) {
            if (anno.annotationType().equals(ApiServiceName.class)) {
                mApiName = ((ApiServiceName) anno).value();
                break;
            }
        }

        Map<String, Object> reqParmMap = new HashMap<>();
        try {
            Field[] fields = ReflectionUtil.getAllDeclareFields(value.getClass());
            for (int i = 0; i < fields.length; i++) {
                Field field = fields[i];
                field.setAccessible(true);
                PostParam annotation = field.getAnnotation(PostParam.class);
                if (annotation != null) {
                    String paramName = annotation.value();
                    // Fields that lack PostParam or hold null are left out of the map entirely.
                    if (field.get(value) != null) {
                        Object paramValue = field.get(value);

                        if ("sessionId".equals(paramName)) {
                            // Stored as a cookie-style string: id abc becomes "SESSION=abc;". It
                            // is kept out of the map, so it is not signed or encoded.
                            sessionId = "SESSION=" + paramValue.toString() + ";";
                        } else if ("base_token".equals(paramName)) {
                            token = paramValue.toString();
                        } else {
                            // An empty PostParam value falls back to the Java field name as the
                            // parameter key.
                            if (!TextUtils.isEmpty(paramName)) {
                                reqParmMap.put(paramName, paramValue);
                            } else {
                                reqParmMap.put(field.getName(), paramValue);
                            }
                        }

                    }
                }
            }

            //判断service是有需要补充
            if ((reqParmMap.get("service") == null || TextUtils.isEmpty(reqParmMap.get("service").toString())) && !TextUtils.isEmpty(mApiName)) {
                reqParmMap.put("service", mApiName);
            }


            //MD5加密
            String md5String = YctApiMD5.encryptObjectMD5(reqParmMap, "REPLACE_WITH_REQUEST_SIGN_KEY");
            reqParmMap.put("sign", md5String);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return reqParmMap;
    }

    /**
     * 对请求参数进行base64加密
     *
     * @param param
     * @return
     */
    private String enParam(Map<String, Object> param) {
        // The Base64 string of the whole map, sign included, becomes the request body.
        String base64Content = YctApiBase64.getBase64String(param);

        return base64Content;
    }

    /**
     * 对请求参数进行签名处理
     *
     * @param content
     * @return
     */
    private String calCodesign(String content) {
        String ret = YctApiMD5.doMd5(content);
        return ret;
    }

    /**
     * statuscode
     *
     * @param param
     * @return
     */
    private String calStatusCode(Map<String, Object> param) {
        // For example, token t and sign s give MD5 of the concatenation "ts" in UTF-8.
        return MD5Util.MD5Encode(token + param.get("sign").toString(), "utf-8");
    }
}
