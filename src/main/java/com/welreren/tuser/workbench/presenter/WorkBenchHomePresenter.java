/*
 * Builds the workbench home screen's data and passes it to the contract View as ready-made strings
 * and lists. Its sources are the certification info from WorkBenchRouter, the config-center
 * entries, and the points, sign-in and credit values cached in UserSharedPreferenceUtils. The
 * points and sign-in requests run on the io scheduler and deliver on the main thread. Each
 * resulting Subscription joins mSubscriptions, and the cache is rewritten on each delivered
 * response, so the view shows cached values first and fresh ones after. onDestroyPresenter cancels
 * the subscriptions and leaves mView and mSubscriptions null, so no request method should run
 * after it.
 */
package com.welreren.tuser.workbench.presenter;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.syvero.tdatacollection.SensorsDataUtils;
import com.syvero.tutils.JsonConversionUtil;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;
import com.welreren.tuser.R;
import com.welreren.tuser.common.base.view.IBaseView;
import com.welreren.tuser.common.utils.UserSharedPreferenceUtils;
import com.welreren.tuser.network.exception.RxError;
import com.welreren.tuser.workbench.bean.RefreshMyTabColorEvent;
import com.welreren.tuser.workbench.bean.UserAuthInfo;
import com.welreren.tuser.workbench.bean.UserFunctionConfig;
import com.welreren.tuser.workbench.bean.UserFunctionConfigItem;
import com.welreren.tuser.workbench.bean.WorkBenchUserFunctionItem;
import com.welreren.tuser.workbench.bean.fudou.FuDouResponse;
import com.welreren.tuser.workbench.bean.fudou.FuDouSignResponse;
import com.welreren.tuser.workbench.contract.WorkBenchHomeContract;
import com.welreren.tuser.workbench.model.WorkBenchModel;
import com.welreren.tuser.workbench.router.AccountModuleRouter;
import com.syvero.interact.router.AppModuleRouter;
import com.welreren.tuser.workbench.router.ConfigCenterModuleRouter;
import com.welreren.tuser.workbench.router.UserModuleRouter;
import com.welreren.tuser.workbench.router.WorkBenchRouter;
import com.welreren.toon.common.base.RxBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class WorkBenchHomePresenter implements WorkBenchHomeContract.Presenter {

    protected static final String TAG = WorkBenchHomePresenter.class.getSimpleName();
    protected WorkBenchHomeContract.View mView;
    /**
     * Theme resource id last applied by checkSkin; it starts null, so the first checkSkin compares
     * against null.
     */
    protected String currentResID;

    /**
     * Holds every Rx request started here so onDestroyPresenter can cancel them together; it is
     * set to null on destroy.
     */
    protected CompositeSubscription mSubscriptions;

    /**
     * The cast requires the passed view to implement WorkBenchHomeContract.View, otherwise
     * construction fails with ClassCastException.
     */
    public WorkBenchHomePresenter(IBaseView view) {
        this.mView = (WorkBenchHomeContract.View) view;
        mSubscriptions = new CompositeSubscription();
    }
    @Override
    public void registerRefreshReceiver() {

    }

    @Override
    public void setAuthenticationData(UserAuthInfo userAuthInfo) {
        // Only the literal values "1" and "0" change the view; any other value, including null,
        // leaves the auth layout as it was.
        String isCert = userAuthInfo.getIsCert();
        if (mView != null) {
            if ("1".equals(isCert)) {
                // The title is the shortened certified name plus a time-of-day greeting, and the
                // level text is built by getLevelStr.
                String title = getHeaderTitle(userAuthInfo.getCertName());
                mView.showAuthLayoutAndTitle(title, true, getLevelStr(userAuthInfo.getCertLevel()));
                if (!TextUtils.isEmpty(userAuthInfo.getBirthday()) && userAuthInfo.getBirthday().length() == 8) {
                }
            } else if ("0".equals(isCert)) {
                mView.showAuthLayoutAndTitle("", false, "");
            }
        }
    }

    /**
     * Null or empty names become "", and names longer than three characters are cut to three plus
     * "...", e.g. "ABCDE" becomes "ABC..." and then "ABC... " plus the greeting; an empty name
     * yields a leading space before the greeting.
     */
    protected String getHeaderTitle(String userName) {
        String name;
        if (TextUtils.isEmpty(userName)) {
            name = "";
        } else {
            name = userName;
        }
        if (name.length() > 3) {
            name = name.substring(0, 3) + "...";
        }
        name += " " + getGreetings();
        return name;
    }


    /**
     * A missing level falls back to "L0"; any other value is appended unchanged after the fixed
     * prefix.
     */
    protected String getLevelStr(String level) {
        return "实名认证等级" + (TextUtils.isEmpty(level) ? "L0" : level);
    }

    /**
     * Reads the current hour in the default time zone and maps it to a greeting band.
     */
    protected String getGreetings() {
        Date date = new Date();
        //hh自动切换12小时制  HH为24小时制
        SimpleDateFormat df = new SimpleDateFormat("HH");
        String hourText = df.format(date);
        // "HH" formats 00–23, so parseInt always gets a two-digit hour and the bands below cover
        // 0–6, 7–12, 13, 14–18 and 19–23; for example 13 gives the midday greeting and 19 the
        // evening one.
        int hour = Integer.parseInt(hourText);
        String hello = "您好!";
        if (hour >= 0 && hour <= 6) {
            hello = "凌晨好!";
        } else if (hour > 6 && hour <= 12) {
            hello = "上午好!";
        } else if (hour > 12 && hour <= 13) {
            hello = "中午好!";
        } else if (hour > 13 && hour <= 18) {
            hello = "下午好!";
        } else if (hour > 18 && hour <= 24) {
            hello = "晚上好!";
        }

        return hello;
    }

    public static final String CERT_NO = "0";
    public static final String CERT_YES = "1";
    /**
     * Authorization URL ending in an empty personToken parameter; checkAuthLevelL3 appends the
     * stored token to it.
     */
    public static final String url="https://auth.example/auth/authorize?clientId=CLIENT_ID&redirectUri=https://app.example/qrcode/index.html&responseType=code&scope=userInfo&sign=SIGN&personToken=";

    @Override
    public void checkAuthLevelL3(Activity activity) {
        // The page opens only when the router reports level L3; otherwise the call does nothing
        // here.
        boolean isL3 = WorkBenchRouter.checkAuthLevelL3(activity);
        if (isL3) {
            WorkBenchRouter.openApp(activity,url+UserSharedPreferenceUtils.getInstance().getPersonToken());
        }
    }

    @Override
    public void getUserAuthInfo() {
        // getAuth goes through the router on each call, so the info is fetched twice when present.
        if (getAuth() != null) {
            setAuthenticationData(getAuth());
        }
    }

    private UserAuthInfo getAuth() {
        return WorkBenchRouter.getUserAuthInfo();
    }

    @Override
    public List<WorkBenchUserFunctionItem> getUserFunctionConfig() {
        ConfigCenterModuleRouter configCenterModuleRouter = new ConfigCenterModuleRouter();
        List<WorkBenchUserFunctionItem> adapterData = null;
        String value = configCenterModuleRouter.getControlConfigValue("UCENTER_HOME_CONFIG");
        if(!TextUtils.isEmpty(value)) {
            List<UserFunctionConfig> functionConfigs = JsonConversionUtil.fromJsonList(value, UserFunctionConfig.class);
            adapterData = new ArrayList<>();
            for(UserFunctionConfig config : functionConfigs){
                // Groups with a null or empty entry list add no rows.
                if(config.getEntryList() == null || config.getEntryList().isEmpty()){
                    continue;
                }
                List<UserFunctionConfigItem> entryList = config.getEntryList();
                int listSize = config.getEntryList().size();
                WorkBenchUserFunctionItem item;
                UserFunctionConfigItem configItem;
                for(int i = 0; i < listSize; i++){
                    configItem = entryList.get(i);
                    item = new WorkBenchUserFunctionItem();
                    // Only the last entry of each group gets show set to true; e.g. groups of 2
                    // and 3 entries yield 5 rows, with show true at index 1 and index 4.
                    if(i == (listSize - 1)){
                        item.setShow(true);
                    }
                    item.setTitle(configItem.getTitle());
                    item.setRightText(configItem.getSubtitle());
                    item.setIcon(configItem.getIcon());
                    item.setAppId(configItem.getAppId());
                    item.setAuth(configItem.getAuth());
                    item.setUrl(configItem.getUrl());
                    item.setType(configItem.getType());
                    item.setExtra(configItem.getExtra());
                    // Group id, name and title are copied onto every row, so the adapter can group
                    // rows without the parent config.
                    item.setGroupId(config.getGroupId());
                    item.setGroupName(config.getName());
                    item.setGroupTitle(config.getTitle());
                    adapterData.add(item);
                }
            }
        }
        return adapterData;
    }

    @Override
    public void openAuthenticationLevelPage(FragmentActivity activity) {
        WorkBenchRouter.openAuthenticationLevelPage(activity);
    }

    @Override
    public void openQrCode() {
        // The tracking event is sent before the auth check, and the view's context must be an
        // Activity for the cast.
        SensorsDataUtils.track("MYAQRCode");
        checkAuthLevelL3((Activity) mView.getContext());
    }

    @Override
    public void checkSkin() {
        // Only a changed skin updates currentResID and broadcasts RefreshMyTabColorEvent, so
        // repeated calls with the same theme send nothing.
        if (ThemeConfigUtil.isSkinChange(currentResID)) {
            currentResID = ThemeConfigUtil.getCurrentResId();
            RxBus.getInstance().send(new RefreshMyTabColorEvent());
        }
    }

    @Override
    public void refreshData() {
        if (mView != null) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("context", mView.getContext());
            // The balance route gets the view's context. Its result string is shown as the
            // balance, and any failure shows a toast.
            AndroidRouter.open("toon", "yct", "/checkBalance", params)
                    .call(new Resolve<String>() {
                        @Override
                        public void call(String data) {
                            // The route may answer after onDestroyPresenter has cleared mView, so
                            // it is checked again here.
                            if (mView != null) {
                                mView.showBalance(data);
                            }
                        }
                    }, new Reject() {
                        @Override
                        public void call(Exception e) {
                            ToastUtil.showTextViewPrompt("余额查询失败");
                        }
                    });
        }

        // Runs whether or not mView was present for the balance request above.
        updateFudouInfo();
    }
    /**
     * Shows cached points, sign state and credit at once through loadLocalFudou, then requests
     * fresh values for the certified name and level. Errors are only logged, so the cached values
     * stay on screen.
     */
    public void updateFudouInfo() {
        UserAuthInfo userAuthInfo = getAuth();
        String name = userAuthInfo.getCertName();
        String level = userAuthInfo.getCertLevel();
        loadLocalFudou();
        Subscription subscription = new WorkBenchModel().getFuDou(name, level)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FuDouResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("updateFudouInfo", e.getMessage(), e);
                    }

                    @Override
                    public void onNext(FuDouResponse fuDouResponse) {
                        // Each value is shown through getScore and then written back to the cache,
                        // which the next loadLocalFudou reads.
                        mView.updateFudouValue(getScore(fuDouResponse.getIntegral()));

                        //赋值本地
                        UserSharedPreferenceUtils.getInstance().putUserFudouNum(fuDouResponse.getIntegral());
                        //获取签到信息：signState 1已经签到，0未签到
                        mView.updateFudouSignStatus(fuDouResponse.getSignState() == 1);
                        // The int sign state is stored as a boolean: 1 becomes true and anything
                        // else false.
                        UserSharedPreferenceUtils.getInstance().putUserFudouSign(fuDouResponse.getSignState() == 1);
                        mView.updateCredit(getScore(fuDouResponse.getCredit()));
                        UserSharedPreferenceUtils.getInstance().putUserCredit(fuDouResponse.getCredit());
                    }
                });

        mSubscriptions.add(subscription);
    }

    /**
     * Negative scores mean no value and render as "--分"; e.g. 120 gives "120分" and -1 gives "--分".
     */
    protected String getScore(long score) {
        return score < 0 ? "--分" : String.valueOf(score) + "分";
    }

    /**
     * 加载本地缓存的福豆、签到状态和信用分
     */
    public void loadLocalFudou() {
        // Reads only the cache, appending the unit directly, so it can run before any network
        // response exists.
        if (mView != null) {
            long fudouCache = UserSharedPreferenceUtils.getInstance().getUserFudouNum();
            mView.updateFudouValue(String.valueOf(fudouCache) + "分");

            //获取签到信息：signState 1已经签到，0未签到
            boolean signState = UserSharedPreferenceUtils.getInstance().getUserFudouSign();
            mView.updateFudouSignStatus(signState);

            //信用分
            long credit = UserSharedPreferenceUtils.getInstance().getUserCredit();
            mView.updateCredit(credit + "分");
        }
    }
    @Override
    public void fudouSignIn() {
        // The loading dialog shown here is dismissed in onCompleted or in onError.
        UserAuthInfo userAuthInfo = getAuth();
        String name = userAuthInfo.getCertName();
        String level = userAuthInfo.getCertLevel();
        mView.showLoadingDialog(true);
        Subscription subscription = new WorkBenchModel().fudouSign(name, level)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FuDouSignResponse>() {
                    @Override
                    public void onCompleted() {
                        mView.dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoadingDialog();
                        // RxError failures get the sign-in-failed toast; any other throwable gets
                        // the data-processing toast.
                        if (e instanceof RxError) {
                            ToastUtil.showTextViewPrompt("签到失败");
                        } else {
                            ToastUtil.showTextViewPrompt("数据处理异常");
                        }
                        Log.e("fudouSignIn", e.getMessage(), e);
                    }

                    @Override
                    public void onNext(FuDouSignResponse response) {
                        boolean success = false;
                        int integral = 0;
                        if (response != null) {
                            // signState is a string parsed with Boolean.valueOf, so only "true" in
                            // any letter case counts as success; "1" or "yes" leave success false
                            // and integral 0.
                            if (!TextUtils.isEmpty(response.getSignState()) && Boolean.valueOf(response.getSignState())) {
                                success = true;
                                integral = response.getIntegral();
                            }
                        }
                        if (mView != null) {
                            // The points reward, 0 when not successful, is added to the cached
                            // total; e.g. a cache of 100 and a reward of 5 stores 105, which
                            // loadLocalFudou then shows as "105分".
                            long fudouCache = UserSharedPreferenceUtils.getInstance().getUserFudouNum();
                            fudouCache += integral;
                            UserSharedPreferenceUtils.getInstance().putUserFudouNum(fudouCache);
                            // The sign flag is stored as true for any delivered response, whatever
                            // success is.
                            UserSharedPreferenceUtils.getInstance().putUserFudouSign(true);
                            loadLocalFudou();
                            // The view gets the outcome only after the cache has been updated and
                            // redrawn.
                            mView.fudouSign(success, integral);
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }


    @Override
    public List<WorkBenchUserFunctionItem> getLocalUserFunction() {
        // Two fixed rows whose ids 1 and 3 match the branches in onItemClick; only the settings
        // row has show set and a url.
        List<WorkBenchUserFunctionItem> list = new ArrayList<WorkBenchUserFunctionItem>();
        WorkBenchUserFunctionItem item = new WorkBenchUserFunctionItem();
        item.setLocalIcon(R.drawable.workbench_my_account);
        item.setTitle(mView.getContext().getResources().getString(R.string.workbench_my_account));
        item.setId(1);
        list.add(item);
        WorkBenchUserFunctionItem itemSetting = new WorkBenchUserFunctionItem();
        itemSetting.setLocalIcon(R.drawable.workbench_system_setting);
        itemSetting.setTitle(mView.getContext().getResources().getString(R.string.system_setting));
        itemSetting.setShow(true);
        itemSetting.setId(3);
        itemSetting.setUrl("toon://tuser/openSystemSetting");
        list.add(itemSetting);
        return list;
    }

    @Override
    public void onItemClick(Object itemAtPosition, FragmentActivity activity) {
        // The instanceof test already rejects null, so the null check adds nothing.
        if (itemAtPosition != null && itemAtPosition instanceof WorkBenchUserFunctionItem) {
            WorkBenchUserFunctionItem bean = (WorkBenchUserFunctionItem) itemAtPosition;
            try {
                JSONObject properties = new JSONObject();
                // An id of 0 and an empty url are left out of the tracking properties; a
                // JSONException skips only tracking, and navigation below still runs.
                if (bean.getId() != 0) {
                    properties.put("config_id", String.valueOf(bean.getId()));
                }
                if (!TextUtils.isEmpty(bean.getUrl())) {
                    properties.put("config_url", bean.getUrl());
                }
                properties.put("config_name", bean.getTitle());
                SensorsDataUtils.track("MYPageClick", properties);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Ids 1, 3 and 2 open fixed pages; every other id, including 0, opens the row's url
            // with the passed activity instead of the view's context.
            if (bean.getId() == 1) { //账户管理
                AccountModuleRouter router = new AccountModuleRouter();
                router.openAccountManagerPage();
            } else if (bean.getId() == 3) {//系统设置
                UserModuleRouter router = new UserModuleRouter();
                router.openSystemSetting((Activity) mView.getContext());
            } else if (bean.getId() == 2) {//服务市场
                AppModuleRouter router = new AppModuleRouter();
                router.openAppList((Activity) mView.getContext());
            } else {
                AppModuleRouter router = new AppModuleRouter();
                router.openAppDisplay(activity, bean.getUrl());
            }
        }
    }

    @Override
    public void onDestroyPresenter() {
        if (mView != null) {
            AndroidRouter.open("toon", "yct", "/unCheckBanlance").call();
        }

        if (mView != null) {
            AndroidRouter.open("toon", "yct", "/unCheckFacePay").call();
        }

        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
        }
        mSubscriptions = null;

        if (mView != null) {
            mView = null;
        }
    }
}
