package standin;

import android.app.Activity;
import android.content.Intent;

import static standin.StandInActivity.params;

/**
 * Stand-in of the friends module, which this program does not hold (toon://contactProvider):
 * choosing friends opens the stand-in screen; the text typed there returns to the caller's
 * request code as "result".
 */
public class ContactProvider {

    public void openContactSelectFriendByCardNo(Activity activity, Integer requestCode, Object cardNo) {
        StandInActivity.open(activity, "contactProvider", requestCode, params("requestCode", requestCode,
                "cardNo", cardNo), "result", "", typed -> new Intent().putExtra("result", typed));
    }
}
