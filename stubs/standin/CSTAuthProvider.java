package standin;

import android.app.Activity;

import com.welreren.tuser.common.utils.UserSharedPreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in of the real-name authentication module, which this program does not hold
 * (toon://CSTAuthProvider): answers from the signed-in user's stored auth level.
 */
public class CSTAuthProvider {

    public Map<String, String> getUserAuthInfo() {
        UserSharedPreferenceUtils user = UserSharedPreferenceUtils.getInstance();
        Map<String, String> info = new HashMap<>();
        info.put("certLevel", String.valueOf(user.getCertLevel()));
        info.put("certName", user.getCertName());
        info.put("toonNo", user.getUserId());
        info.put("sex", "");
        return info;
    }

    /** Below the level, the user is told on the auth-level page. */
    public Boolean checkAuthLevelValid(Activity activity, int requiredAuthLevel) {
        boolean valid = UserSharedPreferenceUtils.getInstance().getCertLevel() >= requiredAuthLevel;
        if (!valid) {
            openAuthenticationLevelPage(activity);
        }
        return valid;
    }

    public Boolean checkAuthLevelValidL2() {
        return UserSharedPreferenceUtils.getInstance().getCertLevel() >= 2;
    }

    /** The page where the user raises the real-name level: the stand-in screen, with the user's level. */
    public void openAuthenticationLevelPage(Activity activity) {
        UserSharedPreferenceUtils user = UserSharedPreferenceUtils.getInstance();
        StandInActivity.open(activity, "CSTAuthProvider", null, StandInActivity.params("userId", user.getUserId(),
                "certLevel", user.getCertLevel()), null, null, null);
    }
}
