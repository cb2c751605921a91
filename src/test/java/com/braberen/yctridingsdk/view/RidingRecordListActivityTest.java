/*
 * Checks paging in the ride record list. 25 rides are recorded through the gate, so the list opens
 * with 20 rows. A pull up at the end loads the other 5, and a pull down at the top reloads the
 * first 20. layout and drag supply the laid-out views and real touch events that the pull gestures
 * need.
 */
package com.braberen.yctridingsdk.view;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.braberen.yctridingsdk.AccountManger;
import com.braberen.yctridingsdk.R;
import com.braberen.yctridingsdk.RidingTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RidingRecordListActivityTest extends RidingTestBase {

    @Test
    public void recordsPageThroughByPullingUpAndRefreshByPullingDown() throws Exception {
        channel("WXIN", "1");
        QRCodeFragment tab = startTab(true);
        waitFor(() -> qrText(tab) != null);
        String session = AccountManger.newInstance(RuntimeEnvironment.getApplication()).getSessionId();
        for (int i = 1; i <= 25; i++) {
            // Each ride gets a fresh code from the SDK's generate service. The regex keeps only
            // qrcodeDataStr; a reply without that field would pass through whole. Ride i costs i
            // cents, from 1 to 25.
            String code = sdk("yctpay/qrcode/base", session, "{\"service\":\"yctpay.qrcode.generate\"}").replaceAll(".*\"qrcodeDataStr\":\"([^\"]+)\".*", "$1");
            ride(code, i, 0);
        }
        tab.getView().findViewById(R.id.riding_record_btn).performClick();
        RidingRecordListActivity records = start(Robolectric.buildActivity(RidingRecordListActivity.class,
                waitForStart(tab.getActivity(), RidingRecordListActivity.class)));
        RecyclerView list = (RecyclerView) records.findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        View spring = records.findViewById(R.id.springview);
        layout(records);
        list.scrollToPosition(19);
        layout(records);
        drag(spring, 600, 100);
        waitFor(() -> list.getAdapter().getItemCount() == 25);
        // Newest first: the last row is the first ride.
        layout(records);
        list.scrollToPosition(24);
        layout(records);
        // Position 24 is ride 1, which cost 1 cent, shown as "- 0.01".
        assertEquals("- 0.01", ((TextView) list.findViewHolderForAdapterPosition(24).itemView.findViewById(R.id.tran_fee)).getText().toString());
        list.scrollToPosition(0);
        layout(records);
        drag(spring, 100, 600);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
    }

    private static void layout(RidingRecordListActivity activity) {
        View content = activity.findViewById(android.R.id.content);
        content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 480, 800);
    }

    /**
     * Sends DOWN at fromY, then five MOVEs 10 ms apart at even steps, then UP at toY 60 ms in.
     * From 600 to 100, the moves land at 500, 400, 300, 200 and 100.
     */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, toY, 0));
    }
}
