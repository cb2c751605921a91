/*
 * Shows a fixed layout and only closes on the back control; it sends no requests, registers no
 * events of its own and returns no result.
 */
package com.braberen.yctridingsdk.view.customerservice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.braberen.yctridingsdk.R;
import com.braberen.yctridingsdk.util.OnSingleClickListener;
import com.braberen.yctridingsdk.view.BaseActivity;
import com.braberen.yctridingsdk.view.BaseFragment;

/**
 * 常见问题/客服: the riding code's questions and how to reach customer service.
 */
public class CustomerServiceActivity extends BaseActivity {

    public static final String TAG = "CustomerServiceActivity";

    public static void start(BaseFragment fragment) {
        // The fragment's context builds the Intent, so call this only while the fragment is
        // attached; getContext() is null otherwise.
        fragment.startActivity(new Intent(fragment.getContext(), CustomerServiceActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.riding_activity_customer_service);
        findViewById(R.id.back_layout).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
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
