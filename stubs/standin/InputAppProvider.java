package standin;

import android.app.Activity;
import android.content.Intent;

import com.solbeto.router.VPromise;
import com.welreren.tuser.common.utils.UserSharedPreferenceUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static standin.StandInActivity.params;

/**
 * Stand-in of the tmail input module, which this program does not hold (toon://inputapp): a
 * request answers the message it would send, made from its input; choosing a file opens the
 * stand-in screen and returns the typed paths (comma-separated, relative ones under the app's
 * files dir) to the request code given as "resultCode" as "CHOOSE_FILE_RESULT"
 * {"values":[{"localPath"}]}; uploading an avatar takes the typed picture path and resolves
 * {userId, avatar}.
 */
public class InputAppProvider {

    public String request(String myTmail, String talkerTmail, Object contentType, String content) throws JSONException {
        return new JSONObject(message(myTmail, talkerTmail, contentType, content)).toString();
    }

    public Map<String, Object> requestApplicationChannel(String myTmail, String talkerTmail, Object contentType,
                                                         String content) {
        Map<String, Object> message = message(myTmail, talkerTmail, contentType, content);
        message.put("channel", 1);
        return message;
    }

    private static Map<String, Object> message(String myTmail, String talkerTmail, Object contentType, String content) {
        Map<String, Object> message = new HashMap<>();
        message.put("from", myTmail);
        message.put("to", talkerTmail);
        message.put("contentType", contentType);
        message.put("content", content);
        message.put("timestamp", System.currentTimeMillis());
        return message;
    }

    public void chooseFile(final Activity activity, Integer resultCode) {
        StandInActivity.open(activity, "inputapp", resultCode, params("resultCode", resultCode), "file paths", "",
                typed -> {
                    if (typed == null || typed.trim().isEmpty()) {
                        return null;
                    }
                    JSONArray values = new JSONArray();
                    try {
                        for (String path : typed.split(",")) {
                            File file = new File(path.trim());
                            if (!file.isAbsolute()) {
                                file = new File(activity.getFilesDir(), path.trim());
                            }
                            values.put(new JSONObject().put("localPath", file.getPath()));
                        }
                        return new Intent().putExtra("CHOOSE_FILE_RESULT",
                                new JSONObject().put("values", values).toString());
                    } catch (JSONException e) {
                        return null;
                    }
                });
    }

    public void uploadAvatar(Activity activity, final VPromise promise) {
        StandInActivity.open(activity, "inputapp", null, params(), "picture path", "", typed -> {
            try {
                if (typed == null || typed.isEmpty()) {
                    throw new Exception("no picture chosen");
                }
                promise.resolve(new JSONObject().put("userId", UserSharedPreferenceUtils.getInstance().getUserId())
                        .put("avatar", typed));
            } catch (Exception e) {
                promise.reject(e);
            }
            return null;
        });
    }
}
