/*
 * Robolectric tests of the account safety screens: changing the bound phone, setting and resetting
 * the pay password, and opening face pay. The phone and password flows pass through SMS checks.
 * smsCode reads the code the backend wrote to PayManagePart.OUTBOX, and type enters it one digit
 * at a time; the code screen then starts the next screen. Because the tests build activities one
 * at a time, each screen's result is passed back by hand with receiveResult. The caller's
 * isFinishing then shows whether the flow ended.
 */
package com.braberen.yctridingsdk.view.safe;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.braberen.yctridingsdk.AccountManger;
import com.braberen.yctridingsdk.R;
import com.braberen.yctridingsdk.RidingTestBase;
import com.braberen.yctridingsdk.view.facepay.FacePayActivity;
import com.braberen.yctridingsdk.view.paymanage.PayChannelsTest;
import com.braberen.yctridingsdk.view.widget.VerificationCodeInput;
import com.solbeto.router.AndroidRouter;
import com.syvero.launcher.provider.YctProvider;
import com.syvero.tutils.TAppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import backend.PayManagePart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SafeTest extends RidingTestBase {

    /** The last code the backend sent to the phone (its SMS outbox). */
    private static String smsCode(String phone, int type) throws Exception {
        // A one-slot array holds the code, because the lambda can capture only effectively final
        // locals.
        String[] last = new String[1];
        waitFor(() -> {
            // Entries are matched by phone and type at the start. The loop scans every entry, so
            // the last match in the outbox wins when several codes were sent.
            for (String sms : PayManagePart.OUTBOX) {
                if (sms.startsWith(phone + " " + type + " ")) {
                    // The code is the text after the last space: an entry ending " 4821" gives
                    // "4821".
                    last[0] = sms.substring(sms.lastIndexOf(' ') + 1);
                }
            }
            return last[0] != null;
        });
        return last[0];
    }

    private static void type(Activity screen, String code) {
        VerificationCodeInput input = (VerificationCodeInput) screen.findViewById(R.id.verifycode_input);
        // Clearing first lets a new code be typed over one that was refused.
        input.clear();
        // Each character goes into its own EditText child, so code must be no longer than the
        // widget has children.
        for (int i = 0; i < code.length(); i++) {
            ((EditText) input.getChildAt(i)).setText(code.substring(i, i + 1));
        }
    }

    private static boolean toasted(String text) {
        // Returns false when no toast has been shown, because equals(null) is false.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePhoneChangesThroughSmsCodeAndCheckAndAWrongCodeIsRefused() throws Exception {
        PayChannelsTest.sdkLogin(user);
        SafeActivity safe = start(Robolectric.buildActivity(SafeActivity.class));
        safe.findViewById(R.id.change_phone_layout).performClick();
        SafeInputCodeActivity check = start(Robolectric.buildActivity(SafeInputCodeActivity.class, waitForStart(safe, SafeInputCodeActivity.class)));
        // Type 3 is the SMS type for changing the phone; the check on the old number and the
        // change on the new number both read it.
        type(check, smsCode(user.phone, 3));
        SafeInputPhoneActivity phone = start(Robolectric.buildActivity(SafeInputPhoneActivity.class, waitForStart(check, SafeInputPhoneActivity.class)));
        // The new number keeps everything after the old number's first three digits and puts 139
        // in front.
        String newPhone = "139" + user.phone.substring(3);
        ((EditText) phone.findViewById(R.id.phone_edittext)).setText(newPhone);
        assertTrue(phone.findViewById(R.id.sure_btn).isEnabled());
        phone.findViewById(R.id.sure_btn).performClick();
        // Leaving the new number's code screen unverified keeps the number screen open.
        Intent toCode = waitForStart(phone, SafeInputCodeActivity.class);
        SafeInputCodeActivity left = start(Robolectric.buildActivity(SafeInputCodeActivity.class, toCode));
        left.findViewById(R.id.back_layout).performClick();
        shadowOf(phone).receiveResult(toCode, shadowOf(left).getResultCode(), shadowOf(left).getResultIntent());
        assertFalse(phone.isFinishing());
        Thread.sleep(500);
        phone.findViewById(R.id.sure_btn).performClick();
        Intent toChange = waitForStart(phone, SafeInputCodeActivity.class);
        SafeInputCodeActivity change = start(Robolectric.buildActivity(SafeInputCodeActivity.class, toChange));
        String code = smsCode(newPhone, 3);
        // The wrong code differs only in its first digit: a 9 becomes 0 and anything else becomes
        // 9, so "4821" is typed as "9821" and never matches the sent code.
        type(change, (code.charAt(0) == '9' ? "0" : "9") + code.substring(1));
        waitFor(() -> toasted("验证码错误"));
        // Retyping the correct code shows the success layout, which names the new number.
        type(change, code);
        waitFor(() -> change.findViewById(R.id.succeed_layout).getVisibility() == View.VISIBLE);
        assertEquals("新手机号是：" + newPhone, ((TextView) change.findViewById(R.id.succeed_text)).getText().toString());
        // Leaving it now ends the flow.
        change.findViewById(R.id.back_layout).performClick();
        // This time the returned result does finish the number screen, unlike the earlier
        // back-out.
        shadowOf(phone).receiveResult(toChange, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        assertTrue(phone.isFinishing());
        // The server keeps the new phone: the SDK's next sign-in reports it.
        PayChannelsTest.sdkLogin(user);
        assertEquals(newPhone, AccountManger.newInstance(RuntimeEnvironment.getApplication()).getPhone());
    }

    /**
     * row is the safe-screen item to click, and codeType is the SMS type its flow sends.
     */
    private void setPassword(SafeActivity safe, int row, int codeType, String psw) throws Exception {
        Thread.sleep(500);
        safe.findViewById(row).performClick();
        SafeInputCodeActivity code = start(Robolectric.buildActivity(SafeInputCodeActivity.class, waitForStart(safe, SafeInputCodeActivity.class)));
        type(code, smsCode(user.phone, codeType));
        // Once the code is accepted, the code screen starts ChangePasswordActivity, where the same
        // password goes into both fields.
        Intent started = waitForStart(code, ChangePasswordActivity.class);
        ChangePasswordActivity change = start(Robolectric.buildActivity(ChangePasswordActivity.class, started));
        ((EditText) change.findViewById(R.id.pay_psw_edit)).setText(psw);
        ((EditText) change.findViewById(R.id.pay_psw_again_edit)).setText(psw);
        change.findViewById(R.id.sure_btn).performClick();
        waitFor(change::isFinishing);
        // The change screen's result goes back to the code screen, which must then finish as well.
        shadowOf(code).receiveResult(started, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        assertTrue(code.isFinishing());
    }

    @Test
    public void thePayPasswordIsSetAndThenChanged() throws Exception {
        PayChannelsTest.sdkLogin(user);
        SafeActivity safe = start(Robolectric.buildActivity(SafeActivity.class));
        // Setting the password uses SMS type 2 and the forgotten-password row uses type 5. Each
        // ends with its own success toast.
        setPassword(safe, R.id.set_pay_psw_layout, 2, "123456");
        assertTrue(toasted("支付密码设置成功"));
        setPassword(safe, R.id.forget_pay_psw_layout, 5, "654321");
        assertTrue(toasted("支付密码修改成功"));
        // Signing in again takes hasSetPayPsw from the server's answer rather than from local
        // state.
        PayChannelsTest.sdkLogin(user);
        assertTrue(AccountManger.newInstance(RuntimeEnvironment.getApplication()).hasSetPayPsw());
    }

    @Test
    public void facePayOpensWhenTheServerAllowsItAndToastsWhenNot() throws Exception {
        TAppManager.init(RuntimeEnvironment.getApplication());
        PayChannelsTest.sdkLogin(user);
        Activity host = start(Robolectric.buildActivity(AppCompatActivity.class));
        YctProvider.openFacePay(host);
        // With the user's initial certLevel, face pay is not allowed, so the provider only toasts
        // 敬请期待 (coming soon).
        waitFor(() -> toasted("敬请期待"));
        // Raising certLevel on the backend user lets the routed call start FacePayActivity.
        user.certLevel = 1;
        AndroidRouter.open("toon://yct/openFacePay", Collections.singletonMap("activity", host)).call();
        waitForStart(host, FacePayActivity.class);
    }
}
