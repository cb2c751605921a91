package standin;

import android.content.Context;

import com.solbeto.router.VPromise;

/**
 * Stand-in of the voice-to-words module, which this program does not hold
 * (toon://tooSearchProvider): the stand-in screen takes the words as typed and resolves the route
 * with them; Cancel rejects it.
 */
public class TooSearchProvider {

    public void getWordByXunFei(Context activity, final VPromise promise) {
        StandInActivity.open(activity, "tooSearchProvider", null, StandInActivity.params(), "words", "", typed -> {
            if (typed == null) {
                promise.reject(new Exception("voice input cancelled"));
            } else {
                promise.resolve(typed);
            }
            return null;
        });
    }
}
