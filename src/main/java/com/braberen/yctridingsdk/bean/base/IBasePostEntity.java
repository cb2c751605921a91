package com.braberen.yctridingsdk.bean.base;

/**
 * 
 * 标签接口:post请求bean的基类
 * 
 */
public interface IBasePostEntity {
	
}
