package standin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.welreren.tuser.common.utils.UserSharedPreferenceUtils;

import static standin.StandInActivity.params;

/**
 * Stand-in of the chat module, which this program does not hold (toon://messageProvider): chats
 * open the stand-in screen; creating a group chat returns the group typed there as "talker" with
 * the caller's "myFeedId" (else the signed-in user's id) to the caller's request code; joining one
 * returns the typed text as "result".
 */
public class MessageProvider {

    public void openSingleChatActivityById(Activity activity, Object feedId, Object myFeedId) {
        StandInActivity.open(activity, "messageProvider", null, params("feedId", feedId, "myFeedId", myFeedId),
                null, null, null);
    }

    public void openGroupChatActivityByNo(Activity activity, Object groupNo, Object myFeedId) {
        StandInActivity.open(activity, "messageProvider", null, params("groupNo", groupNo, "myFeedId", myFeedId),
                null, null, null);
    }

    public void createGroupChat(Activity activity, Integer requestCode, Object myFeedId) {
        final String me = myFeedId == null || TextUtils.isEmpty(String.valueOf(myFeedId))
                ? UserSharedPreferenceUtils.getInstance().getUserId() : String.valueOf(myFeedId);
        StandInActivity.open(activity, "messageProvider", requestCode, params("requestCode", requestCode,
                "myFeedId", myFeedId), "group chat", "", typed -> TextUtils.isEmpty(typed) ? null
                : new Intent().putExtra("talker", typed).putExtra("myFeedId", me));
    }

    public void joinGroupChat(Activity activity, Integer requestCode, Object groupNo) {
        StandInActivity.open(activity, "messageProvider", requestCode, params("requestCode", requestCode,
                "groupNo", groupNo), "result", groupNo == null ? "" : String.valueOf(groupNo), typed -> new Intent().putExtra("result", typed));
    }
}
