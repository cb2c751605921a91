package standin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.toongine.nativeapi.router.bean.CreateGroupOutput;

import static standin.StandInActivity.params;

/**
 * Stand-in of the forum (group) module, which this program does not hold (toon://forumProvider):
 * creating a group and its settings open the stand-in screen; OK returns to the caller's request
 * code "feedId" (the group typed there, or the group set) with "create_group_result_for_h5", a
 * CreateGroupOutput of that feedId and status code 0.
 */
public class ForumProvider {

    public void openCreateForumActivityFromH5(Activity activity, Integer requestCode, Object createFeedId) {
        StandInActivity.open(activity, "forumProvider", requestCode, params("requestCode", requestCode,
                "createFeedId", createFeedId), "new group feedId", "", typed -> group(typed));
    }

    public void openGroupSettingForH5(Activity activity, Integer requestCode, final Object feedId) {
        StandInActivity.open(activity, "forumProvider", requestCode, params("requestCode", requestCode,
                "feedId", feedId), null, null, typed -> group(typed == null ? null : feedId));
    }

    private static Intent group(Object group) {
        String feedId = group == null ? null : String.valueOf(group);
        if (TextUtils.isEmpty(feedId)) {
            return null;
        }
        CreateGroupOutput output = new CreateGroupOutput();
        output.setFeedId(feedId);
        output.setStatusCode(0);
        return new Intent().putExtra("feedId", feedId).putExtra("create_group_result_for_h5", output);
    }
}
