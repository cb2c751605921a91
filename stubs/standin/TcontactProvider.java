package standin;

import android.app.Activity;
import android.content.Context;

import com.solbeto.router.VPromise;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static standin.StandInActivity.params;

/**
 * Stand-in of the tmail contacts module, which this program does not hold
 * (toon://tcontactProvider): choosing contacts opens the stand-in screen and resolves the typed
 * tmail addresses (comma-separated, at most maxCount when it is above 0) as a JSON list of
 * {tmail, nickname, nicknamespell}; Cancel rejects. The contacts page opens the stand-in screen.
 */
public class TcontactProvider {

    public void openChooseContact(Activity activity, Object myTmail, Integer selectType, Integer maxCount,
                                  final VPromise promise) {
        final int max = maxCount == null ? -1 : maxCount;
        StandInActivity.open(activity, "tcontactProvider", null, params("myTmail", myTmail, "selectType", selectType,
                "maxCount", maxCount), "tmail addresses", "", typed -> {
            if (typed == null) {
                promise.reject(new Exception("choosing contacts cancelled"));
                return null;
            }
            JSONArray contacts = new JSONArray();
            try {
                for (String tmail : typed.split(",")) {
                    tmail = tmail.trim();
                    if (!tmail.isEmpty() && (max <= 0 || contacts.length() < max)) {
                        String name = tmail.contains("@") ? tmail.substring(0, tmail.indexOf('@')) : tmail;
                        contacts.put(new JSONObject().put("tmail", tmail).put("nickname", name)
                                .put("nicknamespell", name));
                    }
                }
                promise.resolve(contacts.toString());
            } catch (JSONException e) {
                promise.reject(e);
            }
            return null;
        });
    }

    public void openContactMainActivity(Context context) {
        StandInActivity.open(context, "tcontactProvider", null, params(), null, null, null);
    }
}
