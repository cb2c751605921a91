/*
 * Workbench tab fragment that shows an auth and balance header above a clickable list of user
 * functions. onCreateContentView builds the list and the header, and onActivityCreated sends
 * initData to the IO thread. initData creates the presenter, registers the broadcast receivers and
 * requests auth info, then returns to the main thread to attach the header and the adapter. The
 * presenter reports back through the View callbacks such as showBalance and updateCredit. Clicks
 * go to the presenter or to the app router, and onDestroy unregisters the receiver and releases
 * the presenter.
 */
package com.welreren.tuser.workbench.view;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.tutils.ThreadPool;
import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.router.AndroidRouter;
import com.welreren.tuser.R;
import com.welreren.tuser.common.base.view.BaseFragment;
import com.welreren.tuser.common.base.view.SpecialStartActivitiesUtil;
import com.welreren.tuser.common.utils.UserSharedPreferenceUtils;
import com.welreren.tuser.workbench.adapter.WorkBenchUserFunctionAdapter;
import com.welreren.tuser.workbench.bean.WorkBenchUserFunctionItem;
import com.welreren.tuser.workbench.contract.WorkBenchHomeContract;
import com.welreren.tuser.workbench.model.WorkBenchModel;
import com.welreren.tuser.workbench.presenter.WorkBenchHomePresenter;
import com.welreren.tuser.workbench.receiver.WorkBenchReceiver;
import com.syvero.interact.router.AppModuleRouter;

import java.util.HashMap;
import java.util.List;
import java.util.TimerTask;

/**
 * Description：工作台
 */
