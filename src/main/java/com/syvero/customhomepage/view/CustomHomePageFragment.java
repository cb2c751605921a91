/*
 * Builds and runs a home page screen. The screen is a pull-to-refresh frame around a nested scroll
 * view, holding a vertical list of app groups, plus version-specific operators for the life area
 * and the search header and a child authorization fragment. onCreateContentView wires it up in a
 * fixed order: it starts the step service, inflates the layout, requests an advertisement, then
 * installs the operators, the receiver and the refresh and scroll handlers. The presenter pushes
 * data back through the public setters, which forward it to the adapter or an operator.
 * Tab-switching callbacks set a hidden flag that decides whether onResume reloads, and a bound
 * service supplies step counts that a handler polls until onDestroy tears everything down.
 */
package com.syvero.customhomepage.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syvero.customhomepage.R;
import com.syvero.customhomepage.adapter.HomepageDataRAdapter;
import com.syvero.customhomepage.base.view.BaseFragment;
import com.syvero.customhomepage.base.view.Header;
import com.syvero.customhomepage.bean.AdvertisingHomeBean;
import com.syvero.customhomepage.bean.BackgroundBean;
import com.syvero.customhomepage.bean.FirstPageInfo;
import com.syvero.customhomepage.bean.GlobalSettingsBean;
import com.syvero.customhomepage.bean.HomePageResponse;
import com.syvero.customhomepage.bean.LifeBean;
import com.syvero.customhomepage.bean.RegionResponse;
import com.syvero.customhomepage.bean.RoleBean;
import com.syvero.customhomepage.commonlib.imageloader.ILoader;
import com.syvero.customhomepage.commonlib.imageloader.ImageLoaderFactory;
import com.syvero.customhomepage.commonlib.log.LogFactory;
import com.syvero.customhomepage.commonlib.stepcounter.ISportStepInterface;
import com.syvero.customhomepage.commonlib.stepcounter.TodayStepManager;
import com.syvero.customhomepage.commonlib.stepcounter.TodayStepService;
import com.syvero.customhomepage.configs.CustomHomepageConfigs;
import com.syvero.customhomepage.interfaces.CustomHomePageYangchengBaseView;
import com.syvero.customhomepage.listener.HeadFragmentCallback;
import com.syvero.customhomepage.operator.HeaderSearchOperator;
import com.syvero.customhomepage.operator.LifeLayoutOperator;
import com.syvero.customhomepage.presenter.CustomHomePagePresenter;
import com.syvero.customhomepage.receiver.UnReadMsgReceiver;
import com.syvero.customhomepage.util.HSensorsUtils;
import com.syvero.customhomepage.util.HomepageRouter;
import com.syvero.customhomepage.util.ImmersedStatusBarUtil;
import com.syvero.customhomepage.util.SpecialStartActivitiesUtil;
import com.syvero.customhomepage.widget.AdvertisementDialog;
import com.syvero.customhomepage.widget.BetterRecyclerView;
import com.syvero.customhomepage.widget.HomepageCusPtrClassicFrameLayout;
import com.syvero.tdatacollection.SensorsDataUtils;
import com.syvero.tutils.ui.ToastUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the view for CustomHomePagePresenter; the presenter comes from newP and every data
 * path reaches it through getP.
 */
public class CustomHomePageFragment extends BaseFragment<CustomHomePagePresenter> implements View.OnClickListener, CustomHomePageYangchengBaseView {
    private static final String TAG = CustomHomePageFragment.class.getSimpleName();

    /**
     * Holds the app groups, special groups and custom apps, and is refilled by setFirstPageInfo,
     * setCustomServices and setItemData.
     */
    protected HomepageDataRAdapter mHpAdapter;
    protected BetterRecyclerView mMcHpList;
    protected LinearLayoutManager mHpLayoutManager;

    /**
     * Also handed to the adapter and the life operator; refreshComplete ends its refresh
     * animation.
     */
    protected HomepageCusPtrClassicFrameLayout mPtrFrame;

    // 常用fragment
    protected HPAuthFragment mHomeBizFragment;

    /**
     * When true, the next refreshHomePage skips the presenter reload and clears this flag.
     */
    protected boolean mIsNormalClick = false;
    /**
     * Consumed by the next refreshHomePage, which reloads with onShow(true, true) and then clears
     * it.
     */
    protected boolean mIsAllServerClick = false;

