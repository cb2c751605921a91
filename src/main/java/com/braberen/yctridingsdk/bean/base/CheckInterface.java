/*
 * Lets a response report through isWrong whether its content is unusable.
 */
package com.braberen.yctridingsdk.bean.base;

public interface CheckInterface {
	public boolean isWrong();
}
