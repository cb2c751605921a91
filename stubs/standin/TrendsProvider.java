package standin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import static standin.StandInActivity.params;

/**
 * Stand-in of the trends (rich text) module, which this program does not hold
 * (toon://trendsProvider): the detail and the editor open the stand-in screen; the text typed
 * there returns to the caller's request code as "result".
 */
public class TrendsProvider {

    public void openRichDetailActivity(Activity activity, Integer requestCode, Object feedId) {
        StandInActivity.open(activity, "trendsProvider", requestCode, params("requestCode", requestCode,
                "feedId", feedId), "result", "", TrendsProvider::result);
    }

    public void openRichEditActivity(Activity activity, Integer requestCode) {
        StandInActivity.open(activity, "trendsProvider", requestCode, params("requestCode", requestCode),
                "text", "", TrendsProvider::result);
    }

    private static Intent result(String typed) {
        return TextUtils.isEmpty(typed) ? null : new Intent().putExtra("result", typed);
    }
}
