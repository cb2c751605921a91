/*
 * Checks the advert on the pay-success screen. The backend is given an advert for column 1413 and
 * the screen is opened for a fee of 200. The test waits until the screen's web view loads the
 * image URL, then clicks the overlay view. It expects WebviewActivity to start with the advert's
 * link as its url extra.
 */
package com.braberen.yctridingsdk.view;

import android.content.Intent;
import android.webkit.WebView;

import com.braberen.yctridingsdk.R;
import com.braberen.yctridingsdk.RidingTestBase;
import com.braberen.yctridingsdk.view.webview.WebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OneAdvFragmentTest extends RidingTestBase {

    @Test
    public void theAdvertLoadsAndItsClickOpensItsLink() throws Exception {
        post("qrcode/advert/publish", "{\"column\":\"1413\",\"imgUrl\":\"" + server.url() + "adv/1413.png\",\"linkUrl\":\"https://ride.example/offer\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QRPaySucceedActivity.class).putExtra("totalFee", 200).putExtra("payFee", 200);
        QRPaySucceedActivity screen = start(Robolectric.buildActivity(QRPaySucceedActivity.class, intent));
        WebView web = (WebView) screen.findViewById(R.id.adv_webview);
        // The load follows a backend round trip, so the test polls rather than asserting once.
        waitFor(() -> (server.url() + "adv/1413.png").equals(shadowOf(web).getLastLoadedUrl()));
        screen.findViewById(R.id.adv_clickview).performClick();
        assertEquals("https://ride.example/offer", waitForStart(screen, WebviewActivity.class).getStringExtra("url"));
    }
}
