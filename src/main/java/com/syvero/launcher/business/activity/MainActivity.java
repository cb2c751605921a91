package com.syvero.launcher.business.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.braberen.yctridingsdk.YCTRIdingCallback;
import com.braberen.yctridingsdk.util.PhoneHareWareConfig;
import com.braberen.yctridingsdk.view.QRCodeFragment;
import com.braberen.yctridingsdk.view.yctb.YctbAcctActivity;
import com.legoboot.framework.UITemplateEvent;
import com.legoboot.framework.WindowPlugin;
import com.syvero.customhomepage.view.CustomHomePageFragment;
import com.syvero.phoenix.R;
import com.syvero.tutils.TAppManager;
import com.welreren.tuser.common.utils.UserSharedPreferenceUtils;
import com.welreren.tuser.workbench.view.WorkBenchHomeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: bottom tabs, each showing one window. A ViewPager with a FragmentPagerAdapter
 * keeps setUserVisibleHint right on tab changes, and the tabs not selected are hidden; the window
 * of a selected tab gets UITemplateEvent type 3.
 */
public class MainActivity extends FragmentActivity {
    private static final int EVENT_WINDOW_SELECTED = 3;

    private final List<String> titles = new ArrayList<>();
    private final List<WindowPlugin> windows = new ArrayList<>();
    private Fragment[] tabFragments;

    /**
     * The tabs, in order, one line each: addTab(title, window), where the window is a
     * WindowPlugin or a Fragment.
     */
    private void addTabs() {
        addTab(R.string.launcher_tab_home, new CustomHomePageFragment());
        addTab(R.string.launcher_tab_interact, new com.syvero.interact.provider.InteractMainViewManager());
        addTab(R.string.launcher_tab_headline, new com.syvero.toutiao.provider.InteractMainViewManager());
        addTab(R.string.launcher_tab_riding, ridingTab());
        addTab(R.string.launcher_tab_my, new WorkBenchHomeFragment());
    }

    /** The riding SDK's code tab, signed in with the app user's token. */
    private Fragment ridingTab() {
        QRCodeFragment riding = QRCodeFragment.newInstance(UserSharedPreferenceUtils.getInstance().getToken(),
                "android", Build.VERSION.RELEASE, TAppManager.getVersion(), "toon",
                new PhoneHareWareConfig.Builder(this).create().getCombinedDeviceID());
        riding.setYCTRIdingCallback(new RidingCallback());
        return riding;
    }

    /**
     * The riding tab's buttons that leave the SDK: the wallet opens; the others have no page in
     * this app.
     */
    private class RidingCallback implements YCTRIdingCallback {
        @Override
        public void onClickYctb() {
            YctbAcctActivity.startForResult(MainActivity.this);
        }

        @Override
        public void onClickTicket() {
        }

        @Override
        public void onClickQueryLine() {
        }

        @Override
        public void onClickCommunity() {
        }

        @Override
        public void onClickAllCard() {
        }

        @Override
        public void onClickPhoneCard() {
        }

        @Override
        public void onClickStudentCard() {
        }

        @Override
        public void onClickAllServe() {
        }

        @Override
        public void onClickTravelCard() {
        }

        @Override
        public void onClickQuestion() {
        }

        @Override
        public void onYCTLogout() {
        }
    }

    private void addTab(int title, WindowPlugin window) {
        titles.add(getString(title));
        windows.add(window);
    }

    private void addTab(int title, final Fragment fragment) {
        addTab(title, new WindowPlugin() {
            @Override
            public Object getWindow(Context context) {
                return fragment;
            }

            @Override
            public int getWindowType() {
                return 1;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher_activity_main);
        addTabs();
        ViewPager pager = findViewById(R.id.main_pager);
        // Every tab keeps its view: the windows build theirs once (the "my" tab gives its list an
        // adapter only the first time).
        pager.setOffscreenPageLimit(windows.size());
        tabFragments = new Fragment[windows.size()];
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabFragments[position] = (Fragment) windows.get(position).getWindow(MainActivity.this);
            }

            @Override
            public void finishUpdate(ViewGroup container) {
                super.finishUpdate(container);
                showTab(((ViewPager) container).getCurrentItem());
            }

            @Override
            public int getCount() {
                return windows.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                windows.get(position).onWindowEvent(new UITemplateEvent(EVENT_WINDOW_SELECTED));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // While the user drags, the neighbouring tab shows too.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    showTab(-1);
                }
            }
        });
        ((TabLayout) findViewById(R.id.main_tabs)).setupWithViewPager(pager);
        if (!windows.isEmpty()) {
            windows.get(0).onWindowEvent(new UITemplateEvent(EVENT_WINDOW_SELECTED));
        }
    }

    /**
     * Shows the tab at position and hides the others (all show for -1), as a tab switch does: a
     * tab's fragment sees through isHidden and onHiddenChanged whether the user sees it. The pager
     * updates on every measure, so a transaction is made only when a tab changes.
     */
    private void showTab(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabFragments.length; i++) {
            boolean hide = position >= 0 && i != position;
            if (tabFragments[i] == null || !tabFragments[i].isAdded() || tabFragments[i].isHidden() == hide) {
                continue;
            }
            if (hide) {
                transaction.hide(tabFragments[i]);
            } else {
                transaction.show(tabFragments[i]);
            }
        }
        if (!transaction.isEmpty()) {
            transaction.commitNowAllowingStateLoss();
        }
    }
}
