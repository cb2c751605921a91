package standin;

import android.app.Activity;

import com.welreren.tuser.common.utils.UserSharedPreferenceUtils;

import static standin.StandInActivity.params;

/**
 * Stand-in of the real-name certificate page, which this program does not hold
 * (toon://bjrealname): opens the stand-in screen with the signed-in user's auth level and name.
 */
public class BjRealNameProvider {

    public void authenCertificatedVC(Activity activity) {
        UserSharedPreferenceUtils user = UserSharedPreferenceUtils.getInstance();
        StandInActivity.open(activity, "bjrealname", null, params("userId", user.getUserId(),
                "certLevel", user.getCertLevel(), "certName", user.getCertName()), null, null, null);
    }
}
