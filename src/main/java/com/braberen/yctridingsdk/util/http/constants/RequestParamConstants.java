package com.braberen.yctridingsdk.util.http.constants;

/**
 * 接口参数常量
 **/
public interface RequestParamConstants {

    /**
     * 存储源-0：OSS（默认）
     */
    String PICTURE_SOURCE_TYPE_OSS = "0";

}
