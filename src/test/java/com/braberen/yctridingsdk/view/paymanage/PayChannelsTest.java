/*
 * Robolectric tests of the screens for paying without a password: a list of pay channels split
 * into signed and unsigned groups, and a detail screen that opens or closes signing for one
 * channel. Each test marks channels as signed on the backend through channel(code, "1") and signs
 * the SDK in with sdkLogin. It then opens the list through the router and opens a detail screen by
 * clicking a list row. Each screen is built from the intent its caller started, which waitForStart
 * hands back. A screen's result reaches its caller only when the test passes it to receiveResult
 * on the caller's shadow.
 */
package com.braberen.yctridingsdk.view.paymanage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.braberen.yctridingsdk.AccountManger;
import com.braberen.yctridingsdk.R;
import com.braberen.yctridingsdk.RidingApi;
import com.braberen.yctridingsdk.RidingTestBase;
import com.braberen.yctridingsdk.bean.AccountLogReq;
import com.braberen.yctridingsdk.util.UserSignInInfoUtils;
import com.braberen.yctridingsdk.util.http.retrofit.HttpHelper;
import com.braberen.yctridingsdk.util.rsa.RSAUtil;
import com.braberen.yctridingsdk.util.rxbus.RxBus;
import com.braberen.yctridingsdk.util.rxbus.RxEvents;
import com.solbeto.router.AndroidRouter;
import org.robolectric.shadows.ShadowLooper;
import rx.Subscription;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.Collections;
import java.util.Map;

