/*
 * A dialog that shows a title and an amount prefixed with a currency sign, and reads a password in
 * a GridPasswordView. When the grid is filled, the password goes to the IYctPayPswInput callback
 * and the dialog dismisses itself. The return row dismisses the dialog without calling the
 * callback. A forgot-password link is shown, and opens SafeActivity, only when the dialog's
 * context is a BaseActivity.
 */
package com.braberen.yctridingsdk.view.yctb;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.braberen.yctridingsdk.R;
import com.braberen.yctridingsdk.util.OnSingleClickListener;
import com.braberen.yctridingsdk.view.BaseActivity;
import com.braberen.yctridingsdk.view.safe.SafeActivity;

public class YctPayPswInputDialog extends Dialog {
    /**
     * Shown as-is in the fee text; both constructors overwrite it.
     */
    private String amount = "0";
    /**
     * Only the three-argument constructor keeps this default; the four-argument one replaces it.
     */
    private String titleStr = "支付金额";
    private GridPasswordView gridPasswordView;
    private IYctPayPswInput iYctPayPswInput;
    private Context context;

    public YctPayPswInputDialog(Context context, String amount, IYctPayPswInput iYctPayPswInput) {
        super(context);
        this.context = context;
        this.amount = amount;
        this.iYctPayPswInput = iYctPayPswInput;
    }

    public YctPayPswInputDialog(Context context, String titleStr, String amount, IYctPayPswInput iYctPayPswInput) {
        super(context);
        this.context = context;
        this.titleStr = titleStr;
        this.amount = amount;
        this.iYctPayPswInput = iYctPayPswInput;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_LEFT_ICON);
        setContentView(R.layout.dialog_yctpay_password);
        TextView forgetpswbtn = (TextView) findViewById(R.id.forgetpswbtn);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(titleStr);

        TextView yctPayFee = (TextView) findViewById(R.id.dialog_yctpay_fee);
        // The amount is shown as given, so the caller must format it; for example, "12.34" appears
        // as ￥12.34.
        yctPayFee.setText("￥" + amount);

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.dialog_yctpay_return_rl);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        gridPasswordView = (GridPasswordView) findViewById(R.id.dialog_yctpay_psw);
        gridPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {

            }

            @Override
            public void onInputFinish(String psw) {
                // The callback runs before dismiss, while the dialog is still showing.
                iYctPayPswInput.getPsw(psw);
                dismiss();
            }
        });
        if (context instanceof BaseActivity) {
            forgetpswbtn.setVisibility(View.VISIBLE);
        } else {
            forgetpswbtn.setVisibility(View.GONE);
        }
        // 跳转忘记密码界面
        forgetpswbtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Checked again because the listener is set whether or not the link is visible.
                if (context instanceof BaseActivity) {
                    SafeActivity.start((BaseActivity) context);
                }
            }
        });
    }

    public interface IYctPayPswInput {
        void getPsw(String psw);
    }
}
