package com.syvero.customhomepage.interfaces;

import com.syvero.customhomepage.bean.AdvertisingHomeBean;

/**
 * The home page view: the pop-up ad.
 */
public interface CustomHomePageYangchengBaseView {
    void setAdvertisement(AdvertisingHomeBean advertisingHomeBean);

    void showDialog();
}
