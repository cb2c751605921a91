/*
 * Checks that makeLocalData returns 13 share entries, each keyed by its own share type and
 * pointing at a drawable that resolves, and spot-checks two titles.
 */
package com.syvero.tshare;

import static org.junit.Assert.assertEquals;

import com.syvero.tshare.third.share.bean.ShareShowUIBean;
import com.syvero.tshare.third.share.utils.ToonShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ToonShareUtilsTest {

    @Test
    public void makeLocalDataKeysEachShareByItsType() {
        Map<String, ShareShowUIBean> map = new ToonShareUtils().makeLocalData(RuntimeEnvironment.getApplication());
        assertEquals(13, map.size());
        for (Map.Entry<String, ShareShowUIBean> entry : map.entrySet()) {
            assertEquals(entry.getKey(), entry.getValue().getShareType());
            // Fails the test by throwing if an entry's image id names no drawable.
            RuntimeEnvironment.getApplication().getResources().getDrawable(entry.getValue().getShareImageId(), null);
        }
        assertEquals("朋友圈", map.get("shareWeChatCircle").getShareTitle());
        assertEquals("好友", map.get("shareToon").getShareTitle());
    }
}
