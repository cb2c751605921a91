/*
 * Drives the riding tab against the backend. Each test sets pay channel states through the pay
 * notice endpoint, opens the tab, and pumps the main looper until a view or QR code appears. It
 * then checks the result, sometimes by posting the decoded code to the gate endpoint. Smaller
 * tests cover the channel dialog, callbacks through a recording proxy, session expiry,
 * BaseConfigHelper.clear, the overlay permission check and the request body converter.
 */
package com.braberen.yctridingsdk.view;

import android.Manifest;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braberen.yctridingsdk.AccountManger;
import com.braberen.yctridingsdk.BaseConfigHelper;
import com.braberen.yctridingsdk.R;
import com.braberen.yctridingsdk.RidingApi;
import com.braberen.yctridingsdk.RidingTestBase;
import com.braberen.yctridingsdk.YCTRIdingCallback;
import com.braberen.yctridingsdk.bean.CheckSmsCodeReq;
import com.braberen.yctridingsdk.bean.base.BaseResponseEntity;
import com.braberen.yctridingsdk.bean.base.IBasePostEntity;
import com.braberen.yctridingsdk.util.YctPermissionUtil;
import com.braberen.yctridingsdk.util.http.retrofit.ConvertRequestBody;
import com.braberen.yctridingsdk.util.http.retrofit.HttpHelper;
import com.braberen.yctridingsdk.util.http.retrofit.PostParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okio.Buffer;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class QRCodeFragmentTest extends RidingTestBase {

    @Test
    public void signsInAndShowsTheServersCode() throws Exception {
        channel("WXIN", "1");
        QRCodeFragment tab = startTab(true);
        waitFor(() -> qrText(tab) != null);
        // With only WXIN signed, the code must start with "YCT" plus the user id, and the label
        // must be WXIN's display name.
        assertTrue(qrText(tab).startsWith("YCT" + user.userId));
        assertEquals("微信支付", ((TextView) tab.getView().findViewById(R.id.pay_method_name)).getText().toString());
    }

    @Test
    public void offlineShowsALocallyBuiltCodeTheGateAccepts() throws Exception {
        channel("JPAY", "1");
        QRCodeFragment tab = startTab(false);
        waitFor(() -> qrText(tab) != null);
        String code = qrText(tab);
        // Offline, the code is expected to start with "KT" rather than the online "YCT".
        assertTrue(code, code.startsWith("KT"));
        // The time offset is learnt after login; the next code carries the server's time.
        Thread.sleep(1000);
        tab.refreshQR();
        waitFor(() -> !code.equals(qrText(tab)) && qrText(tab) != null);
        // The ride is 200 with no ticket fee; the gate answering pay_sts 5 is taken as acceptance.
        String ride = ride(qrText(tab), 200, 0);
        assertTrue(ride, ride.contains("\"pay_sts\":5"));
    }

    @Test
    public void eachChannelStateShowsItsView() throws Exception {
        // States build up across the steps, and closeScreens between them leaves only one tab
        // alive at a time. For example, turning WXIN off after both channels were signed leaves
        // JPAY alone signed, which shows the help view.
        QRCodeFragment none = startTab(true);
        waitFor(() -> shown(none, R.id.not_open_layout));
        closeScreens();
        channel("WXIN", "1");
        channel("JPAY", "1");
        channel("WXIN", "0");
        QRCodeFragment help = startTab(true);
        waitFor(() -> shown(help, R.id.help_change_layout));
        closeScreens();
        channel("JPAY", "0");
        channel("WXIN", "1");
        wxState("BLOCKED");
        // With JPAY off and WXIN signed but BLOCKED, the lock view shows. Moving the same account
        // to OVERDUE then shows the debt view and hides the QR layout.
        QRCodeFragment lock = startTab(true);
        waitFor(() -> shown(lock, R.id.wx_lock_layout));
        closeScreens();
        wxState("OVERDUE");
        QRCodeFragment debt = startTab(true);
        waitFor(() -> shown(debt, R.id.wx_debt_layout));
        assertTrue(!shown(debt, R.id.qr_layout));
    }

    @Test
    public void theChannelDialogSwitchesTheDefault() throws Exception {
        channel("WXIN", "1");
        channel("JPAY", "1");
        QRCodeFragment tab = startTab(true);
        waitFor(() -> qrText(tab) != null);
        tab.getView().findViewById(R.id.pay_method_layout).performClick();
        LinearLayout rows = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.content_layout);
        // Every channel (Alipay not opened), then the fixed wallet row.
        assertEquals(4, rows.getChildCount());
        // Row 1 is the JPAY row. Clicking it must change both the tab's label and the channel code
        // AccountManger stores.
        assertEquals("京东支付", ((TextView) rows.getChildAt(1).findViewById(R.id.pay_method_name)).getText().toString());
        rows.getChildAt(1).performClick();
        waitFor(() -> "京东支付".equals(((TextView) tab.getView().findViewById(R.id.pay_method_name)).getText().toString()));
        assertEquals("JPAY", AccountManger.newInstance(RuntimeEnvironment.getApplication()).getWHChannelCode());
        // The server now charges rides to JD: WeChat's freeze no longer stops them.
        wxState("BLOCKED");
        // waitFor keeps the looper running until a code is shown, and the gate must accept that
        // code despite the WXIN block.
        waitFor(() -> qrText(tab) != null);
        assertTrue(ride(qrText(tab), 200, 0).contains("\"pay_sts\":5"));
    }

    @Test
    public void aRecordedRideOpensThePaymentSuccessScreen() throws Exception {
        channel("WXIN", "1");
        QRCodeFragment tab = startTab(true);
        waitFor(() -> qrText(tab) != null);
        ride(qrText(tab), 300, 100);
        Intent started = waitForStart(tab.getActivity(), QRPaySucceedActivity.class);
        // The success screen is started from the captured intent, so its extras are the ones the
        // tab set.
        QRPaySucceedActivity succeed = start(Robolectric.buildActivity(QRPaySucceedActivity.class, started));
        // Fees are in cents: a 300 total less a 100 ticket fee gives a ￥2.00 payment, and the 100
        // shows as a ￥1.00 deduction.
        assertEquals("￥2.00", ((TextView) succeed.findViewById(R.id.pay_money)).getText().toString());
        assertEquals("抵扣 ￥1.00", ((TextView) succeed.findViewById(R.id.deduction_money)).getText().toString());
    }

    @Test
    public void theServiceButtonsReachTheAppsCallbacks() throws Exception {
        QRCodeFragment tab = startTab(true);
        List<String> calls = callbacks(tab);
        for (int id : new int[]{R.id.all_serve_btn, R.id.line_btn, R.id.riding_card}) {
            tab.getView().findViewById(id).performClick();
            // Clicks are spaced 600 ms apart in real time, and the recorded calls are read only
            // afterwards, in click order.
            Thread.sleep(600);
        }
        assertEquals(Arrays.asList("onClickAllServe", "onClickQueryLine", "onClickPhoneCard"), calls);
    }

    @Test
    public void anExpiredSessionLogsOut() throws Exception {
        QRCodeFragment tab = startTab(true);
        List<String> calls = callbacks(tab);
        waitFor(() -> shown(tab, R.id.not_open_layout));
        // Signing in to the app again ends the SDK's session; the next channel poll hears it.
        server.users.signIn(user.phone);
        waitFor(() -> calls.contains("onYCTLogout"));
        // After the logout callback, the tab is expected to show its timeout view.
        assertTrue(shown(tab, R.id.http_timeout));
    }

    @Test
    public void clearRemovesAKeyPutAgainAfterAnEarlierClear() {
        BaseConfigHelper config = new BaseConfigHelper(RuntimeEnvironment.getApplication());
        config.put("city", "gz");
        config.clear();
        config.put("city", "sz");
        // The second clear must remove the key put after the first one; a missing key reads as an
        // empty string.
        config.clear();
        assertEquals("", config.get("city"));
    }

    @Test
    public void anOverlayAllowedInSettingsCountsAsGranted() {
        // The permission is not allowed by default; only the Settings overlay flag changes the
        // answer.
        assertFalse(YctPermissionUtil.hasPermission(RuntimeEnvironment.getApplication(), Manifest.permission.SYSTEM_ALERT_WINDOW));
        ShadowSettings.setCanDrawOverlays(true);
        assertTrue(YctPermissionUtil.hasPermission(RuntimeEnvironment.getApplication(), Manifest.permission.SYSTEM_ALERT_WINDOW));
    }

    /** A request that leaves its service to the method's annotation. */
    static class ServiceFromMethod implements IBasePostEntity {
        /**
         * service is left null, so the converter must take it from the method's annotations.
         */
        @PostParam("service")
        String service;
        @PostParam("phone")
        String phone = "13800000000";
    }

    interface ListApi {
        @POST("/yctpay/app/ext")
        Observable<BaseResponseEntity> send(@Body List<String> body);
    }

    @Test
    public void aRequestTakesItsServiceFromTheMethodAndAListBodyGoesToGson() throws Exception {
        ConvertRequestBody body = new ConvertRequestBody(new ServiceFromMethod(),
                RidingApi.class.getMethod("checkSmsCode", CheckSmsCodeReq.class).getAnnotations());
        Buffer sent = new Buffer();
        body.writeTo(sent);
        // The body is Base64 text, and the MIME decoder also accepts line breaks. The decoded JSON
        // must carry checkSmsCode's service name and a sign field.
        String json = new String(Base64.getMimeDecoder().decode(sent.readUtf8()), StandardCharsets.UTF_8);
        assertTrue(json, json.contains("\"service\":\"yctb.sms.check\"") && json.contains("\"sign\""));
        // Only checks that getApi builds a service whose List-body call returns a non-null
        // Observable.
        assertNotNull(HttpHelper.getInstance().getApi(ListApi.class).send(Arrays.asList("a")));
    }

    private static List<String> callbacks(QRCodeFragment tab) {
        List<String> calls = new CopyOnWriteArrayList<>();
        // Every callback method is recorded by name and answered with null. The list copies on
        // write, so the test thread can read it while callbacks append from another thread.
        tab.setYCTRIdingCallback((YCTRIdingCallback) Proxy.newProxyInstance(YCTRIdingCallback.class.getClassLoader(),
                new Class[]{YCTRIdingCallback.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                }));
        return calls;
    }
}
