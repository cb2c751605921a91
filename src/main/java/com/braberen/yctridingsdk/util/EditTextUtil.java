/*
 * Installs InputFilters on EditText fields to limit typed or pasted text, and checks whether a
 * string mixes letters and digits. Each filter returns "" to drop the whole inserted chunk or null
 * to keep it. Most setters put their own filter first, append the caller's extra filters, then
 * replace the field's existing filters with the combined array.
 */
package com.braberen.yctridingsdk.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

public class EditTextUtil {

    /**
     * 没有空格的输入框
     *
     * @param editText   输入框
     * @param ohterFilter 其他输入限制
     */
    public static void disableBlank(EditText editText, InputFilter... ohterFilter) {

        // A chunk containing any space is dropped entirely, so pasting "ab c" inserts nothing.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (source.charAt(i) == ' ')
                        return "";
                }

                return null;
            }
        };
        // The array is sized for this filter plus the extras; setFilters replaces any filters set
        // earlier, including a length limit, unless it is passed in again here.
        InputFilter[] fs = new InputFilter[ohterFilter.length + 1];
        fs[0] = filter;

        for (int i = 0; i < ohterFilter.length; i++) {
            fs[i + 1] = ohterFilter[i];
        }
        editText.setFilters(fs);
    }

    /**
     * 只能输入数字
     *
     * @param editText   输入框
     * @param ohterFilter 其他输入限制
     */
    public static void xianzhiNum(EditText editText, InputFilter... ohterFilter) {

        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    // 48 and 57 are the char codes of '0' and '9', so any other character, such as
                    // '-' or '.', drops the chunk.
                    if (source.charAt(i) > 57 || source.charAt(i) < 48)
                        return "";
                }

                return null;
            }
        };
        InputFilter[] fs = new InputFilter[ohterFilter.length + 1];
        fs[0] = filter;

        for (int i = 0; i < ohterFilter.length; i++) {
            fs[i + 1] = ohterFilter[i];
        }
        editText.setFilters(fs);
    }

    /**
     * 限制输入字母和数字
     *
     * @param editText   输入框
     * @param ohterFilter 其他输入限制
     */
    public static void xianzhiPassword(EditText editText, InputFilter... ohterFilter) {

        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source != null) {
                    // Deletions arrive as an empty source range, which isLetterOrNum accepts.
                    if (!CheckUtil.isLetterOrNum(source.subSequence(start, end).toString()))
                        return "";
                }
                return null;
            }
        };
        InputFilter[] fs = new InputFilter[ohterFilter.length + 1];
        fs[0] = filter;

        for (int i = 0; i < ohterFilter.length; i++) {
            fs[i + 1] = ohterFilter[i];
        }
        editText.setFilters(fs);
    }

    /**
     * 限制输入字母和汉字
     *
     * @param editText   输入框
     * @param ohterFilter 其他输入限制
     */
    public static void setVaildNameInput(EditText editText, InputFilter... ohterFilter) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                String checkStr = source.subSequence(start, end).toString();
                // Letters and CJK ideographs only; digits are dropped. An empty chunk, as on
                // deletion, fails the + and yields "", which still removes the range.
                if (!checkStr.matches("[a-zA-Z\\u4e00-\\u9fa5]+")) {
                    return "";
                }

                return null;
            }
        };
        InputFilter[] fs = new InputFilter[ohterFilter.length + 1];
        fs[0] = filter;

        for (int i = 0; i < ohterFilter.length; i++) {
            fs[i + 1] = ohterFilter[i];
        }
        editText.setFilters(fs);
    }

    /**
     * 判定字符串是否同时包含字母和数字，且只由字母和数字组成
     *
     * @param c 待判定的字符串
     * @return boolean
     */
    public static boolean isLetterDigit(String c) {
        boolean isDigit = false;//定义一个boolean值，用来表示是否包含数字
        boolean isLetter = false;//定义一个boolean值，用来表示是否包含字母
        // A null or empty input leaves both flags false, so the && stops before c.matches runs;
        // e.g. "abc" fails on isDigit and "ab1" passes.
        int length = TextUtils.isEmpty(c)?0:c.length();
        for (int i = 0; i < length; i++) {   //循环遍历字符串
            if (Character.isDigit(c.charAt(i))) {     //用char包装类中的判断数字的方法判断每一个字符
                isDigit = true;
            }
            if (Character.isLetter(c.charAt(i))) {   //用char包装类中的判断字母的方法判断每一个字符
                isLetter = true;
            }
        }
        // Character.isLetter also accepts non-ASCII letters, so this regex is what rejects input
        // such as "é1".
        String regex = "^[a-zA-Z0-9]+$";
        return isDigit && isLetter && c.matches(regex);
    }
    //禁止edittext 中输入空格和回车键
    public static void setEditTextInputSpace(EditText editText) {

        InputFilter filter = new InputFilter() {

            @Override
           public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Compares the whole inserted text, so a single space or newline is dropped but "a
                // " passes.
                if (source.equals(" ") || source.toString().contentEquals("\n"))
                    return "";
                return null;
            }
        };

        // Installs only this filter, replacing whatever the field had.
        editText.setFilters(new InputFilter[]{filter});

    }
}
