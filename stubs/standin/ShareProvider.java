package standin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import static standin.StandInActivity.params;

/**
 * Stand-in of the share module, which this program does not hold (toon://shareProvider): the
 * share panel opens the stand-in screen with the share bean; a share flow's result answers
 * whether it succeeded (RESULT_OK).
 */
public class ShareProvider {

    public void openSharePanel(Activity activity, Object bean) {
        StandInActivity.open(activity, "shareProvider", null, params("bean", bean), null, null, null);
    }

    public Boolean shareResult(Context context, Integer requestCode, Integer resultCode, Intent data) {
        return resultCode != null && resultCode == Activity.RESULT_OK;
    }
}
