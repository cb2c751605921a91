package standin;

import android.app.Activity;
import android.content.Intent;

import static standin.StandInActivity.params;

/**
 * Stand-in of the card reader, which this program does not hold (toon://TcreaderProvider): opens
 * the stand-in screen; the text typed there returns to the caller's request code as "result".
 */
public class TcreaderProvider {

    public void openVcardReader(Activity activity, Integer requestCode, Object feedId) {
        StandInActivity.open(activity, "TcreaderProvider", requestCode, params("requestCode", requestCode,
                "feedId", feedId), "result", feedId == null ? "" : String.valueOf(feedId), typed -> new Intent().putExtra("result", typed));
    }
}