public class WorkBenchHomeFragment extends BaseFragment implements View.OnClickListener
        , WorkBenchHomeContract.View, AdapterView.OnItemClickListener {
    /**
     * Null until initData has run on the IO thread, and null again after onDestroy, so callers
     * have to expect both states.
     */
    protected WorkBenchHomeContract.Presenter mPresenter;
    protected DefinedListView lvRoot;

    protected WorkBenchUserFunctionAdapter userFunctionAdapter;
    protected View topView;
    protected TextView mTitle, mLevel, credit, integral, my_money, btn_sign;
    protected RelativeLayout rlNoAuth, rlAuthed;
    protected LinearLayout rlRed;
    protected List<WorkBenchUserFunctionItem> userFunction;
    /**
     * Stays false until the presenter first reports the sign status, so taps on the sign button
     * are ignored before that.
     */
    private boolean signEnable = false;
    private WorkBenchReceiver mWorkBenchReceiver;

    @Override
    protected View onCreateContentView() {
        // initView must run here, because initData relies on lvRoot and topView already existing.
        View view = View.inflate(getActivity(), R.layout.toon_fragment_workbench, null);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs off the main thread. TimerTask is used only as a Runnable for the handler
        // and no timer is involved.
        ThreadPool.getIOThreadHandler().post(new TimerTask() {
            @Override
            public void run() {
                initData();
            }
        });
    }


    protected void initView(View view) {
        lvRoot = view.findViewById(R.id.lv_root);
        // The header is only built here. It is added to the list later, in initData's main-thread
        // post.
        topView = initPageView();
        hideTitleView();
    }

    protected View initPageView() {
        View topView = View.inflate(getActivity(), R.layout.toon_item_view_workbench_auth_view_yangcheng, null);

        mTitle = topView.findViewById(R.id.my_title);
        mTitle.setOnClickListener(this);
        mLevel = topView.findViewById(R.id.my_level);
        btn_sign = topView.findViewById(R.id.btn_sign);
        rlNoAuth = topView.findViewById(R.id.rl_unauth);
        rlAuthed = topView.findViewById(R.id.rl_certification);
        rlRed = topView.findViewById(R.id.rl_red);
        credit = topView.findViewById(R.id.credit);
        integral = topView.findViewById(R.id.integral);
        my_money = topView.findViewById(R.id.my_money);
        return topView;
    }

    protected void initData() {
        initViewListener();
        // The presenter is built through SpecialStartActivitiesUtil with this fragment as its
        // argument, not through setPresenter.
        mPresenter = (WorkBenchHomeContract.Presenter) SpecialStartActivitiesUtil.getInstance()
                .getCurrentVersionObj(WorkBenchHomePresenter.class, this);
        mPresenter.registerRefreshReceiver();

        IntentFilter intentFilter = new IntentFilter(); // 创建IntentFilter对象
        intentFilter.addAction("cst.auth.action.auth.info");
        // The receiver gets both the presenter and this view, so auth-info broadcasts can refresh
        // the header directly. It is unregistered in onDestroy.
        mWorkBenchReceiver = new WorkBenchReceiver(mPresenter, this);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mWorkBenchReceiver, intentFilter);
        mPresenter.getUserAuthInfo();

        // List changes must happen on the main thread. addHeaderView runs before showUserFunction
        // sets the adapter, which older ListView versions require.
        ThreadPool.getMainHandler().post(new TimerTask() {
            @Override
            public void run() {
                lvRoot.addHeaderView(topView);
                showUserFunction();
                // A tab already shown before the presenter existed refreshes now.
                setUserVisibleHint(getUserVisibleHint());
            }
        });

        // Sends a version check through the router, with the Activity passed under the "activity"
        // key.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("activity", getActivity());
        AndroidRouter.open("toon", "TUserProvider", "/checkVersion", map).call();
    }

    protected void initViewListener() {
        lvRoot.setOnItemClickListener(this);
        btn_sign.setOnClickListener(this);
        rlNoAuth.setOnClickListener(this);
        rlRed.setOnClickListener(this);
    }


    @Override
    public void showAuthLayoutAndTitle(String title, boolean isCert, String level) {
        // Certified users see the title and the level block. Everyone else sees only the
        // unauthenticated block, and its click opens the authentication-level page.
        if (isCert) {//认证用户
            mTitle.setVisibility(View.VISIBLE);
            rlAuthed.setVisibility(View.VISIBLE);
            rlNoAuth.setVisibility(View.GONE);

            // A null title or level is shown as empty text rather than the literal "null".
            mTitle.setText(title == null ? "" : title);
            mLevel.setText(level == null ? "" : level);
        } else {
            mTitle.setVisibility(View.GONE);
            rlAuthed.setVisibility(View.GONE);
            rlNoAuth.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showBalance(String money) {
        if (my_money != null) {
            my_money.setText(money);
        }
    }

    @Override
    public void updateCredit(String value) {
        credit.setText(value);
    }

    @Override
    public void updateFudouValue(String value) {
        integral.setText(value);
    }

    @Override
    public void updateFudouSignStatus(boolean flag) {
        // The flag is set to true whatever the status is. From here on, the flag passed in only
        // decides how the button looks.
        signEnable = true;
        setSignEnable(flag);
    }

    /**
     * Here "enable" means already signed in. For example, setSignEnable(true) disables the button
     * and shows the grey background, grey text and the already-claimed label. setSignEnable(false)
     * re-enables it with the white-text sign-in style.
     */
    protected void setSignEnable(boolean enable) {
        btn_sign.setEnabled(!enable);
        btn_sign.setBackground(getResources().getDrawable(enable ? R.drawable.bg_my_sign_gray : R.drawable.bg_my_sign));
        btn_sign.setTextColor(getResources().getColor(enable ? R.color.color_9B9B9B : R.color.color_FFFFFF));
        btn_sign.setText(enable ? "红棉分已领取" : "签到领红棉分");
    }

    @Override
    public void fudouSign(boolean status, int fudou) {
        // A toast appears only when sign-in succeeds. Nothing is shown when it fails.
        if (status) {
            ToastUtil.showTextViewPrompt("红棉分领取成功");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility can change before initData has created the presenter; initData then calls
        // this again.
        if (isVisibleToUser && mPresenter != null) {
            mPresenter.checkSkin();
            mPresenter.refreshData();
        }
    }

    public void showUserFunction() {
        // The first non-null list is cached. If the presenter does not exist yet, the list stays
        // null and is fetched again on the next call.
        if (userFunction == null) {
            userFunction = getUserFunction();
        }
        showUserFunction(userFunction);
    }

    public void showUserFunction(List<WorkBenchUserFunctionItem> data) {
        // The adapter is created and attached once. Later calls only swap its data, so the list
        // keeps the same adapter instance.
        if (userFunctionAdapter == null) {
            userFunctionAdapter = (WorkBenchUserFunctionAdapter) SpecialStartActivitiesUtil.getInstance()
                    .getCurrentVersionObj(WorkBenchUserFunctionAdapter.class);
            userFunctionAdapter.setParams(getContext(), data);
            lvRoot.setAdapter(userFunctionAdapter);
        } else {
            userFunctionAdapter.updateData(data);
        }
    }

    protected List<WorkBenchUserFunctionItem> getUserFunction() {
        List<WorkBenchUserFunctionItem> list = null;
        // The configured function list is used first. If it is null or empty, the local default
        // list takes its place. Without a presenter the method returns null.
        if (mPresenter != null) {
            list = mPresenter.getUserFunctionConfig();
            if (list == null || list.isEmpty()) {
                list = mPresenter.getLocalUserFunction();
            }
        }
        return list;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Position 0 is the header view added in initData, so function rows start at position 1.
        // getItemAtPosition skips the header, so tapping the first function row passes position 1
        // and gets the first item.
        if (position >= 1) {
            if (mPresenter != null) {
                mPresenter.onItemClick(adapterView.getItemAtPosition(position), getActivity());
            }
        }
    }


    /**
     * Left empty because initData obtains the presenter itself.
     */
    @Override
    public void setPresenter(WorkBenchHomeContract.Presenter presenter) {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver exists only if initData ran, which is why this is null-checked.
        if (mWorkBenchReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mWorkBenchReceiver);
        }
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            // Clearing the presenter makes the null guards in setUserVisibleHint and onItemClick
            // skip any late calls.
            mPresenter = null;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_sign) {
            // The sign-in request goes out only after the presenter has reported the sign status
            // once.
            if (signEnable)
                mPresenter.fudouSignIn();

        } else if (id == R.id.rl_unauth) {
            mPresenter.openAuthenticationLevelPage(getActivity());

        } else if (id == R.id.my_title) {
            String target = "toon://bjrealname/authenCertificatedVC";
            AppModuleRouter router = new AppModuleRouter();
            router.openAppDisplay(getActivity(), target);

        } else if (id == R.id.rl_red) {
            // The person token is appended with "&", so RED_H5 has to already carry a query
            // string.
            String target = WorkBenchModel.RED_H5 +
                    "&personToken=" + UserSharedPreferenceUtils.getInstance().getPersonToken();
            AppModuleRouter router = new AppModuleRouter();
            router.openAppDisplay(getActivity(), target);

        }
    }
}
