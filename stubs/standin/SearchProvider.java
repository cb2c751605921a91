package standin;

import android.app.Activity;
import android.content.Intent;

import static standin.StandInActivity.params;

/**
 * Stand-in of the voice-search window, which this program does not hold (toon://searchProvider):
 * the stand-in screen takes the words as typed and returns them to the caller's request code as
 * "search_key_word".
 */
public class SearchProvider {

    public void showXunFeiWindow(Activity activity, String scene, String feedId, Integer requestCode) {
        StandInActivity.open(activity, "searchProvider", requestCode, params("scene", scene, "feedId", feedId),
                "words", "", typed -> typed == null || typed.isEmpty() ? null
                        : new Intent().putExtra("search_key_word", typed));
    }
}
