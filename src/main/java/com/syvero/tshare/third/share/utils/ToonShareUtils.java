/*
 * Builds the catalogue of share targets for the share UI. Each entry pairs a share type string, a
 * title and an icon drawable, and is stored in a map under that same type string.
 */
package com.syvero.tshare.third.share.utils;

import android.content.Context;
import android.content.res.Resources;

import com.syvero.tshare.R;
import com.syvero.tshare.third.share.bean.ShareShowUIBean;

import java.util.HashMap;

public class ToonShareUtils {

    /**
     * Returns a new map with 13 entries on each call. Each key equals its bean's share type, so a
     * lookup by type finds the matching bean; keep the two in step when adding a target.
     */
    public HashMap<String, ShareShowUIBean> makeLocalData(Context context) {
        Resources resources = context.getResources();
        // A missing Resources yields null rather than an empty map, so callers must check for
        // null.
        if (resources == null) {
            return null;
        }
        // Every put below uses a distinct key, so no entry overwrites another.
        HashMap<String, ShareShowUIBean> map = new HashMap<>();
        // The first eight entries take their titles from string resources, so those titles follow
        // the app's locale.
        ShareShowUIBean shareQQ = new ShareShowUIBean();
        shareQQ.setShareType("shareQQ");
        shareQQ.setShareTitle(resources.getString(R.string.share_qq));
        shareQQ.setShareImageId(R.drawable.icon_toon_share_qq);
        map.put("shareQQ", shareQQ);

        ShareShowUIBean shareQQSpace = new ShareShowUIBean();
        shareQQSpace.setShareType("shareQQSpace");
        shareQQSpace.setShareTitle(resources.getString(R.string.share_qq_space));
        shareQQSpace.setShareImageId(R.drawable.icon_toon_share_qqqzone);
        map.put("shareQQSpace", shareQQSpace);

        ShareShowUIBean shareWeChat = new ShareShowUIBean();
        shareWeChat.setShareType("shareWeChat");
        shareWeChat.setShareTitle(resources.getString(R.string.share_we_chat));
        shareWeChat.setShareImageId(R.drawable.icon_toon_share_wechat);
        map.put("shareWeChat", shareWeChat);

        ShareShowUIBean shareWeChatCircle = new ShareShowUIBean();
        shareWeChatCircle.setShareType("shareWeChatCircle");
        shareWeChatCircle.setShareTitle(resources.getString(R.string.share_we_chat_circle));
        shareWeChatCircle.setShareImageId(R.drawable.icon_toon_share_wechat_circle);
        map.put("shareWeChatCircle", shareWeChatCircle);

        ShareShowUIBean shareWeiboNewsFeed = new ShareShowUIBean();
        // The key and type used here are shareWeiBo, whatever the variable is called.
        shareWeiboNewsFeed.setShareType("shareWeiBo");
        shareWeiboNewsFeed.setShareTitle(resources.getString(R.string.share_wei_bo));
        shareWeiboNewsFeed.setShareImageId(R.drawable.icon_toon_share_sina);
        map.put("shareWeiBo", shareWeiboNewsFeed);

        ShareShowUIBean shareMessage = new ShareShowUIBean();
        shareMessage.setShareType("shareMessage");
        shareMessage.setShareTitle(resources.getString(R.string.share_message));
        shareMessage.setShareImageId(R.drawable.icon_toon_share_message);
        map.put("shareMessage", shareMessage);

        ShareShowUIBean shareRefresh = new ShareShowUIBean();
        shareRefresh.setShareType("shareRefresh");
        shareRefresh.setShareTitle(resources.getString(R.string.share_refresh));
        shareRefresh.setShareImageId(R.drawable.icon_toon_share_refresh);
        map.put("shareRefresh", shareRefresh);

        ShareShowUIBean shareToonContact = new ShareShowUIBean();
        shareToonContact.setShareType("shareToonContact");
        shareToonContact.setShareTitle(resources.getString(R.string.share_contact));
        // The contact entry and the friends entry below share this icon; only their title and type
        // tell them apart.
        shareToonContact.setShareImageId(R.drawable.icon_toon_share_toon);
        map.put("shareToonContact", shareToonContact);

        ShareShowUIBean shareToonFriends = new ShareShowUIBean();
        shareToonFriends.setShareType("shareToon");
        // From here on, titles are fixed Chinese strings rather than resources, so they do not
        // change with locale.
        shareToonFriends.setShareTitle("好友");
        shareToonFriends.setShareImageId(R.drawable.icon_toon_share_toon);
        map.put("shareToon", shareToonFriends);

        ShareShowUIBean shareToonFeeds = new ShareShowUIBean();
        shareToonFeeds.setShareType("shareToonCircle");
        shareToonFeeds.setShareTitle("动态");
        shareToonFeeds.setShareImageId(R.drawable.icon_toon_share_toon_circle);
        map.put("shareToonCircle", shareToonFeeds);

        ShareShowUIBean shareToonForum = new ShareShowUIBean();
        shareToonForum.setShareType("shareToonForum");
        shareToonForum.setShareTitle("小组");
        shareToonForum.setShareImageId(R.drawable.icon_toon_share_toon_forum);
        map.put("shareToonForum", shareToonForum);

        ShareShowUIBean shareCopy = new ShareShowUIBean();
        shareCopy.setShareType("shareCopy");
        shareCopy.setShareTitle("复制链接");
        shareCopy.setShareImageId(R.drawable.icon_toon_share_copy);
        map.put("shareCopy", shareCopy);

        ShareShowUIBean shareCollection = new ShareShowUIBean();
        shareCollection.setShareType("shareCollect");
        shareCollection.setShareTitle("收藏");
        shareCollection.setShareImageId(R.drawable.icon_toon_share_collect);
        map.put("shareCollect", shareCollection);


        // As a HashMap, the result has no defined iteration order, so a caller needing a fixed
        // display order cannot rely on iterating it.
        return map;
    }
}
