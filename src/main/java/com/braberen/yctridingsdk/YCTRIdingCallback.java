/*
 * Hooks a host app implements to receive clicks on SDK entry points, plus onYCTLogout when the
 * user logs out.
 */
package com.braberen.yctridingsdk;

public interface YCTRIdingCallback {
    void onClickYctb();
    void onClickTicket();
    void onClickQueryLine();
    void onClickCommunity();
    void onClickAllCard();
    void onClickPhoneCard();
    void onClickStudentCard();
    void onClickAllServe();
    void onClickTravelCard();
    void onClickQuestion();

    void onYCTLogout();
}
