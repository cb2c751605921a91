package standin;

import android.app.Activity;
import android.content.Intent;

import com.welreren.tuser.common.utils.UserSharedPreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in of the card module, which this program does not hold (toon://cardProvider): choosing
 * a card opens the stand-in screen; the signed-in user's card, named as typed, returns to the
 * caller's request code as the JSON string "result" {cardId, name}.
 */
public class CardProvider {

    public void openChooseCard(Activity activity, Integer requestCode) {
        final UserSharedPreferenceUtils user = UserSharedPreferenceUtils.getInstance();
        StandInActivity.open(activity, "cardProvider", requestCode, StandInActivity.params("requestCode", requestCode),
                "card name", user.getCertName(), typed -> {
                    if (typed == null || typed.isEmpty()) {
                        return null;
                    }
                    try {
                        return new Intent().putExtra("result",
                                new JSONObject().put("cardId", user.getUserId()).put("name", typed).toString());
                    } catch (JSONException e) {
                        return null;
                    }
                });
    }
}
