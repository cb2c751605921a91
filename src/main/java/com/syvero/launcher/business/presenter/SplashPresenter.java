/*
 * Runs the splash screen: it picks a cached start-up image to show, refreshes that cache from the
 * server in the background, and decides between login, an advert and the main screen. loadData
 * reads the cached page list from SharedPreferencesSystemUtil, hands the view a local image or
 * "noPage", and then queues updateData on TaskDispatcher. updateData fetches changes newer than
 * the stored timestamp, downloads images, merges the changes into the cached JSON and prunes
 * expired entries through clearTimeoutFile. taipEventCenterCall and onActivityResult publish the
 * login state into MainConfig.loginDataBean before getAdvertising or enterMainActivity run. Rx
 * subscriptions share mSubscriptions, which onDestroyPresenter cancels.
 */
package com.syvero.launcher.business.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.customhomepage.bean.AdverdisingRequestHomeBean;
import com.syvero.customhomepage.bean.AdvertisingHomeBean;
import com.syvero.customhomepage.util.CommonUtils;
import com.syvero.launcher.basic.constants.Constants;
import com.syvero.launcher.basic.constants.MainConfig;
import com.syvero.launcher.business.activity.SplashActivity;
import com.syvero.launcher.business.bean.LoginDataBean;
import com.syvero.launcher.business.bean.NetResultBeanNew;
import com.syvero.launcher.business.bean.SplashPageInputBean;
import com.syvero.launcher.business.bean.SplashPageOutputBean;
import com.syvero.launcher.business.bean.SplashPageOutputListBean;
import com.syvero.launcher.business.contract.SplashContract;
import com.syvero.launcher.business.model.SplashModel;
import com.syvero.launcher.business.util.SharedPreferencesUtil;
import com.syvero.launcher.uitls.FileUtil;
import com.syvero.launcher.uitls.SharedPreferencesSystemUtil;
import com.syvero.launcher.uitls.net.INetCallBack;
import com.syvero.launcher.uitls.net.NetService;
import com.syvero.phoenix.R;
import com.syvero.tdispatcher.TaskDispatcher;
import com.syvero.tlog.TLog;
import com.syvero.tutils.TAppManager;
import com.syvero.tutils.ui.ScreenUtil;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Resolve;
import com.welreren.tuser.common.utils.UserCommonConfigs;
import com.welreren.tuser.common.utils.UserSharedPreferenceUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SplashPresenter implements SplashContract.Presenter {

    private final static String TAG = SplashPresenter.class.getSimpleName();

    /**
     * Receives every display decision; its getContext is also used to start routes and to finish
     * the splash activity.
     */
    SplashContract.View mView;
    protected SplashModel mModel;
    /**
     * Collects the Rx subscriptions from tokenLogin and getAdvertising so that onDestroyPresenter
     * can cancel any still-running request; the field is null after that call, so nothing may be
     * added once the presenter is destroyed.
     */
    protected CompositeSubscription mSubscriptions;
    /**
     * Set only through setAuthExtra and kept together with mLogoUrl and mAppName.
     */
    private String mAppTokenKey;
    private String mLogoUrl;
    private String mAppName;
    private Activity mActivity;

    /**
     * The view's getContext must return an Activity, because the constructor casts it directly and
     * would throw ClassCastException otherwise.
     */
    public SplashPresenter(SplashContract.View activity) {
        this.mView = activity;
        mActivity = (Activity) mView.getContext();
        mModel = new SplashModel();
        mSubscriptions = new CompositeSubscription();
    }

    /**
     * Makes the display decision from cached data alone, so the splash never waits on the network;
     * fresh data fetched now only takes effect on a later launch.
     */
    @Override
    public void loadData() {
        checkVersion();

        String json = SharedPreferencesSystemUtil.getInstance().getWelcomePageData();
        if (!TextUtils.isEmpty(json)) {
            SplashPageOutputListBean splashPageOutputListBean = new Gson().fromJson(json, SplashPageOutputListBean.class);
            if (splashPageOutputListBean.getAppStartUpPicOutList() != null
                    && splashPageOutputListBean.getAppStartUpPicOutList().size() != 0) {
                long currentTime = System.currentTimeMillis();
                SplashPageOutputBean splashPageOutputBean = null;
                // Takes the first page in stored order that is published (status 1) and inside its
                // window, with both ends inclusive. Example: start 100, end 200, now 200 is
                // chosen; now 201 is not.
                for (SplashPageOutputBean page : splashPageOutputListBean.getAppStartUpPicOutList()) {
                    if (page.getStatus() == 1 && currentTime <= page.getPublishEndTime()
                            && currentTime >= page.getPublishStartTime()) {
                        splashPageOutputBean = page;
                        break;//始终选择最低index
                    }
                }
                if (splashPageOutputBean != null) {
                    File filePic = new File(splashPageOutputBean.getPicLocalPath());
                    // A page whose image has not been downloaded yet is not shown. The download
                    // starts now, so the next launch can find the file.
                    if (filePic.exists()) {
                        mView.startEnterMain(splashPageOutputBean.getPicType(),
                                null, splashPageOutputBean.getPicLocalPath());//background传空
                    } else {//图片未下载，先下载，本次无广告展示
                        downLoadFile(splashPageOutputBean);
                        mView.startEnterMain("noPage", null, null);
                    }
                } else {//无广告展示
                    mView.startEnterMain("noPage", null, null);
                }
            } else {//无广告展示
                mView.startEnterMain("noPage", null, null);
            }
        } else {//无广告展示
            mView.startEnterMain("noPage", null, null);
        }
        // Runs after the view has already been told what to show, so the server refresh cannot
        // delay entering the app.
        TaskDispatcher.exec(new Runnable() {
            @Override
            public void run() {
                updateData();
            }
        });

    }

    /**
     * Runs before the cache is read; the returned value is not kept.
     */
    private void checkVersion() {
        TAppManager.getVersion();
    }

    /**
     * 1) 请求服务端
     * 2) 开始下载文件，并把字段存入 SharedPreferences
     */
    private void updateData() {
        String userId = (String) AndroidRouter.open("toon", "TUserProvider", "/getUserId").getValue();
        String userToken = (String) AndroidRouter.open("toon", "TUserProvider", "/getUserToken").getValue();
        SplashPageInputBean inputBean = new SplashPageInputBean();
        // Screen size goes as decimal strings, so the server can size images for this device, e.g.
        // "1080" and "1920".
        inputBean.setWidth(ScreenUtil.widthPixels + "");
        inputBean.setHeight(ScreenUtil.heightPixels + "");
        String json = SharedPreferencesSystemUtil.getInstance().getWelcomePageData();
        // A one-element array lets the anonymous callback replace the cached list it captures; a
        // plain local would have to be effectively final.
        final SplashPageOutputListBean[] splashPageOutputListBean = {null};
        splashPageOutputListBean[0] = new Gson().fromJson(json, SplashPageOutputListBean.class);
        String timeStamp = splashPageOutputListBean[0] == null ? "0" : splashPageOutputListBean[0].getTimestamp();
        inputBean.setTimestamp(timeStamp == null ? "0" : timeStamp);
        NetService.getInstance().getAppStartUpConfig(NetService.getHostMain(Constants.OCM_CONFIG_PATH_KEY) + "/user/v2/getAppStartUpPic",
                splashPageInputBeansToMap(inputBean),
                new INetCallBack() {
                    @Override
                    public void onFailure(String info) {
                        // Even when the request fails, expired entries and their files are still
                        // removed from the cache.
                        clearTimeoutFile();
                    }

                    @Override
                    public void onSuccess(String data) {
                        Type type = new TypeToken<NetResultBeanNew<SplashPageOutputListBean>>() {
                        }.getType();
                        NetResultBeanNew<SplashPageOutputListBean> netResultBean = new Gson().fromJson(data, type);
                        // Only code 0 counts as success; any other code is logged, and the cache
                        // is left as it was apart from the expiry sweep.
                        if (null != netResultBean)
                            if (netResultBean.getCode() == 0) {//下载文件
                                String filePath = Constants.getWelcomePageDataPath();
                                if (null != netResultBean.getData() && netResultBean.getData().getAppStartUpPicOutList() != null)
                                for (SplashPageOutputBean page : netResultBean.getData().getAppStartUpPicOutList()) {
                                    String backgroundFileName = Constants.getWelcomePageDataFileName("background");
                                    String picFileName = Constants.getWelcomePageDataFileName("pic");
                                    page.setBackLocalPath(filePath + backgroundFileName);
                                    page.setPicLocalPath(filePath + picFileName);
                                    page.setPicLocalName(picFileName);
                                    page.setBackLocalName(backgroundFileName);
                                    page.setLocalPath(filePath);
                                    downLoadFile(page);
                                }
                                // An empty or missing server list changes nothing, so the old
                                // cache and its old timestamp stay; the next request uses the same
                                // timestamp again.
                                if (null != netResultBean.getData() && netResultBean.getData().getAppStartUpPicOutList() != null && netResultBean.getData().getAppStartUpPicOutList().size() != 0) {
                                    if (splashPageOutputListBean[0] == null) {
                                        splashPageOutputListBean[0] = new SplashPageOutputListBean();
                                        splashPageOutputListBean[0].setAppStartUpPicOutList(new ArrayList<SplashPageOutputBean>());
                                    } else if (splashPageOutputListBean[0].getAppStartUpPicOutList() == null) {
                                        splashPageOutputListBean[0].setAppStartUpPicOutList(new ArrayList<SplashPageOutputBean>());
                                    }
                                    List<SplashPageOutputBean> netSplashPages = netResultBean.getData().getAppStartUpPicOutList();
                                    List<SplashPageOutputBean> picOutList = splashPageOutputListBean[0].getAppStartUpPicOutList();
                                    // With nothing cached, only published pages (status 1) are
                                    // kept. Inserting each at index 0 stores them in reverse
                                    // server order, so with server [A, B] the cache holds [B, A],
                                    // and loadData tries B first.
                                    if (picOutList == null || picOutList.isEmpty()) {//若空直接全部检入
                                        //判定 status 检入
                                        for (SplashPageOutputBean netSplashPage : netSplashPages) {
                                            if (netSplashPage.getStatus() == 1) {
                                                picOutList.add(0, netSplashPage);
                                            }
                                        }
                                    } else {
                                        // Keyed by page id, so a page the server sends again
                                        // replaces the cached copy, including the freshly assigned
                                        // local paths.
                                        HashMap<Integer, SplashPageOutputBean> localMap = new HashMap<>();
                                        for (SplashPageOutputBean picOut : picOutList) {
                                            localMap.put(picOut.getId(), picOut);
                                        }
                                        ArrayList<SplashPageOutputBean> removeList = new ArrayList<>();
                                        //更新本地数据，先删后增
                                        for (SplashPageOutputBean netSplashPage : netSplashPages) {
                                            //删除数据
                                            if (netSplashPage.getStatus() == 2//2 代表作废
                                                    ) {
                                                //本地数据
                                                if (localMap.containsKey(netSplashPage.getId())) {
                                                    removeList.add(localMap.remove(netSplashPage.getId()));
                                                }
                                            } else if (netSplashPage.getStatus() == 1//1 发布
                                                    ) {
                                                //添加数据 更新数据
                                                localMap.put(netSplashPage.getId(), netSplashPage);
                                            } else {
                                                // Statuses other than 1 and 2 are only logged and
                                                // leave the cache untouched.
                                                TLog.logD(TAG, "数据错误：" + netSplashPage.toString());
                                            }
                                        }

                                        // The list is rebuilt from the map, so its order follows
                                        // HashMap iteration rather than server order. That order
                                        // is what loadData's first-match rule later sees.
                                        picOutList.clear();
                                        picOutList.addAll(localMap.values());
                                        deleteLocalFile(removeList);
                                    }
                                // The server's timestamp is saved together with the merged list,
                                // so the next request asks only for changes made after this one.
                                splashPageOutputListBean[0].setTimestamp(netResultBean.getData().getTimestamp());
                                    SharedPreferencesSystemUtil.getInstance().saveWelcomePageData(new Gson().toJson(splashPageOutputListBean[0]));
                                }
                            } else {
                                TLog.logD(TAG, "err : " + netResultBean.toString());
                            }
                        // Runs after every success response, including error codes, so expired
                        // pages are pruned each time the server answers.
                        clearTimeoutFile();
                    }
                }
        );
    }

    /**
     * Empties the cached JSON and removes the whole welcome-page directory, dropping every page
     * and image together.
     */
    private void clearAllFile() {
        SharedPreferencesSystemUtil.getInstance().saveWelcomePageData("");
        new FileUtil().deletePath(Constants.getWelcomePageDataPath());
    }

    /**
     * Rewrites the cache without pages whose end time has passed. The comparison is strict: with
     * end 1000, now 1000 keeps the page and now 1001 removes it.
     */
    private void clearTimeoutFile() {
        long currentTime = System.currentTimeMillis();
        String json = SharedPreferencesSystemUtil.getInstance().getWelcomePageData();
        if (!TextUtils.isEmpty(json)) {
            SplashPageOutputListBean splashPageOutputListBean = new Gson().fromJson(json, SplashPageOutputListBean.class);
            if (null != splashPageOutputListBean && splashPageOutputListBean.getAppStartUpPicOutList() != null
                    && splashPageOutputListBean.getAppStartUpPicOutList().size() > 0) {
                List<SplashPageOutputBean> appStartUpPicOutList = splashPageOutputListBean.getAppStartUpPicOutList();
                List<SplashPageOutputBean> expired = new ArrayList<>();
                for (SplashPageOutputBean page : appStartUpPicOutList) {
                    if (currentTime > page.getPublishEndTime()) {
                        expired.add(page);
                    }
                }
                // Writes only when something expired, so an unchanged cache is not serialised
                // again.
                if (expired.size() > 0) {
                    // Files are deleted before the entries are removed, while their local paths
                    // are still available from the page objects.
                    deleteLocalFile(expired);
                    appStartUpPicOutList.removeAll(expired);
                    splashPageOutputListBean.setAppStartUpPicOutList(appStartUpPicOutList);
                    SharedPreferencesSystemUtil.getInstance().saveWelcomePageData(new Gson().toJson(splashPageOutputListBean));
                }
            }
        }
    }

    /**
     * A null list is ignored. Each page has both its background and its picture path deleted.
     */
    private void deleteLocalFile(List<SplashPageOutputBean> pages) {
        if (pages != null) {
            for (SplashPageOutputBean page : pages) {
                new FileUtil().deleteFile(new File(page.getBackLocalPath()));
                new FileUtil().deleteFile(new File(page.getPicLocalPath()));
            }
        }
    }

    /**
     * Only the picture URL is fetched, into localPath/picLocalName. A failure is silent, and
     * loadData's file-existence check starts the download again on a later launch.
     */
    private void downLoadFile(final SplashPageOutputBean page) {
        NetService.getInstance().downloadFile(
                page.getPicUrl(),
                page.getLocalPath(),
                page.getPicLocalName(),
                new INetCallBack() {
                    @Override
                    public void onFailure(String info) {
                    }

                    @Override
                    public void onSuccess(String data) {
                        TLog.logD(TAG, "onSuccess " + page.getPicLocalPath());
                    }
                }
        );
    }

    /**
     * Builds the request parameters under the keys height, width and timestamp, exactly as they
     * are set on the input bean.
     */
    private HashMap<String, String> splashPageInputBeansToMap(SplashPageInputBean inputBean) {
        HashMap<String, String> map = new HashMap<>();
        map.put("height", inputBean.getHeight());
        map.put("width", inputBean.getWidth());
        map.put("timestamp", inputBean.getTimestamp());
        return map;
    }

    /**
     * A user counts as logged in only when both token and user id are non-empty. Otherwise the
     * login screen opens with request code 10009, and its result comes back through
     * onActivityResult.
     */
    @Override
    public void taipEventCenterCall() {
        if (!TextUtils.isEmpty(UserSharedPreferenceUtils.getInstance().getToken()) && !TextUtils.isEmpty(UserSharedPreferenceUtils.getInstance().getUserId())) {
            LoginDataBean bean = new LoginDataBean();
            bean.setUserToken(UserSharedPreferenceUtils.getInstance().getToken());
            bean.setCountryCode(UserSharedPreferenceUtils.getInstance().getCountryCode());
            bean.setUserId(UserSharedPreferenceUtils.getInstance().getUserId());
            bean.setMobile(UserSharedPreferenceUtils.getInstance().getMobile());
            // MainConfig.loginDataBean is filled here before any routing, so later screens read
            // the stored session from it.
            MainConfig.loginDataBean = bean;
            TLog.logD(TAG, "loginDataBean = " + MainConfig.loginDataBean);
            // Without a network the advert request is skipped and the main screen opens straight
            // away.
            if (CommonUtils.isNetworkAvailable(mView.getContext())) {
                getAdvertising();
            } else {
                enterMainActivity();
            }
        } else {
            HashMap<String, Object> params = new HashMap<>();
            Bundle bundle = new Bundle();
            bundle.putInt("request_code", 10009);
            params.put("bundle", bundle);
            params.put("activity", mView.getContext());
            AndroidRouter.open("toon://TUserProvider/openLogin", params).call();
        }
    }

    @Override
    public void taipEventCenterUnRegister() {

    }

    /**
     * Code 10009 is the login launched by taipEventCenterCall: on RESULT_OK the same login bean is
     * built and the main screen opens. Any other result for 10009 is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10009 && resultCode == Activity.RESULT_OK) {
            LoginDataBean bean = new LoginDataBean();
            bean.setUserToken(UserSharedPreferenceUtils.getInstance().getToken());
            bean.setCountryCode(UserSharedPreferenceUtils.getInstance().getCountryCode());
            bean.setUserId(UserSharedPreferenceUtils.getInstance().getUserId());
            bean.setMobile(UserSharedPreferenceUtils.getInstance().getMobile());
            MainConfig.loginDataBean = bean;
            enterMainActivity();
        } else if (requestCode == 9527) {
            if (resultCode == Activity.RESULT_OK) {
                mActivity.setResult(Activity.RESULT_OK, data);
            } else {
                mActivity.setResult(Activity.RESULT_CANCELED, data);
            }
            mActivity.finish();
        }
    }


    @Override
    public void enterMainActivity() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", mView.getContext());
        // The displayCompletion route is called on a sub-thread, and the splash activity is
        // finished only in the route's callback, so it stays open until that route has completed.
        AndroidRouter.open("toon", "splash", "/displayCompletion", params).callOnSubThread().call(new Resolve<Object>() {
            @Override
            public void call(Object result) {
                ((Activity) mView.getContext()).finish();
            }
        });
    }

    @Override
    public void setAuthExtra(String appTokenKey, String logoUrl, String appName) {
        mAppTokenKey = appTokenKey;
        mLogoUrl = logoUrl;
        mAppName = appName;
    }

    /**
     * On success the advert request follows. On error the kick-out prompt is filled with the app
     * name, and the launcher Unregister route is opened with the application context.
     */
    private void tokenLogin() {
        Subscription subscription = mModel.tokenLogin().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                        TLog.logE("Tag", "------onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        TLog.logE(TAG, "------onError: " + e.getMessage(), e);
                        UserCommonConfigs.COMMON_PROMPT = String.format(mActivity.getString(R.string.tip_user_kick_out),
                                mActivity.getString(com.wang.avi.R.string.app_name));

                        HashMap<String, Object> params = new HashMap<>();
                        params.put("context", TAppManager.getContext());
                        AndroidRouter.open("toon://LauncherProvider/Unregister",params).call();
                    }

                    @Override
                    public void onNext(Object o) {
                        TLog.logE("Tag", "------onCompleted");
                        getAdvertising();
                    }
                });

        // Registered so that onDestroyPresenter can cancel a login request that is still running.
        mSubscriptions.add(subscription);
    }

    /**
     * 请求启动页广告接口
     */
    public void getAdvertising() {
        // Asks for adverts for client system 1 at the app-start position. The request runs on the
        // IO scheduler, and its result is delivered on the main thread.
        AdverdisingRequestHomeBean requestBean = new AdverdisingRequestHomeBean();
        requestBean.setClientSystem(1);
        requestBean.setPositionCode(SplashActivity.APP_START_PAGE);
        Subscription subscription = mModel.getAdvertising(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AdvertisingHomeBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure of the advert request goes straight to the main screen, so
                        // the splash cannot get stuck on it.
                        enterMainActivity();
                    }

                    @Override
                    public void onNext(AdvertisingHomeBean bean) {
                        // A null bean, missing data or an empty advert list all lead to the main
                        // screen. Only a non-empty list is passed to the view to show.
                        if (null != bean) {
                            if (null == bean.getData() || null == bean.getData().getGetAdInfoDataVOList()
                                    || bean.getData().getGetAdInfoDataVOList().size() == 0) {
                                enterMainActivity();
                            } else {
                                SharedPreferencesUtil.saveBean2Sp(mView.getContext(), AdvertisingHomeBean.class, "Adverdising", "startAppAdverdising");
                                mView.setAdvertising(bean);
                            }
                        } else {
                            enterMainActivity();
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void onDestroyPresenter() {
        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
        }
        mSubscriptions = null;
    }

}