    /**
     * Both operators are resolved per current version and may be null, so init and the scroll
     * listener check them before use.
     */
    protected LifeLayoutOperator mLifeLayoutOperator;
    protected HeaderSearchOperator mHeaderSearchOperator;
    protected HeadFragmentCallback mCallback;
    /**
     * Stored by setAdvertisement; showDialog does nothing until it holds at least one ad entry.
     */
    private AdvertisingHomeBean mAdvertisementBean;
    private AdvertisementDialog mADDialog;

    protected NestedScrollView mScrollView;
    protected View mTopView;
    /**
     * Registered in initReceiecer and unregistered in onDestroy.
     */
    private UnReadMsgReceiver mUnReadMsgReceiver;
    /**
     * Placeholder and error image for image loads; it is created first in onCreateContentView so
     * it exists before showDialog uses it.
     */
    protected ILoader.Options mOptions;
    /**
     * Binder proxy to the step service; it stays null until onServiceConnected, and polling skips
     * the read while it is null.
     */
    private ISportStepInterface mISportStepInterface;
    /**
     * Last step count read; updateStepCount is only called when a new read differs from it.
     */
    private int mSteCount;
    /**
     * Delay in milliseconds between step polls.
     */
    private static final long TIME_INTERVAL_REFRESH = 200;
    private static final int REFRESH_STEP_WHAT = 1;
    /**
     * Created without an explicit looper, so its messages run on the looper of the thread that
     * constructs the fragment.
     */
    private Handler mDelayHandler = new Handler(new TodayStepCounterCall());


    /**
     * Hides the base header container and returns null, so no base header is shown.
     */
    @Override
    public Header onCreateHeader(RelativeLayout container) {
        container.setVisibility(View.GONE);
        return null;
    }

