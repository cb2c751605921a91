package com.braberen.yctridingsdk.bean.base;

/**
 * 此类为空约束，在统一类型调用时进行区分
 */
public class EmptyEntity {
}
