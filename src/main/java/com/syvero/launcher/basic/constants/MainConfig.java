package com.syvero.launcher.basic.constants;

import com.syvero.launcher.business.bean.LoginDataBean;

/**
 * The signed-in user that the splash hands on to the main screen.
 */
public class MainConfig {
    public static LoginDataBean loginDataBean;
}
