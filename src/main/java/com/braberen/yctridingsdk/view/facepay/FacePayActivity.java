/*
 * Shows the face-pay layout and closes on the back control; it makes no requests and returns no
 * result.
 */
package com.braberen.yctridingsdk.view.facepay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.braberen.yctridingsdk.R;
import com.braberen.yctridingsdk.view.BaseActivity;

/**
 * 刷脸支付: opened once the server says the user may use face pay.
 */
public class FacePayActivity extends BaseActivity {
    public static final String TAG = "FacePayActivity";

    /**
     * Plain startActivity, so the caller gets no result back when this screen closes.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, FacePayActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paymanage_activity_face_pay);
        // A plain OnClickListener here, while the sibling screens use OnSingleClickListener; every
        // tap calls finish().
        findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
