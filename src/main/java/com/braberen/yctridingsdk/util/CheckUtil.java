/*
 * Static validators and formatters for phone numbers, passwords and names, built on whole-string
 * regex matching.
 */
package com.braberen.yctridingsdk.util;

import android.text.TextUtils;

/**
 * 检测一些用户名，密码等基本信息的合法性
 */

public class CheckUtil {

    /**
     * Accepts exactly eleven digits starting with 1, e.g. "13812345678"; null, empty or spaced
     * input is rejected.
     */
    public static boolean isPhoneNum(String phoneNum) {
        return TextUtils.isEmpty(phoneNum) ? false : phoneNum.matches("1[0-9]{10}");

    }

    public static String DeletePhoneLine(String phoneNum) {
        String DeletePhoneLineStr = phoneNum;

        if (!TextUtils.isEmpty(phoneNum)) {
            DeletePhoneLineStr = phoneNum.replace(" ", "").trim();
        }
        return DeletePhoneLineStr;
    }

    /**
     * Groups digits 3-4-4: "1381234" becomes "138 1234", and "13812345678" gets a space at 3, then
     * at 8 of the lengthened buffer, giving "138 1234 5678"; other lengths are returned unchanged.
     */
    public static String AddPhoneLine(String phoneNum) {
        String AddPhoneLineStr = phoneNum;
        if (!TextUtils.isEmpty(phoneNum)) {
            StringBuffer strf = new StringBuffer(phoneNum);

            if (phoneNum.length() >= 4 && phoneNum.length() <= 7) {
                strf.insert(3, " ");
            } else if (phoneNum.length() >= 8 && phoneNum.length() <= 11) {
                strf.insert(3, " ");
                strf.insert(8, " ");
            }

            AddPhoneLineStr = strf.toString();
        }
        return AddPhoneLineStr;
    }

    public static boolean isPassword(String password) {
        return password == null ? false : password.matches("[0-9a-zA-Z]{6,16}");
    }

    /**
     * Empty or null counts as valid, which lets EditTextUtil's filter accept deletions.
     */
    public static boolean isLetterOrNum(String str) {
        return TextUtils.isEmpty(str) ? true : str.matches("[0-9a-zA-Z]*");
    }

    public static boolean isNameLeggle(String name) {
        return TextUtils.isEmpty(name) ? false : name.matches("[0-9a-zA-Z\\u4e00-\\u9fa5]+");
    }
}
