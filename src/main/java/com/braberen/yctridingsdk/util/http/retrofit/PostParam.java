/*
 * Marks fields as POST request parameters, retained at runtime so reflection can read them, with
 * an optional name.
 */
package com.braberen.yctridingsdk.util.http.retrofit;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 专用于 post 请求的参数注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PostParam {
	String value() default "";
}
