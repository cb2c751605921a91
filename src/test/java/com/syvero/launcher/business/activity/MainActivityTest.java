/*
 * Tests the signed-in main screen's five-tab pager by switching tabs with ViewPager.setCurrentItem
 * and finding each page's fragment through the activity's support fragment manager. openMain
 * stores the user's session, registers the step service's binder and builds the activity,
 * recording its controller in the inherited controllers list. The first test checks which tab is
 * user-visible, that the "my" list has an adapter again after a round trip to tab 0, and that the
 * last pay-method row opens the wallet account screen. The second test rides twice from the riding
 * tab and expects a different code for the second ride.
 */
package com.syvero.launcher.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.braberen.yctridingsdk.R;
import com.braberen.yctridingsdk.RidingTestBase;
import com.braberen.yctridingsdk.view.QRCodeFragment;
import com.braberen.yctridingsdk.view.QRPaySucceedActivity;
import com.braberen.yctridingsdk.view.yctb.YctbAcctActivity;
import com.syvero.customhomepage.commonlib.stepcounter.TodayStepService;
import com.welreren.tuser.common.utils.UserSharedPreferenceUtils;
import com.welreren.tuser.workbench.view.WorkBenchHomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends RidingTestBase {

    /** The main screen of the signed-in user, with a WeChat-paid riding code. */
    private MainActivity openMain() throws Exception {
        channel("WXIN", "1");
        UserSharedPreferenceUtils.getInstance().putUser(user.token, user.userId, user.phone, "86", user.personToken);
        // The home tab binds the step service, as the phone would hand it over.
        Application app = RuntimeEnvironment.getApplication();
        // Registering the service's own onBind result means a bindService call for this
        // ComponentName receives that binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TodayStepService.class),
                Robolectric.setupService(TodayStepService.class).onBind(null));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        controllers.add(controller);
        return controller.setup().get();
    }

    @Test
    public void theTabsSwitchAndTheRidingTabOpensTheWallet() throws Exception {
        MainActivity main = openMain();
        TabLayout tabs = main.findViewById(com.syvero.phoenix.R.id.main_tabs);
        // With five tabs the pages are 0 to 4: the test uses page 4 for the workbench and page 3
        // for riding.
        assertEquals(5, tabs.getTabCount());
        ViewPager pager = main.findViewById(com.syvero.phoenix.R.id.main_pager);

        pager.setCurrentItem(4);
        // fragment returns null until the pager has attached the workbench page, so the test waits
        // before asserting on it.
        waitFor(() -> fragment(main, WorkBenchHomeFragment.class) != null);
        assertTrue(fragment(main, WorkBenchHomeFragment.class).getUserVisibleHint());
        // Page 3 is next to page 4, so the pager keeps the riding fragment attached; if it were
        // not attached, this line would throw NullPointerException rather than fail the assertion.
        assertFalse(fragment(main, QRCodeFragment.class).getUserVisibleHint());
        // Back from another tab, the "my" tab still shows its list.
        waitFor(() -> myList(main).getAdapter() != null);
        // Page 0 is far from page 4, so the workbench page may be torn down; the check right after
        // the return expects its list to have an adapter without any wait.
        pager.setCurrentItem(0);
        pager.setCurrentItem(4);
        assertNotNull(myList(main).getAdapter());

        pager.setCurrentItem(3);
        QRCodeFragment riding = fragment(main, QRCodeFragment.class);
        assertTrue(riding.getUserVisibleHint());
        waitFor(() -> qrText(riding) != null);
        riding.getView().findViewById(R.id.pay_method_layout).performClick();
        LinearLayout rows = ShadowDialog.getLatestDialog().findViewById(R.id.content_layout);
        // The dialog's rows are the children of content_layout; clicking the last row is expected
        // to start YctbAcctActivity.
        rows.getChildAt(rows.getChildCount() - 1).performClick();
        waitForStart(main, YctbAcctActivity.class);
    }

    @Test
    public void theRidingTabShowsTheResultOfARideAfterTheUserCameBack() throws Exception {
        MainActivity main = openMain();
        ViewPager pager = main.findViewById(com.syvero.phoenix.R.id.main_pager);
        pager.setCurrentItem(3);
        QRCodeFragment riding = fragment(main, QRCodeFragment.class);
        waitFor(() -> qrText(riding) != null);
        // The first code is kept so the test can later check that the tab has moved on to a
        // different one.
        String used = qrText(riding);
        ride(used, 200, 0);
        waitForStart(main, QRPaySucceedActivity.class);
        // Away on another tab long enough for the result poll to see it, and back.
        pager.setCurrentItem(0);
        // Leaving the tab must actually hide the riding fragment, not only clear its visible hint.
        assertTrue(riding.isHidden());
        // A wall-clock deadline 2500 ms ahead, turned into a condition so that waitFor keeps
        // polling until it has passed.
        long back = System.currentTimeMillis() + 2500;
        waitFor(() -> System.currentTimeMillis() > back);
        pager.setCurrentItem(3);
        // Each code pays one ride: the next ride takes the tab's next code.
        waitFor(() -> qrText(riding) != null && !used.equals(qrText(riding)));
        ride(qrText(riding), 300, 0);
        waitForStart(main, QRPaySucceedActivity.class);
    }

    private static ListView myList(MainActivity main) {
        // The cast and lookup assume the workbench fragment and its view exist; otherwise this
        // throws NullPointerException.
        return (ListView) fragment(main, WorkBenchHomeFragment.class).getView().findViewById(com.welreren.tuser.R.id.lv_root);
    }

    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        // Only the activity's own fragments are searched, not child fragments; the first one of
        // the type wins, and null means none is attached yet.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }
}
