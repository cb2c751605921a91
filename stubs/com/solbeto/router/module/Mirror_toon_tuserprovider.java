package com.solbeto.router.module;

import android.app.Activity;
import android.os.Bundle;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.VPromise;
import com.solbeto.router.interfaces.IMirror;
import com.welreren.tuser.common.provider.OldTUserProvider;

import java.util.HashMap;

/**
 * Routing table over OldTUserProvider for host TUserProvider (the same as Mirror_toon_tuser), built once per mirror instance. Every path needs three
 * keys: "_METHOD" with the reflected method, "_AGRS" with comma-separated parameter names, and
 * "_TYPES" with type names in the same order.
 */
public final class Mirror_toon_tuserprovider implements IMirror {
    /**
     * newInstance needs a public no-argument constructor. Without one, the field initializer
     * throws and the mirror cannot be created.
     */
    private final Object original = OldTUserProvider.class.newInstance();

    private final HashMap mapping = new HashMap();

    public Mirror_toon_tuserprovider() throws Exception {
        // Lookups run eagerly, so a renamed or re-typed provider method fails here with
        // NoSuchMethodException rather than on first routing.
        mapping.put("/getrequestheader_METHOD", original.getClass().getMethod("getRequestHeader"));
        mapping.put("/getrequestheader_AGRS", "");
        mapping.put("/getrequestheader_TYPES", "");
        mapping.put("/savelogindata_METHOD", original.getClass().getMethod("saveLoginData", String.class));
        mapping.put("/savelogindata_AGRS", "loginData");
        mapping.put("/savelogindata_TYPES", "java.lang.String");
        // The path for this entry is "/userquit_1", suffix included.
        mapping.put("/userquit_1_METHOD", original.getClass().getMethod("userQuit", VPromise.class));
        mapping.put("/userquit_1_AGRS", "promise");
        mapping.put("/userquit_1_TYPES", "com.solbeto.router.VPromise");
        mapping.put("/deleteaccount_METHOD", original.getClass().getMethod("deleteAccount", VPromise.class));
        mapping.put("/deleteaccount_AGRS", "promise");
        mapping.put("/deleteaccount_TYPES", "com.solbeto.router.VPromise");
        mapping.put("/opensystemsetting_METHOD", original.getClass().getMethod("openSystemSetting", Activity.class));
        mapping.put("/opensystemsetting_AGRS", "activity");
        mapping.put("/opensystemsetting_TYPES", "android.app.Activity");
        // Getters without parameters keep empty strings for both names and types.
        mapping.put("/getuserid_METHOD", original.getClass().getMethod("getUserId"));
        mapping.put("/getuserid_AGRS", "");
        mapping.put("/getuserid_TYPES", "");
        mapping.put("/getusertoken_METHOD", original.getClass().getMethod("getUserToken"));
        mapping.put("/getusertoken_AGRS", "");
        mapping.put("/getusertoken_TYPES", "");
        mapping.put("/getoldpwd_METHOD", original.getClass().getMethod("getOldPwd"));
        mapping.put("/getoldpwd_AGRS", "");
        mapping.put("/getoldpwd_TYPES", "");
        mapping.put("/getnewpwd_METHOD", original.getClass().getMethod("getNewPwd"));
        mapping.put("/getnewpwd_AGRS", "");
        mapping.put("/getnewpwd_TYPES", "");
        mapping.put("/getphonenum_METHOD", original.getClass().getMethod("getPhoneNum"));
        mapping.put("/getphonenum_AGRS", "");
        mapping.put("/getphonenum_TYPES", "");
        mapping.put("/openaccountsetting_METHOD", original.getClass().getMethod("openAccountSetting", Activity.class));
        mapping.put("/openaccountsetting_AGRS", "activity");
        mapping.put("/openaccountsetting_TYPES", "android.app.Activity");
        mapping.put("/getuserinfo_METHOD", original.getClass().getMethod("getUserInfo"));
        mapping.put("/getuserinfo_AGRS", "");
        mapping.put("/getuserinfo_TYPES", "");
        // Names and types must stay in step with the getMethod classes, here Activity then Bundle.
        mapping.put("/openlogin_METHOD", original.getClass().getMethod("openLogin", Activity.class, Bundle.class));
        mapping.put("/openlogin_AGRS", "activity,bundle");
        mapping.put("/openlogin_TYPES", "android.app.Activity,android.os.Bundle");
        mapping.put("/getuserdata_METHOD", original.getClass().getMethod("getUserData"));
        mapping.put("/getuserdata_AGRS", "");
        mapping.put("/getuserdata_TYPES", "");
        mapping.put("/opencommonsetting_METHOD", original.getClass().getMethod("openCommonSetting", Activity.class));
        mapping.put("/opencommonsetting_AGRS", "activity");
        mapping.put("/opencommonsetting_TYPES", "android.app.Activity");
        mapping.put("/openhelpandfeedback_METHOD", original.getClass().getMethod("openHelpAndFeedBack", Activity.class));
        mapping.put("/openhelpandfeedback_AGRS", "activity");
        mapping.put("/openhelpandfeedback_TYPES", "android.app.Activity");
        mapping.put("/openabouttoon_METHOD", original.getClass().getMethod("openAboutToon", Activity.class));
        mapping.put("/openabouttoon_AGRS", "activity");
        mapping.put("/openabouttoon_TYPES", "android.app.Activity");
        mapping.put("/openphonenum_METHOD", original.getClass().getMethod("openPhoneNum", Activity.class, String.class));
        mapping.put("/openphonenum_AGRS", "activity,tel");
        mapping.put("/openphonenum_TYPES", "android.app.Activity,java.lang.String");
        mapping.put("/openpersonalfeedback_METHOD", original.getClass().getMethod("openPersonalFeedback", Activity.class));
        mapping.put("/openpersonalfeedback_AGRS", "activity");
        mapping.put("/openpersonalfeedback_TYPES", "android.app.Activity");
        mapping.put("/pctologin_METHOD", original.getClass().getMethod("pcToLogin", Activity.class, String.class));
        mapping.put("/pctologin_AGRS", "activity,params");
        mapping.put("/pctologin_TYPES", "android.app.Activity,java.lang.String");
        mapping.put("/checkversion_METHOD", original.getClass().getMethod("checkVersion", Activity.class));
        mapping.put("/checkversion_AGRS", "activity");
        mapping.put("/checkversion_TYPES", "android.app.Activity");
    }

    /**
     * The same table and provider instance serve every call on this mirror.
     */
    public final void invoke(String vprotocol, ParamsWrapper pw) throws Exception {
        ModuleDelegater.invoke(vprotocol, pw, original, mapping);
    }
}
