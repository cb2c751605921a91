/*
 * Minimal shape of a reply: an error flag, a code and an error message.
 */
package com.syvero.toutiao.net;

public interface IModel {
    boolean isError();

    String getCode();

    String getErrorMsg();
}
