/*
 * Three int codes, 0 to 2, for binding success, failure and an uncertain outcome.
 */
package com.braberen.yctridingsdk.view.paymanage.thirdfreepay;

public class ThirdFreePayCode {


    public final static int onBindSucess = 0;
    public final static int onBindFalse = 1;
    public final static int onBindDoubte = 2;  //不确定的

}
