package com.braberen.yctridingsdk.util.pay;

import java.text.DecimalFormat;

/**
 * Converts amounts between fen and yuan. Every conversion passes through float.
 */
public class FeeUtils {
    /**
     * 保存两位小数
     */
    private DecimalFormat decimalFormat;
    private DecimalFormat decimalFormatInt;

    public static FeeUtils newInstance(){
        return new FeeUtils();
    }

    public FeeUtils() {
        // "0.00" always prints two decimals and "0" prints none. DecimalFormat rounds half-even by
        // default.
        decimalFormat = new DecimalFormat("0.00");
        decimalFormatInt = new DecimalFormat("0");
    }

    /**
     * 分转元，保留两位小数
     *
     * @param fee 单位 分（String）
     * @return 返回 0.00元
     */
    public  String getFee(String fee) {
        // Non-numeric text throws NumberFormatException. For example, "1234" becomes "12.34".
        float f = Float.valueOf(fee);
        f *= 0.01;
        return String.valueOf(decimalFormat.format(f));
    }

    public  String yuanToFen(String yuan){
        float f = Float.valueOf(yuan);
        // For example, "12.5" becomes 1250.0, which is formatted as "1250".
        f *= 100;
        return String.valueOf(decimalFormatInt.format(f));
    }

    /**
     * 分转元，保留两位小数
     *
     * @param fee 单位 分（String）
     * @return 返回 0.00元
     */
    public  String getFeeWithUnit(String fee) {
        float f = Float.valueOf(fee);
        f *= 0.01;
        return decimalFormat.format(f) + "元";
    }

    /**
     * 分转元，保留两位小数
     *
     * @param fee 单位 分（int）
     * @return 返回 0.00
     */
    public  String getFee(int fee) {
        float f = Float.valueOf(fee);
        f *= 0.01;
        return String.valueOf(decimalFormat.format(f));
    }

    /**
     * 分转元，保留两位小数
     *
     * @param fee 单位 分（int）
     * @return 返回 0.00元
     */
    public  String getFeeWithUnit(int fee) {
        float f = Float.valueOf(fee);
        f *= 0.01;
        return decimalFormat.format(f) + "元";
    }

    /**
     * 分转元，保留两位小数
     *
     * @param fee 单位 分（float）
     * @return 返回 0.00
     */
    public  String getFee(float fee) {
        return String.valueOf(decimalFormat.format((float) (fee * 0.01)));
    }

    /**
     * 分转元，保留两位小数
     *
     * @param fee 单位 分（float）
     * @return 返回 0.00元
     */
    public  String getFeeWithUnit(float fee) {
        return decimalFormat.format((float) (fee * 0.01)) + "元";
    }

    /**
     * 元转分，先舍去小数部分
     *
     * @param cardBal 单位 元（String）
     * @return 返回 分
     */
    public  int getCardBal(String cardBal) {
        float f = Float.valueOf(cardBal);
        // The fraction is cut before multiplying, so "12.99" becomes 12 and then 1200.
        return ((int) f) * 100;
    }
}
