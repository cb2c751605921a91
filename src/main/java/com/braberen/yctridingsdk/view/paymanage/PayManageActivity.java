/*
 * Shows the payment-management menu. The back row closes the screen, and the no-password-pay row
 * opens the channel list through NoPayPswListActivity.start. onCreate finds the views first and
 * then attaches one shared single-click listener. That listener picks an action by comparing the
 * clicked view with the stored fields, so it only works after initView has run.
 */
package com.braberen.yctridingsdk.view.paymanage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braberen.yctridingsdk.R;
import com.braberen.yctridingsdk.util.OnSingleClickListener;
import com.braberen.yctridingsdk.view.BaseActivity;

/**
 * 支付管理页面
 */
public class PayManageActivity extends BaseActivity {

    public static final String TAG = "PayManageActivity";
    private FrameLayout mBackBtn;
    private LinearLayout mNoPswPayLayout;
    private LinearLayout mFacePayLayout;
    private TextView mFacePayText;

    /**
     * 防重复点击的点击事件
     */
    private OnSingleClickListener mOnSingleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if(v == mBackBtn){
                finish();
            }else if(v == mNoPswPayLayout){
                // Started without a request code, so the channel list that the list screen returns
                // is not delivered here.
                NoPayPswListActivity.start(PayManageActivity.this);
            }else if(v == mFacePayLayout){
            }
        }
    };


    /**
     * Activity调用startActivity
     *
     */
    public static void start(Activity activity) {
        Intent starter = new Intent(activity, PayManageActivity.class);
        activity.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//状态栏使用深色图标
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_manage);
        initView();
        initEvent();
    }


    private void initEvent() {
        // initView must run first, since these fields are null until then and a null view cannot
        // take a listener.
        mBackBtn.setOnClickListener(mOnSingleClickListener);
        mNoPswPayLayout.setOnClickListener(mOnSingleClickListener);
        mFacePayLayout.setOnClickListener(mOnSingleClickListener);
    }

    private void initView() {
        mBackBtn = findViewById(R.id.back_layout);
        mNoPswPayLayout = findViewById(R.id.no_psw_pay_layout);
        mFacePayLayout = findViewById(R.id.face_pay_layout);
        mFacePayText = findViewById(R.id.face_pay_text);
    }

    @Override
    protected boolean hasFragment() {
        return false;
    }

    @Override
    protected String getStatisticTag() {
        return TAG;
    }
}
