/*
 * Retrofit converter factory that sends any IBasePostEntity body through ConvertRequestBody,
 * passing along the method's annotations so that ApiServiceName can be read. Other body types fall
 * back to the default factory.
 */
package com.braberen.yctridingsdk.util.http.retrofit;

import com.braberen.yctridingsdk.bean.base.IBasePostEntity;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class EntityConverters extends Converter.Factory {

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations,
                                                          Retrofit retrofit) {
        // getRawType strips generic arguments, so subtypes of IBasePostEntity, generic ones
        // included, are matched.
        if (IBasePostEntity.class.isAssignableFrom(getRawType(type))) {
            return new RequestBodyConverter(methodAnnotations);
        }

        // The base factory returns null, which tells Retrofit to try the next converter.
        return super.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }

    public static class RequestBodyConverter implements Converter<IBasePostEntity, RequestBody> {

        private Annotation[] mMethodAnnotations;

        public RequestBodyConverter(Annotation[] methodAnnotations) {
            mMethodAnnotations = methodAnnotations;
        }

        @Override
        public RequestBody convert(IBasePostEntity value) throws IOException {
            // A null body fails at once, before any reflection or signing.
            if (value == null) {
                throw new IllegalArgumentException("--->value is null");
            }

            ConvertRequestBody converter = new ConvertRequestBody(value, mMethodAnnotations);

            return converter;
        }

    }
}