    /**
     * initView must run before initOperator and refreshView, because both use mPtrFrame,
     * mScrollView and mTopView. isHideFragment is cleared last so that a following onResume treats
     * the page as visible and refreshes.
     */
    @Override
    public View onCreateContentView() {
        mOptions = new ILoader.Options(R.drawable.hp_default_gray, R.drawable.hp_default_gray);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mDivideLine.setVisibility(View.GONE);
        }
        initStepCounterService();
        View view = View.inflate(getContext(), R.layout.hp_activity_custom_newhomepage, null);
        initView(view);
        // The response comes back through setAdvertisement and is displayed by showDialog.
        getP().getAdvertising();
        initOperator(view);
        initOnClick();
        initReceiecer();
        refreshView();
        isHideFragment = false;
        return view;
    }

    /**
     * Listens only for in-process local broadcasts of the two unread-message actions.
     */
    private void initReceiecer() {
        mUnReadMsgReceiver = new UnReadMsgReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UnReadMsgReceiver.ACTION_HAS_UNREAD_MSG);
        intentFilter.addAction(UnReadMsgReceiver.ACTION_NONE_UNREAD_MSG);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mUnReadMsgReceiver, intentFilter);
    }

    /**
     * The manager is initialised with the application before the service starts. The service is
     * both started and bound, so unbinding in onDestroy does not by itself stop it; the binder
     * arrives in mServiceConnection.
     */
    private void initStepCounterService() {
        TodayStepManager.init(mContext.getApplication());
        Intent intent = new Intent(mContext, TodayStepService.class);
        mContext.startService(intent);
        mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Nested scrolling is turned off on the list so it moves with the outer NestedScrollView,
     * whose scroll listener then tracks the whole page.
     */
    protected void initView(View view) {
        mPtrFrame = view.findViewById(R.id.rotate_header_web_view_frame);
        mMcHpList = view.findViewById(R.id.mc_hplist);
        mHpLayoutManager = new LinearLayoutManager(getContext());
        mHpLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mMcHpList.setLayoutManager(mHpLayoutManager);
        mHpAdapter = new HomepageDataRAdapter(getContext(), getP().getOnItemClickAPPListener(), mPtrFrame);
        mMcHpList.setAdapter(mHpAdapter);
        mMcHpList.setNestedScrollingEnabled(false);
        mScrollView =  view.findViewById(R.id.nested_scroll_view);
        mTopView = view.findViewById(R.id.topview);
        // The top view takes focus; its on-screen position is also what the scroll listener
        // measures.
        mTopView.setFocusable(true);
        mTopView.setFocusableInTouchMode(true);
        mTopView.requestFocus();
    }

    /**
     * Each operator is obtained for the current version and initialised with the activity,
     * presenter and its own part of the layout.
     */
    protected void initOperator(View view) {
        mLifeLayoutOperator = (LifeLayoutOperator) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(LifeLayoutOperator.class);
        if(mLifeLayoutOperator != null){
            mLifeLayoutOperator.init(getActivity(), view, getP(), mPtrFrame);
        }
        FrameLayout homeBizFragmentContainer = view.findViewById(R.id.fragment_custom_search);
        mHeaderSearchOperator = (HeaderSearchOperator) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(HeaderSearchOperator.class);
        if(mHeaderSearchOperator != null){
            mHeaderSearchOperator.init(getActivity(), getP(), homeBizFragmentContainer);
        }

        // fragment部分
        try {
            // The fragment is added only if it is not already attached; commitAllowingStateLoss
            // lets the transaction go through even after state has been saved.
            mHomeBizFragment = (HPAuthFragment) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(HPAuthFragment.class);
            if (null != mHomeBizFragment && !mHomeBizFragment.isAdded()) {
                getChildFragmentManager().beginTransaction().replace(R.id.home_biz_container, mHomeBizFragment).commitAllowingStateLoss();
            }
            // The child's callback is shared with the search operator and used by pull refresh and
            // refreshHomePage. Any exception here is printed, and the fields keep whatever was
            // assigned before it.
            mCallback = mHomeBizFragment.getCallback();
            mHeaderSearchOperator.setCallback(mCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    protected void refreshView() {

        // A pull is allowed only when mScrollView itself cannot scroll further up. Passing it
        // instead of the frame's own content makes the whole scrolled page decide this.
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mScrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // 获取首页数据
                getP().onShow(false, false);
                if (mCallback != null) {
                    mCallback.onRefresh();
                }
            }
        });

        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // locY is the negated screen Y of the top view. For example, a top view scrolled
                // to screen y -150 gives 150, while one sitting at y 60 gives -60; both operators
                // derive their gradient and background from it.
                int[] location = new int[2];
                mTopView.getLocationOnScreen(location);
                int locY = -location[1];
                if(mHeaderSearchOperator != null){
                    mHeaderSearchOperator.setViewGradient(locY);
                }
                if(mLifeLayoutOperator != null){
                    mLifeLayoutOperator.setBackgroundParams(locY);
                }
            }
        });
    }

    /**
     * Starts true so nothing refreshes before the content view exists; tab callbacks and
     * onCreateContentView update it.
     */
    protected boolean isHideFragment = true;

    /**
     * Called when a show/hide transaction changes visibility; the light status bar is restored
     * whenever the page reappears.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //tab页切换时调用此函数
        isHideFragment = hidden;
        if (!hidden) {
            ImmersedStatusBarUtil.setLightStatusBar(getActivity());
        }

    }

    /**
     * Called by pager-style parents. The global needRefreshHomePage flag triggers a single
     * refresh, whatever the visibility value, and is then cleared.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //tab页切换时调用此函数
        //这种方式，可以在父fragment中控制子fragment是否可以隐藏
        isHideFragment = !isVisibleToUser;
        if (CustomHomepageConfigs.needRefreshHomePage) {
            refreshHomePage();
            CustomHomepageConfigs.needRefreshHomePage = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading only while visible keeps a hidden tab from fetching data on every resume.
        if (!isHideFragment) {
            //当前fragment显示
            refreshHomePage();
        }
    }

    /**
     * Traced cases: after a normal click, the child refresh can still run but the presenter is not
     * reloaded and the flag is cleared. After an all-server click, or with no flag set,
     * onShow(true, true) runs. The analytics call runs even when there is no presenter.
     */
    private void refreshHomePage() {
        ImmersedStatusBarUtil.setLightStatusBar(getActivity());
        if (getP() != null) {
            if (mHomeBizFragment != null && mHomeBizFragment.isAdded() && mCallback != null) {
                mCallback.onRefresh();
            }
            if (mIsNormalClick) {
                mIsNormalClick = false;
            } else if (mIsAllServerClick) {
                getP().onShow(true, true);
                mIsAllServerClick = false;
            } else {
                getP().onShow(true, true);
            }
        }
        HSensorsUtils.sendHomepageSensorsData();
    }

    @Override
    public void skinSwitch() {

    }

    /**
     * 设置背景
     *
     * @param back
     */
    public void setHeadViewBack(BackgroundBean back) {
        setNavSearchHint(back.getSearchContent());
        mLifeLayoutOperator.setHeadViewBack(back);
    }

    /**
     * 设置全局设置
     *
     * @param settings
     */
    public void setHeadViewSetting(GlobalSettingsBean settings) {
        mHeaderSearchOperator.setHeadViewSetting(settings);
    }

    /**
     * 设置常用应用和应用组数据
     *
     * @param data
     */
    public void setFirstPageInfo(HomePageResponse data) {
        // Replaces the adapter's app groups and special groups together from one response.
        mHpAdapter.setList(data.getAppGroups(), data.getSpecialGroups());
    }

    /**
     * 更新item的数据
     *
     * @param messageID 应用标识
     * @param obj       数据
     */
    public void setItemData(String messageID, Object obj) {
        // messageID selects which adapter item receives obj.
        mHpAdapter.setItemData(messageID, obj);
    }

    /**
     * 设置天气
     *
     * @param lifeBean
     */
    public void setWeatherInfo(LifeBean lifeBean) {
        mLifeLayoutOperator.setWeatherInfo(lifeBean);
    }

    /**
     * Read once by the next refreshHomePage.
     */
    public void setNormalClick(boolean normalClick) {
        mIsNormalClick = normalClick;
    }

    public void setAllServerClick(boolean allServerClick) {
        mIsAllServerClick = allServerClick;
    }


    /**
     * 区号列表
     *
     * @param beans
     */
    public void setRegionList(RegionResponse beans) {
        // Region data is forwarded unchanged to the search operator.
        mHeaderSearchOperator.setRegionList(beans);
    }

    /**
     * 设置自定义首页数据
     */
    public void setCustomServices(List<FirstPageInfo> beans) {
        mHpAdapter.setMyCustomApps(beans);
    }

    /**
     * 第一次登录当前没有身份
     */
    public void firstRoleStatus(RoleBean roleBean) {
        mHeaderSearchOperator.firstRoleStatus(roleBean);
    }

    public void initRoleDialogStatus() {
        mHeaderSearchOperator.initRoleDialogStatus();
    }

    /**
     * Lets outside code check the current tab visibility tracked by the tab callbacks.
     */
    public boolean isHideFragment() {
        return isHideFragment;
    }


    public void showLoadingDialogs(boolean isshow) {
        showLoading();
    }

    public void dismissLoadingDialogs() {
        hideLoading();
    }


    public void ShownetStatus() {
        ToastUtil.showTextViewPrompt(getString(R.string.hp_empty_open_net));
    }

    public void setNavSearchHint(String hint) {
        mHeaderSearchOperator.setNavSearchHint(hint);
    }

    /**
     * Guarded by a null check, so it can be called before initView has run.
     */
    public void refreshComplete() {
        if (mPtrFrame != null) {
            mPtrFrame.refreshComplete();
        }
    }

    public void showToast(String message) {
        // Null or empty messages produce no toast.
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showTextViewPrompt(message);
        }
    }

    protected void initOnClick() {

    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Teardown runs in a fixed order. The receiver is unregistered first, then pending poll
     * messages are removed, which also ends the self-rescheduling loop. Then the service is
     * unbound and the presenter is released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mUnReadMsgReceiver);
        mDelayHandler.removeMessages(REFRESH_STEP_WHAT);
        mContext.unbindService(mServiceConnection);
        if (getP() != null) {
            getP().onDestroyPresenter();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    /**
     * The presenter class is chosen per current version by SpecialStartActivitiesUtil.
     */
    @Override
    public CustomHomePagePresenter newP() {
        return ((CustomHomePagePresenter) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(CustomHomePagePresenter.class));
    }


    /**
     * 切换角色
     *
     * @param roleBean
     */
    public void changeRole(RoleBean roleBean) {
        mHeaderSearchOperator.refreshRoleData(roleBean);
    }

    /**
     * 显示红点提示
     */
    public void showRedDot() {
        mHeaderSearchOperator.showRedDot();
    }

    /**
     * 隐藏红点提示
     */
    public void hideRedDot() {
        mHeaderSearchOperator.hideRedDot();
    }

    @Override
    public void setAdvertisement(AdvertisingHomeBean advertisingHomeBean) {
        mAdvertisementBean = advertisingHomeBean;
    }

    @Override
    public void showDialog() {
        // Requires the bean, its data and a non-empty ad list. Only the first entry is ever used.
        if (mAdvertisementBean != null &&
                mAdvertisementBean.getData() != null
                && mAdvertisementBean.getData().getGetAdInfoDataVOList() != null
                && !mAdvertisementBean.getData().getGetAdInfoDataVOList().isEmpty()) {

            final Dialog dialog = new Dialog(getContext(), R.style.dialog_normal);
            final View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.hp_dialog_advertising, null, false);
            View ivClose = dialogView.findViewById(R.id.closeBtn);
            ImageView ivOpenAd = dialogView.findViewById(R.id.adImage);
            List<String> picUrl = mAdvertisementBean.getData().getGetAdInfoDataVOList().get(0).getPicUrl();
            // If that first entry has no picture URL or no link, the method returns before
            // anything is shown.
            if (picUrl == null || picUrl.isEmpty() || TextUtils.isEmpty(mAdvertisementBean.getData().getGetAdInfoDataVOList().get(0).getLinkUrl())) {
                return;
            }

            final List<AdvertisingHomeBean.DataBean.GetAdInfoDataVOListBean> getAdInfoDataVOList = mAdvertisementBean.getData().getGetAdInfoDataVOList();
            // Loads only the first picture URL, with mOptions as placeholder; the "" + yields a
            // String.
            ImageLoaderFactory.getInstance().loadNet(ivOpenAd, "" + getAdInfoDataVOList.get(0).getPicUrl().get(0), mOptions);

            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            ivOpenAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        // Every tracking field falls back to an empty string when its source is
                        // missing, and the space id is fixed to homePagePopup.
                        jsonObject.put("advertisement_type", mAdvertisementBean.getData().getType() != null ? mAdvertisementBean.getData().getType() + "" : "");
                        jsonObject.put("advertisement_space_id", "homePagePopup");
                        jsonObject.put("advertisement_space_name", !TextUtils.isEmpty(mAdvertisementBean.getData().getPositionName()) ? mAdvertisementBean.getData().getPositionName() : "");
                        jsonObject.put("advertisement_title", !TextUtils.isEmpty(mAdvertisementBean.getData().getGetAdInfoDataVOList().get(0).getTitle()) ? mAdvertisementBean.getData().getGetAdInfoDataVOList().get(0).getTitle() : "");
                        // The URL field records the whole picture list's toString, for example
                        // "[a.png, b.png]", not just the first entry.
                        jsonObject.put("advertisement_url", !TextUtils.isEmpty(mAdvertisementBean.getData().getGetAdInfoDataVOList().get(0).getPicUrl().toString()) ? mAdvertisementBean.getData().getGetAdInfoDataVOList().get(0).getPicUrl().toString() : "");
                        SensorsDataUtils.track("AdvertisementClick", jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // After tracking, the router opens the first entry's link, using the
                    // fragment's context as the activity.
                    HomepageRouter.openAppDisplay((Activity) getContext(),mAdvertisementBean.getData().getGetAdInfoDataVOList().get(0).getLinkUrl());
                }
            });

            dialog.setContentView(dialogView);
            // The window is stretched to fill the screen and centred. Back or a touch outside
            // cancels it, and the close button dismisses it.
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(lp);
            dialog.show();
        }
    }

    /**
     * Drives the step poll: each REFRESH_STEP_WHAT message reads the service's count and schedules
     * the next message 200 ms later.
     */
    private class TodayStepCounterCall implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                //每隔200毫秒获取传感器步数，并重新执行延时线程
                case REFRESH_STEP_WHAT:
                    if (mISportStepInterface != null) {
                        int step = 0;
                        try {
                            // A RemoteException is logged and leaves step at 0, which is then
                            // compared like any other read.
                            step = mISportStepInterface.getCurrentTimeSportStep();
                        } catch (RemoteException e) {
                            LogFactory.getInstance().e(TAG, "handleMessage: ", new Throwable(e));
                        }
                        // Pushing only on change avoids updating the life operator five times a
                        // second with the same number.
                        if (step != mSteCount) {
                            mSteCount = step;
                            updateStepCount();
                        }
                    }
                    // Rescheduled every time, even with no binder, so polling continues until
                    // onDestroy removes the message.
                    mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
                    break;
            }
            return false;
        }
    }

    /**
     * Shows the current count through the life operator.
     */
    private void updateStepCount() {
        mLifeLayoutOperator.setStepCount(mSteCount);
    }


    /**
     * On connect, the count is read and shown at once, and the first delayed poll is queued, which
     * starts the handler loop. Disconnect does nothing, so the old proxy stays in
     * mISportStepInterface.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            mISportStepInterface = ISportStepInterface.Stub.asInterface(iBinder);
            try {
                mSteCount = mISportStepInterface.getCurrentTimeSportStep();
                updateStepCount();
            } catch (RemoteException e) {
                LogFactory.getInstance().e(TAG, "onServiceConnected: ", new Throwable(e));
            }
            //延迟200毫秒获取传感器步数
            mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    /**
     * Returns the last count read from the service, or 0 before any read.
     */
    public int getSteCount() {
        return mSteCount;
    }

    /**
     * Null until the step service has connected.
     */
    public ISportStepInterface getSportStepInterface() {
        return mISportStepInterface;
    }

    /**
     * The city title is forwarded unchanged to the search operator.
     */
    public void setChooseCityText(String title) {
        mHeaderSearchOperator.setChooseCityText(title);
    }
}
