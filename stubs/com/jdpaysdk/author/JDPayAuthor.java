package com.jdpaysdk.author;

import android.app.Activity;

/**
 * Stand-in of the JD Pay SDK (not served by any public registry): opening a password-free
 * account does nothing, so no JD signing ever completes.
 */
public class JDPayAuthor {

    public void openAccount(Activity activity, String merchant, String appId, String bizType, String token) {
    }
}
