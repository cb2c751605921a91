/*
 * Method annotation naming the service; runtime retention lets ConvertRequestBody read it from
 * Retrofit's method annotations.
 */
package com.braberen.yctridingsdk.util.http.retrofit;

import android.support.annotation.NonNull;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ApiServiceName {
    @NonNull
    String value();
}