import backend.Users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PayChannelsTest extends RidingTestBase {

    /** The SDK's sign-in (yctb.plus.token.verify) with the app user's token, as the riding tab does it. */
    public static void sdkLogin(Users.User user) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A new RSA key pair is made for each sign-in. The public half goes out in the request,
        // and the private half goes to reset along with the response, so both must come from the
        // same keys map.
        Map<String, Object> keys = RSAUtil.initKey();
        AccountLogReq req = new AccountLogReq(app);
        req.setToken(user.token);
        req.setUserpk(RSAUtil.getPublicKey(keys));
        // toBlocking().first() makes the call on the calling thread and takes the first response.
        // An error from the call surfaces as an exception thrown out of sdkLogin.
        new UserSignInInfoUtils(app).reset(HttpHelper.getInstance().getApi(RidingApi.class).getUseInfo(req)
                .toBlocking().first(), RSAUtil.getPrivateKey(keys));
    }

    private static String text(View v, int id) {
        // The cast is unchecked, so id must name a TextView inside v.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private View row(NoPayPswListActivity list, int i) throws Exception {
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_list);
        // A view holder stays null until the RecyclerView has bound position i, hence the wait.
        // The lookup is repeated afterwards because the lambda cannot hand its result back.
        waitFor(() -> rv.findViewHolderForAdapterPosition(i) != null);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private NoPayPswListActivity openList() throws Exception {
        Activity host = start(Robolectric.buildActivity(AppCompatActivity.class));
        // The list is reached the way the app reaches it: the pay setting route runs from a plain
        // host activity passed under the key "activity", and the intent the host then starts
        // builds NoPayPswListActivity.
        AndroidRouter.open("toon://paymanager/paysetting", Collections.singletonMap("activity", host)).call();
        return start(Robolectric.buildActivity(NoPayPswListActivity.class, waitForStart(host, NoPayPswListActivity.class)));
    }

    private NoPayPswDetailActivity openDetail(NoPayPswListActivity list, int i) throws Exception {
        row(list, i).performClick();
        // The detail screen is built from the intent that clicking row i started, so it carries
        // whatever that row put into the intent.
        return start(Robolectric.buildActivity(NoPayPswDetailActivity.class, waitForStart(list, NoPayPswDetailActivity.class)));
    }

    @Test
    public void theListShowsSignedThenUnsignedChannelsAndRefreshesOnPull() throws Exception {
        // Only JPAY is signed before sign-in, so row 0 heads the signed group (已签约的服务) and row 1
        // heads the unsigned group (未签约的服务) with WeChat Pay.
        channel("JPAY", "1");
        sdkLogin(user);
        NoPayPswListActivity list = openList();
        // Waiting on row 1's title ensures at least two rows are bound before any header text is
        // read.
        waitFor(() -> text(row(list, 1), R.id.title_text).equals("微信支付"));
        assertEquals("已签约的服务", text(row(list, 0), R.id.type_text));
        assertEquals("京东支付", text(row(list, 0), R.id.title_text));
        assertEquals("未签约的服务", text(row(list, 1), R.id.type_text));
        // Pulling down re-queries: WeChat was signed meanwhile.
        channel("WXIN", "1");
        pull(list);
        // After the refresh WeChat Pay is in the signed group too. Its row no longer starts a
        // group, so its type_text header is hidden.
        waitFor(() -> row(list, 1).findViewById(R.id.type_text).getVisibility() == View.GONE);
        list.finish();
        // finish() leaves the channels in the result intent as a parcelable list, and three of
        // them are expected here.
        assertEquals(3, shadowOf(list).getResultIntent().getParcelableArrayListExtra("channels").size());
    }

    /** Pulls the screen's list down: its refresh listener runs while the spinner shows. */
    private static SwipeRefreshLayout pull(Activity screen) throws Exception {
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) screen.findViewById(R.id.refresh_layout);
        // SwipeRefreshLayout has no public way to fire its listener, so the private mListener
        // field is read by reflection. If that field is not present, getDeclaredField throws
        // NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is switched on before the listener runs. Callers can then wait for
        // isRefreshing() to turn false as the sign that the reload ended.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        return refresh;
    }

    @Test
    public void theDetailOpenedWithoutAChannelLoadsAndRefreshesOnPull() throws Exception {
        sdkLogin(user);
        // The fragment's starter passes no channel.
        NoPayPswDetailActivity detail = start(Robolectric.buildActivity(NoPayPswDetailActivity.class));
        // The pull reloads the detail even though it has no channel. The spinner stopping shows
        // that the reload finished.
        SwipeRefreshLayout refresh = pull(detail);
        waitFor(() -> !refresh.isRefreshing());
        detail.findViewById(R.id.sure_btn).performClick();
        Thread.sleep(500);
        detail.findViewById(R.id.back_layout).performClick();
        assertTrue(detail.isFinishing());
    }

    /** Opens the row's channel: the signing goes to its pay service, which signs nothing here. */
    private NoPayPswDetailActivity handOff(NoPayPswListActivity list, int i) throws Exception {
        NoPayPswDetailActivity detail = openDetail(list, i);
        // 开通免密支付 (turn on password-free pay) on the button means the detail has loaded an unsigned
        // channel.
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.sure_btn).equals("开通免密支付"));
        AtomicBoolean handedOff = new AtomicBoolean();
        // sure_btn counts as having handed off once a ChangeNoPswPayEvent is posted on RxBus. The
        // subscription is dropped right after, so later events cannot reach this flag.
        Subscription s = RxBus.getInstance().toObservable(RxEvents.ChangeNoPswPayEvent.class).subscribe(e -> handedOff.set(true));
        detail.findViewById(R.id.sure_btn).performClick();
        waitFor(handedOff::get);
        s.unsubscribe();
        // Pausing and resuming the newest activity controller plays the return from the pay
        // service. Idling the main looper lets that return be handled before the status is read.
        controllers.get(controllers.size() - 1).pause().resume();
        ShadowLooper.idleMainLooper();
        // The pay service signed nothing, so the status still reads 未开通 (not opened).
        assertEquals("未开通", text(detail.getWindow().getDecorView(), R.id.status_text));
        return detail;
    }

    @Test
    public void openingHandsOffAndAConfirmedSigningShowsItOpened() throws Exception {
        sdkLogin(user);
        NoPayPswListActivity list = openList();
        // With nothing signed, the rows are WeChat Pay, JPAY and Alipay, at positions 0, 1 and 2.
        waitFor(() -> text(row(list, 1), R.id.title_text).equals("京东支付"));
        // No WeChat app here: its request fails.
        handOff(list, 0).finish();
        Thread.sleep(500);
        // Alipay: its signing page opens in the system's viewer.
        handOff(list, 2).finish();
        // The Alipay signing page is started on the application, so its intent is read from the
        // application's shadow rather than from an activity's.
        Intent alipay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, alipay.getAction());
        assertTrue(alipay.getDataString().startsWith("https://apay.pay.example/sign?sign_no="));
        NoPayPswDetailActivity detail = handOff(list, 1);
        // JPAY is marked signed only after its hand-off, as the pay service confirming it. The
        // next resume reloads the detail, which turns to 已开通 (opened) with the button 关闭服务 (close
        // service).
        channel("JPAY", "1");
        controllers.get(controllers.size() - 1).pause().resume();
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.status_text).equals("已开通"));
        assertEquals("关闭服务", text(detail.getWindow().getDecorView(), R.id.sure_btn));
    }

    @Test
    public void closingTheDefaultChannelClosesItAndFallsBackToTheWallet() throws Exception {
        channel("JPAY", "1");
        sdkLogin(user);
        // JPAY is made the default channel, so closing it must also move the default, which ends
        // up as YCTB.
        AccountManger.newInstance(RuntimeEnvironment.getApplication()).setWHChannelCode("JPAY");
        NoPayPswListActivity list = openList();
        waitFor(() -> text(row(list, 0), R.id.title_text).equals("京东支付"));
        NoPayPswDetailActivity detail = openDetail(list, 0);
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.status_text).equals("已开通"));
        // On a signed channel, sure_btn closes the service.
        detail.findViewById(R.id.sure_btn).performClick();
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.status_text).equals("未开通"));
        assertEquals("YCTB", AccountManger.newInstance(RuntimeEnvironment.getApplication()).getWHChannelCode());
        // The list takes the closed channel back and the server has it closed too.
        detail.finish();
        // The detail's result intent is handed to the list as if the list had started the detail
        // for a result. The list then shows JPAY under the unsigned header, and row 1 joins that
        // group without a header of its own.
        shadowOf(list).receiveResult(new Intent(list, NoPayPswDetailActivity.class), Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        waitFor(() -> text(row(list, 0), R.id.type_text).equals("未签约的服务") && row(list, 1).findViewById(R.id.type_text).getVisibility() == View.GONE);
    }
}
