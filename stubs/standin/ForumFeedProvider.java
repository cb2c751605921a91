package standin;

import android.app.Activity;

import static standin.StandInActivity.params;

/**
 * Stand-in of the forum feed module, which this program does not hold (toon://forumFeedProvider):
 * a group's related page opens the stand-in screen.
 */
public class ForumFeedProvider {

    public void toForumRelationActivity(Activity activity, Object pageIndex, Object visitFeedId) {
        StandInActivity.open(activity, "forumFeedProvider", null, params("pageIndex", pageIndex,
                "visitFeedId", visitFeedId), null, null, null);
    }
}
