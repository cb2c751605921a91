/*
 * Robolectric tests of the wallet: the balance shown in the wallet and in two host tabs, recharges
 * through WeChat and Alipay, refunds, and the bill list. openAccount signs in and sets the pay
 * password 123456 directly at the backend, and deposit adds paid Alipay orders, so most tests
 * start from a known balance without driving the screens. Alipay.payer is where the app hands an
 * order to Alipay. Tests swap it for lambdas that count or pay, and unpaidAgain restores the
 * original after each test. Screens are built through next from the intents their callers started,
 * and results go back with receiveResult.
 */
package com.braberen.yctridingsdk.view.yctb;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.braberen.yctridingsdk.AccountManger;
import com.braberen.yctridingsdk.R;
import com.braberen.yctridingsdk.RidingTestBase;
import com.braberen.yctridingsdk.util.EncryptionPswByMd5Util;
import com.braberen.yctridingsdk.util.pay.alipay.Alipay;
import com.braberen.yctridingsdk.view.OneAdvFragment;
import com.braberen.yctridingsdk.view.paymanage.PayChannelsTest;
import com.braberen.yctridingsdk.view.safe.SafeActivity;
import com.jungly.gridpasswordview.GridPasswordView;
import com.syvero.customhomepage.commonlib.stepcounter.TodayStepService;
import com.syvero.customhomepage.view.CustomHomePageFragment;
import com.syvero.phoenix.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.welreren.tuser.common.utils.UserSharedPreferenceUtils;
import com.welreren.tuser.workbench.view.WorkBenchHomeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.PayManagePart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WalletTest extends RidingTestBase {

    /**
     * Captured for each test instance before any test swaps the payer, so it holds the payer the
     * class starts with.
     */
    private final Alipay.Payer unpaid = Alipay.payer;

    @After
    public void unpaidAgain() {
        Alipay.payer = unpaid;
    }

    private String session() {
        // The session id from the last sign-in. Every sdk call below needs it, so sdkLogin must
        // run first.
        return AccountManger.newInstance(RuntimeEnvironment.getApplication()).getSessionId();
    }

    /** Signs in to the SDK and opens the wallet with the pay password "123456". */
    private void openAccount() throws Exception {
        PayChannelsTest.sdkLogin(user);
        // Asks the backend to send an SMS code of type 2 to the user's phone, then reads that code
        // back from the outbox.
        sdk("yctpay/app/ext", session(), "{\"service\":\"yctb.sms.get\",\"phone\":\"" + user.phone + "\",\"type\":2}");
        String code = null;
        // The last outbox entry for the phone with type 2 wins, and code stays null if there is
        // none.
        for (String sms : PayManagePart.OUTBOX) {
            code = sms.startsWith(user.phone + " 2 ") ? sms.substring(sms.lastIndexOf(' ') + 1) : code;
        }
        // Type 0 with the verify code sets the password. It is sent as the MD5 helper's output
        // with newlines removed, the same form the refund call below sends.
        sdk("yctpay/server/useracct", session(), "{\"service\":\"yctpay.acct.paypass\",\"type\":0,\"verify_code\":\"" + code
                + "\",\"n_pay_pass\":\"" + new EncryptionPswByMd5Util().onEncryption("123456").replace("\n", "") + "\"}");
    }

    /** Alipay's part: the order string is paid and its server confirms it to the backend. */
    private static void alipayPays(String orderInfo) throws Exception {
        // The order must contain out_trade_no followed by total_amount with exactly two decimals.
        // The amount is rebuilt in fen, so "12.34" gives 12 * 100 + 34 = 1234.
        Matcher m = Pattern.compile("\"out_trade_no\":\"(\\d+)\",\"total_amount\":\"(\\d+)\\.(\\d\\d)\"").matcher(URLDecoder.decode(orderInfo, "UTF-8"));
        // A missing match fails here with a clear assertion instead of an IllegalStateException
        // from group().
        assertTrue(m.find());
        // trade_status SUCCESS is the confirmation that marks the order paid.
        post("yctpay/acct/pay/notify", "{\"out_trade_no\":\"" + m.group(1) + "\",\"total_fee\":" + (Integer.parseInt(m.group(2)) * 100
                + Integer.parseInt(m.group(3))) + ",\"trade_status\":\"SUCCESS\"}");
    }

    /** A deposit through Alipay, paid, straight at the backend. */
    private void deposit(int fee) throws Exception {
        // fee is in fen, so deposit(1234) shows as 12.34.
        String resp = sdk("yctpay/server/useracct", session(), "{\"service\":\"yctpay.acct.deposit.order.create\",\"pay_channel\":\"APAY\",\"pay_fee\":" + fee + "}");
        // The regex's leading .* is greedy, so the last pay_info value is taken; if there is no
        // match, replaceAll returns the whole response. The value is decoded here and again inside
        // alipayPays.
        alipayPays(URLDecoder.decode(resp.replaceAll(".*\"pay_info\":\"([^\"]*)\".*", "$1"), "UTF-8"));
    }

    /** The text of the SDK's last toast (YToast, a toast with its own view). */
    public static String toast() {
        // Throws NullPointerException when no toast has been shown, which is why one caller checks
        // getLatestToast() first.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.y_toast_textview)).getText().toString();
    }

    private static void click(View v) throws Exception {
        // Every click here waits 510 ms first, so two clicks are never closer together than that.
        Thread.sleep(510);
        v.performClick();
    }

    private static void clickInDialog(int id) throws Exception {
        // Clicks inside the dialog opened last, which must be the one holding id.
        click(ShadowDialog.getLatestDialog().findViewById(id));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theMyAndHomeTabsShowTheWalletBalance() throws Exception {
        openAccount();
        // 1234 fen appears on the my tab as 12.34.
        deposit(1234);
        // The host app's user store is filled with the same user before the my tab loads.
        UserSharedPreferenceUtils.getInstance().putUser(user.token, user.userId, user.phone, "86", user.personToken);
        WorkBenchHomeFragment my = new WorkBenchHomeFragment();
        start(Robolectric.buildActivity(AppCompatActivity.class)).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, my).commitNow();
        // The fragment's view and my_money may not exist yet, so the wait checks for null before
        // reading the text.
        waitFor(() -> my.getView().findViewById(com.welreren.tuser.R.id.my_money) != null
                && "12.34".equals(((TextView) my.getView().findViewById(com.welreren.tuser.R.id.my_money)).getText().toString()));
        // The home tab's riding item (乘车码, its first service) shows the same balance. The tab binds
        // the step service, as the phone would hand it over.
        Application app = RuntimeEnvironment.getApplication();
        // Binding TodayStepService then hands back the binder of a service Robolectric has set up.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TodayStepService.class),
                Robolectric.setupService(TodayStepService.class).onBind(null));
        CustomHomePageFragment home = new CustomHomePageFragment();
        start(Robolectric.buildActivity(AppCompatActivity.class)).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, home).commitNow();
        // The home tab's text reads 余额 12.34元 (balance 12.34 yuan).
        waitFor(() -> home.getView().findViewById(com.syvero.customhomepage.R.id.hp_tv_app_data) != null && "余额 12.34元".equals(
                ((TextView) home.getView().findViewById(com.syvero.customhomepage.R.id.hp_tv_app_data)).getText().toString()));
    }

    private YctbAcctActivity wallet(String balance) throws Exception {
        // A new wallet screen is opened, and the wait until it shows balance (for example ¥12.34)
        // means callers always get a loaded screen.
        YctbAcctActivity acct = start(Robolectric.buildActivity(YctbAcctActivity.class));
        waitFor(() -> text(acct, R.id.balance).equals(balance));
        return acct;
    }

    private <T extends android.support.v7.app.AppCompatActivity> T next(Activity from, Class<T> screen) throws Exception {
        // The screen is built from the intent that from started. The type parameter lets start
        // return it already typed.
        return start(Robolectric.buildActivity(screen, waitForStart(from, screen)));
    }

    /** The password dialog takes the pay password. */
    private static void typePassword() throws Exception {
        // The wait is for the pay password dialog in particular, not just any dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof YctPayPswInputDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((GridPasswordView) dialog.findViewById(R.id.dialog_yctpay_psw)).setText("123456");
        // Entering the whole password closes the dialog at once, which is checked right after
        // setText.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theBalanceShowsAndWithoutPayPasswordTheSafeScreenOpens() throws Exception {
        PayChannelsTest.sdkLogin(user);
        YctbAcctActivity acct = start(Robolectric.buildActivity(YctbAcctActivity.class));
        // Without a pay password, the wallet sends the user to SafeActivity with the toast 未设置支付密码
        // (no pay password set).
        waitForStart(acct, SafeActivity.class);
        assertEquals("未设置支付密码", toast());
        openAccount();
        deposit(1234);
        // Once the account is set up and 12.34 deposited, the refund button is enabled.
        assertTrue(wallet("¥12.34").findViewById(R.id.refund).isEnabled());
    }

    @Test
    public void aWeChatRechargeWaitsForWeChatsAnswerAndOneOverTheMaximumIsRefused() throws Exception {
        openAccount();
        YctbInOutActivity recharge = start(Robolectric.buildActivity(YctbInOutActivity.class));
        ((EditText) recharge.findViewById(R.id.balance_edit)).setText("1500");
        click(recharge.findViewById(R.id.sure_btn));
        // 1500 is above the recharge limit, so a toast starting 充值金额须在 (the amount must be within)
        // shows and no screen starts. The null check comes first because toast() throws when no
        // toast exists.
        waitFor(() -> ShadowToast.getLatestToast() != null && toast().startsWith("充值金额须在"));
        assertNull(shadowOf(recharge).getNextStartedActivity());
        ((EditText) recharge.findViewById(R.id.balance_edit)).setText("2");
        // No WeChat app here: the order is made and nothing is paid.
        click(recharge.findViewById(R.id.sure_btn));
        Thread.sleep(500);
        PayResp answer = new PayResp();
        answer.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
        // A cancel answer delivered through WeChat's entry activity starts nothing. A fresh entry
        // activity delivers each answer.
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(answer);
        // Runs any work posted in reply to the cancel before checking that nothing started.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(recharge).getNextStartedActivity());
        answer.errCode = PayResp.ErrCode.ERR_OK;
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(answer);
        // Only the OK answer opens the result screen, which shows ¥2.00.
        assertEquals("¥2.00", text(next(recharge, YctbInOutResultActivity.class), R.id.recharge_balance));
    }

    @Test
    public void anAlipayRechargeStaysUnpaidUntilAlipayPaysAndThenTheBalanceGrows() throws Exception {
        openAccount();
        YctbAcctActivity acct = wallet("¥0.00");
        click(acct.findViewById(R.id.recharge));
        Intent toRecharge = waitForStart(acct, YctbInOutActivity.class);
        YctbInOutActivity recharge = start(Robolectric.buildActivity(YctbInOutActivity.class, toRecharge));
        ((EditText) recharge.findViewById(R.id.balance_edit)).setText("5");
        click(recharge.findViewById(R.id.pay_method_layout));
        clickInDialog(R.id.alipay);
        assertEquals("支付宝", text(recharge, R.id.pay_method_name));
        AtomicInteger asked = new AtomicInteger();
        // Counts how often the app asks Alipay to pay, and passes the order on to the original
        // payer, which pays nothing.
        Alipay.payer = (activity, order) -> {
            asked.incrementAndGet();
            return unpaid.pay(activity, order);
        };
        click(recharge.findViewById(R.id.sure_btn));
        waitFor(() -> asked.get() == 1);
        // A short wait and an idle let any late reaction to the unpaid answer run before the
        // checks that nothing happened.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(recharge).getNextStartedActivity());
        // The backend balance is still 0 after the unpaid attempt.
        assertTrue(sdk("yctpay/server/useracct", session(), "{\"service\":\"yctpay.acct.balance.query\"}").contains("\"balance\":0,"));
        // Alipay pays and its server confirms to the backend.
        Alipay.payer = (activity, order) -> {
            try {
                alipayPays(order);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return Collections.singletonMap("resultStatus", "9000");
        };
        click(recharge.findViewById(R.id.sure_btn));
        YctbInOutResultActivity result = next(recharge, YctbInOutResultActivity.class);
        assertEquals("¥5.00", text(result, R.id.recharge_balance));
        // The result screen hosts OneAdvFragment in fragment_content.
        assertTrue(result.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof OneAdvFragment);
        assertEquals(Activity.RESULT_OK, shadowOf(recharge).getResultCode());
        // The wallet receives RESULT_OK as the recharge screen's return and reloads to ¥5.00.
        shadowOf(acct).receiveResult(toRecharge, Activity.RESULT_OK, new Intent());
        waitFor(() -> text(acct, R.id.balance).equals("¥5.00"));
    }

    @Test
    public void refundsTakeThePayPasswordAndLowerTheBalance() throws Exception {
        openAccount();
        deposit(1000);
        click(wallet("¥10.00").findViewById(R.id.refund));
        // controllers.get(0) is the first activity this test started, the wallet opened by
        // wallet().
        YctbInOutActivity refund = next(controllers.get(0).get(), YctbInOutActivity.class);
        // The default refund route is back to the recharge account (原路返回至充值账户).
        assertEquals("原路返回至充值账户", text(refund, R.id.pay_method_name));
        ((EditText) refund.findViewById(R.id.balance_edit)).setText("3");
        click(refund.findViewById(R.id.sure_btn));
        typePassword();
        assertEquals("金额 ¥3.00", text(next(refund, YctbInOutResultActivity.class), R.id.refund_balance));
        // To an Alipay account: the live fee, the account, the password; the fee comes off too.
        YctbAcctActivity acct = wallet("¥7.00");
        click(acct.findViewById(R.id.refund));
        YctbInOutActivity toAlipay = next(acct, YctbInOutActivity.class);
        click(toAlipay.findViewById(R.id.pay_method_layout));
        clickInDialog(R.id.alipay_layout);
        ((EditText) toAlipay.findViewById(R.id.balance_edit)).setText("2");
        // A 2-yuan refund to an Alipay account shows a 0.10 fee while the amount is typed.
        assertEquals("0.10", text(toAlipay, R.id.additional_costs_tips));
        click(toAlipay.findViewById(R.id.sure_btn));
        RefundAlipayActivity alipay = next(toAlipay, RefundAlipayActivity.class);
        ((EditText) alipay.findViewById(R.id.name_edit)).setText("张三");
        ((EditText) alipay.findViewById(R.id.account_edit)).setText("13800000000");
        click(alipay.findViewById(R.id.sure_btn));
        typePassword();
        assertEquals("金额 ¥2.00", text(next(alipay, YctbInOutResultActivity.class), R.id.refund_balance));
        // 7.00 − 2.00 − the 0.10 fee = 4.90.
        wallet("¥4.90");
    }

    @Test
    public void anAmountAboveTheRefundableOneShowsTheTips() throws Exception {
        // balance and canOldwayBalance are in fen: 10.00 in the account, 5.00 of which may go back
        // the original way.
        YctbInOutActivity refund = start(Robolectric.buildActivity(YctbInOutActivity.class, new Intent()
                .putExtra("type", 2).putExtra("balance", 1000).putExtra("canOldwayBalance", 500)));
        EditText amount = (EditText) refund.findViewById(R.id.balance_edit);
        // 20 is above the 10.00 balance, so the over-balance tips show and sure_btn is disabled.
        amount.setText("20");
        assertEquals(View.VISIBLE, refund.findViewById(R.id.over_balance_tips).getVisibility());
        assertFalse(refund.findViewById(R.id.sure_btn).isEnabled());
        // 6 is within the balance but above the 5.00 refundable the original way. Confirming
        // therefore offers the Alipay route with a 0.10 fee (额外扣除0.10元服务费), and accepting switches
        // the method to 支付宝账户 (Alipay account).
        amount.setText("6");
        click(refund.findViewById(R.id.sure_btn));
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tips_text)).getText().toString().contains("额外扣除0.10元服务费"));
        clickInDialog(R.id.sure_btn);
        assertEquals("支付宝账户", text(refund, R.id.pay_method_name));
        assertEquals("0.10", text(refund, R.id.additional_costs_tips));
    }

    private YctbInOutActivity refundScreen(int balance, int canOldway) {
        // balance and canOldway are in fen.
        return start(Robolectric.buildActivity(YctbInOutActivity.class, new Intent()
                .putExtra("type", 2).putExtra("balance", balance).putExtra("canOldwayBalance", canOldway)));
    }

    @Test
    public void theWholeBalanceFillsExactlyAndMayGoBackTheOriginalWay() throws Exception {
        YctbInOutActivity fill = refundScreen(35, 35);
        // Tapping balance_layout fills in the whole balance: 35 fen appears as 0.35.
        click(fill.findViewById(R.id.balance_layout));
        assertEquals("0.35", text(fill, R.id.balance_edit));
        // 0.30 in float is a hair above 30 fen: it is still the whole balance and all of it may go back.
        YctbInOutActivity refund = refundScreen(30, 30);
        ((EditText) refund.findViewById(R.id.balance_edit)).setText("0.30");
        assertTrue(refund.findViewById(R.id.sure_btn).isEnabled());
        click(refund.findViewById(R.id.sure_btn));
        // The click goes straight to the password dialog, with no Alipay-route tip in between.
        assertTrue(ShadowDialog.getLatestDialog() instanceof YctPayPswInputDialog);
    }

    @Test
    public void billsPageThroughAndShowTheirDetail() throws Exception {
        openAccount();
        // 21 deposits of 1 to 21 fen, plus the 5-fen refund below, make 22 bills.
        for (int fee = 1; fee <= 21; fee++) {
            deposit(fee);
        }
        // refund_type 1 is the refund the detail screen later shows as 原路退回至充值账户 (back to the
        // recharge account).
        sdk("yctpay/server/useracct", session(), "{\"service\":\"yctpay.acct.refund\",\"refund_type\":1,\"refund_amount\":5,\"pay_pass\":\""
                + new EncryptionPswByMd5Util().onEncryption("123456").replace("\n", "") + "\"}");
        YctbBillListActivity list = start(Robolectric.buildActivity(YctbBillListActivity.class));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_list);
        // The first page holds 20 of the 22 bills, newest first: the refund, then the 21-fen
        // deposit.
        waitFor(() -> rows.getAdapter().getItemCount() == 20 && rows.findViewHolderForAdapterPosition(1) != null);
        click(rows.findViewHolderForAdapterPosition(0).itemView);
        YctbBillDetailActivity refund = next(list, YctbBillDetailActivity.class);
        assertEquals(View.VISIBLE, refund.findViewById(R.id.refund_layout).getVisibility());
        assertEquals("原路退回至充值账户", text(refund, R.id.bill_in_account));
        click(rows.findViewHolderForAdapterPosition(1).itemView);
        YctbBillDetailActivity recharge = next(list, YctbBillDetailActivity.class);
        // The 21-fen deposit shows as +0.21.
        assertEquals("+0.21", text(recharge, R.id.other_bill_fee));
        assertEquals("支付宝", text(recharge, R.id.recharge_method_name));
        assertEquals("羊城通宝", text(recharge, R.id.bill_in_account));
        // Loading more brings in the two bills left over.
        list.onLoadmore();
        waitFor(() -> rows.getAdapter().getItemCount() == 22);
    }
}
