/*
 * Integer codes for content stored in the database, in two independent sets. One is a top-level
 * media type numbered from 0, and the other a finer show type numbered from 1. Equal numbers mean
 * different things across the sets: text is 0 as a media type but 1 as a show type. Store each
 * code only in the column its set belongs to.
 */
package com.welreren.content.business.constant;

public class Constants {

    /////////////////////////////////////////数据库大类型 start////////////////////////////////////////
    /** 纯文本 */
    public static final int MEDIA_TYPE_TEXT = 0;
    /** 纯图片或者图文 */
    public static final int MEDIA_TYPE_PIC = 1;
    /** 纯地址 */
    public static final int MEDIA_TYPE_MAP = 2;
    /** 视频类型 */
    public static final int MEDIA_TYPE_VIDEO = 3;
    /** 语音或者声音 */
    public static final int MEDIA_TYPE_AUDIO = 4;


    /////////////////////////////////////////数据库大类型 end/////////////////////////////////////////

    ///////////////////////////////////////数据库二级类型 start//////////////////////////////////////

    /** 文字 */
    public static final int SHOWTYPE_TEXT = 1;
    /** 图文 */
    public static final int SHOWTYPE_NORMAL = 2;
    /** 接力'我来写'类型 转载 */
    public static final int SHOWTYPE_WRITE = 3;
    /** 地址 */
    public static final int SHOWTYPE_MAP = 4;
    /** 视频 */
    public static final int SHOWTYPE_VIDEO = 5;
    /** 语音 */
    public static final int SHOWTYPE_AUDIO = 6;
    /** 分享类型 */
    public static final int SHOWTYPE_SHARE = 7;

    //////////////////////////////////////数据库二级类型 end//////////////////////////////////////
}
