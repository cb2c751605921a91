/*
 * Drives the home page for the fragment it is attached to. onShow checks the network and, when
 * asked, fetches global settings, regions and role. loadPage then fetches the background, weather,
 * user services and app groups, and the app groups trigger the live item data. Region and role
 * changes post to the server and then rerun loadPage. Every call goes through request, which runs
 * it on an IO thread, answers on the main thread and keeps its subscription in one composite that
 * onDestroyPresenter cancels. attachV and onDestroyPresenter also register and clear this
 * presenter with the unread-message receiver.
 */
package com.syvero.customhomepage.presenter;

import android.text.TextUtils;

import com.syvero.customhomepage.R;
import com.syvero.customhomepage.adapter.HomepageDataRAdapter;
import com.syvero.customhomepage.base.presenter.BasePresenter;
import com.syvero.customhomepage.bean.AdverdisingRequestHomeBean;
import com.syvero.customhomepage.bean.AdvertisingHomeBean;
import com.syvero.customhomepage.bean.BackgroundBean;
import com.syvero.customhomepage.bean.FirstPageInfo;
import com.syvero.customhomepage.bean.GlobalSettingsBean;
import com.syvero.customhomepage.bean.HomePageResponse;
import com.syvero.customhomepage.bean.LifeBean;
import com.syvero.customhomepage.bean.RegionResponse;
import com.syvero.customhomepage.bean.RoleBean;
import com.syvero.customhomepage.commonlib.log.LogFactory;
import com.syvero.customhomepage.receiver.UnReadMsgReceiver;
import com.syvero.customhomepage.util.CommonUtils;
import com.syvero.customhomepage.util.HomepageRouter;
import com.syvero.customhomepage.view.CustomHomePageFragment;
import com.syvero.tdns.HttpDns;
import com.welreren.tuser.common.utils.UserSharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The home page's logic: loads the page from the home page server (app groups, the user's
 * services, background and search hint, weather, regions, roles), changes the region and the
 * role, shows the pop-up ad and the unread red dot, and opens the apps.
 */
public class CustomHomePagePresenter extends BasePresenter<CustomHomePageFragment> {
    /**
     * The tag for every failure logged by request.
     */
    private static final String TAG = CustomHomePagePresenter.class.getSimpleName();
    /**
     * The host passed to HttpDns.firstIp, whose result becomes the Retrofit base URL.
     */
    private static final String DOMAIN = "api.homepage.syvero.com";

    /**
     * Most endpoints carry the user token in a "token" header; getAdvertising and
     * getGlobalSettings carry none. The region and role changes send their code as a query
     * parameter.
     */
    interface HomePageApi {
        @POST("ad/getAdInfo")
        Observable<AdvertisingHomeBean> getAdvertising(@Body AdverdisingRequestHomeBean bean);

        @GET("homepage/getFirstPageInfo")
        Observable<HomePageResponse> getFirstPageInfo(@Header("token") String token);

        @GET("homepage/getCustomServices")
        Observable<List<FirstPageInfo>> getCustomServices(@Header("token") String token);

        @POST("homepage/getItemData")
        Observable<Map<String, String>> getItemData(@Header("token") String token, @Body List<String> messageIDs);

        @GET("homepage/getBackground")
        Observable<BackgroundBean> getBackground(@Header("token") String token);

        @GET("homepage/getGlobalSettings")
        Observable<GlobalSettingsBean> getGlobalSettings();

        @GET("homepage/getLife")
        Observable<LifeBean> getLife(@Header("token") String token);

        @GET("homepage/getRegions")
        Observable<RegionResponse> getRegions(@Header("token") String token);

        @POST("homepage/changeRegion")
        Observable<RegionResponse> changeRegion(@Header("token") String token, @Query("regionCode") String regionCode);

        @GET("homepage/getRole")
        Observable<RoleBean> getRole(@Header("token") String token);

        @POST("homepage/changeRole")
        Observable<RoleBean> changeRole(@Header("token") String token, @Query("roleCode") String roleCode);
    }

    /**
     * The service is built once per presenter. Gson turns the JSON bodies into beans, and the
     * RxJava adapter returns cold Observables, so nothing is sent until request subscribes.
     */
    private final HomePageApi mApi = new Retrofit.Builder()
            .baseUrl(HttpDns.firstIp(DOMAIN))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build().create(HomePageApi.class);
    /**
     * Holds every request's subscription so they can all be cancelled together. Once it is
     * unsubscribed, RxJava unsubscribes anything added to it later straight away.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    /**
     * The adapter gets this listener through getOnItemClickAPPListener. It flags a normal click on
     * the view before the app's URL is routed.
     */
    private final HomepageDataRAdapter.OnItemClickAPPListener mOnItemClickAPPListener = new HomepageDataRAdapter.OnItemClickAPPListener() {
        @Override
        public void onItemClick(FirstPageInfo info) {
            // Coming back from the app does not reload the page.
            getV().setNormalClick(true);
            HomepageRouter.openAppDisplay(getV().getActivity(), info.getAppUrl());
        }
    };

    /**
     * The static receiver now delivers unread broadcasts to this presenter's onUnReadMsg. Only the
     * presenter attached last is reached.
     */
    @Override
    public void attachV(CustomHomePageFragment view) {
        super.attachV(view);
        UnReadMsgReceiver.setPresenter(this);
    }

    public HomepageDataRAdapter.OnItemClickAPPListener getOnItemClickAPPListener() {
        return mOnItemClickAPPListener;
    }

    /** The home pop-up ad: shown once it has an ad. */
    public void getAdvertising() {
        // The request names client system 1 and the home pop-up's position code.
        AdverdisingRequestHomeBean requestBean = new AdverdisingRequestHomeBean();
        requestBean.setClientSystem(1);
        requestBean.setPositionCode("homePagePopup");
        request(mApi.getAdvertising(requestBean), new Action1<AdvertisingHomeBean>() {
            @Override
            public void call(AdvertisingHomeBean bean) {
                // The dialog appears only when data is present and its ad list is non-empty. A
                // failure is only logged, because no end action is passed.
                if (bean.getData() != null && bean.getData().getGetAdInfoDataVOList() != null
                        && !bean.getData().getGetAdInfoDataVOList().isEmpty()) {
                    getV().setAdvertisement(bean);
                    getV().showDialog();
                }
            }
        }, null);
    }

    /**
     * Loads the page.
     *
     * @param isShowLoading shows the loading view until the app groups are in
     * @param isRefreshAll  also reloads the settings, the regions and the role
     */
    public void onShow(boolean isShowLoading, boolean isRefreshAll) {
        // Without a network the view shows the network status and ends the pull refresh, and no
        // request is sent. The loading view is never shown on this path.
        if (!CommonUtils.isNetworkAvailable(getV().getContext())) {
            getV().ShownetStatus();
            getV().refreshComplete();
            return;
        }
        if (isShowLoading) {
            getV().showLoadingDialogs(true);
        }
        if (isRefreshAll) {
            // The settings, regions and role requests run independently, and their answers can
            // arrive in any order.
            request(mApi.getGlobalSettings(), new Action1<GlobalSettingsBean>() {
                @Override
                public void call(GlobalSettingsBean bean) {
                    getV().setHeadViewSetting(bean);
                }
            }, null);
            request(mApi.getRegions(token()), new Action1<RegionResponse>() {
                @Override
                public void call(RegionResponse regions) {
                    showRegion(regions);
                }
            }, null);
            request(mApi.getRole(token()), new Action1<RoleBean>() {
                @Override
                public void call(RoleBean role) {
                    // A non-empty role code means the user already has a role, which is shown. An
                    // empty code prompts a first choice, but only while the fragment is visible;
                    // when it is hidden, no prompt appears until a later refresh.
                    if (!TextUtils.isEmpty(role.getRoleCode())) {
                        getV().changeRole(role);
                    } else if (!getV().isHideFragment()) {
                        getV().firstRoleStatus(role);
                    }
                }
            }, null);
        }
        // This runs on every onShow that passes the network check, whether or not isRefreshAll is
        // set.
        loadPage();
    }

    /** The region's and the role's data: background, weather, services and app groups. */
    private void loadPage() {
        // The four requests run in parallel, and their answers can arrive in any order.
        request(mApi.getBackground(token()), new Action1<BackgroundBean>() {
            @Override
            public void call(BackgroundBean bean) {
                getV().setHeadViewBack(bean);
            }
        }, null);
        request(mApi.getLife(token()), new Action1<LifeBean>() {
            @Override
            public void call(LifeBean bean) {
                getV().setWeatherInfo(bean);
            }
        }, null);
        request(mApi.getCustomServices(token()), new Action1<List<FirstPageInfo>>() {
            @Override
            public void call(List<FirstPageInfo> services) {
                getV().setCustomServices(services);
            }
        }, null);
        // Only this request passes an end action. The loading view and the pull refresh end when
        // it completes or fails, and only its failure shows a toast.
        request(mApi.getFirstPageInfo(token()), new Action1<HomePageResponse>() {
            @Override
            public void call(HomePageResponse data) {
                getV().setFirstPageInfo(data);
                // Item data is fetched only after the groups are in, because its keys come from
                // them.
                getItemData(data);
            }
        }, new Action0() {
            @Override
            public void call() {
                getV().dismissLoadingDialogs();
                getV().refreshComplete();
            }
        });
    }

    /** The live data of the apps that have a messageID. */
    private void getItemData(HomePageResponse data) {
        // Message IDs are collected from the app groups, then the special groups. Empty IDs are
        // skipped and duplicates are kept. For example, two groups holding IDs "a", "" and "a"
        // send ["a", "a"].
        List<String> ids = new ArrayList<>();
        for (List<HomePageResponse.AppGroup> groups : new List[]{data.getAppGroups(), data.getSpecialGroups()}) {
            for (HomePageResponse.AppGroup group : groups != null ? groups : new ArrayList<HomePageResponse.AppGroup>()) {
                for (FirstPageInfo info : group.getAppList()) {
                    if (!TextUtils.isEmpty(info.getMessageID())) {
                        ids.add(info.getMessageID());
                    }
                }
            }
        }
        // When no app has an ID, no request is sent.
        if (ids.isEmpty()) {
            return;
        }
        request(mApi.getItemData(token(), ids), new Action1<Map<String, String>>() {
            @Override
            public void call(Map<String, String> itemData) {
                // Each returned key and value goes to the view as is, including keys that were not
                // asked for.
                for (Map.Entry<String, String> entry : itemData.entrySet()) {
                    getV().setItemData(entry.getKey(), entry.getValue());
                }
            }
        }, null);
    }

    public void changeRegion(String regionCode) {
        // The server answers with the new region state. That updates the chooser and label, and
        // only the region-dependent data is reloaded; settings and role are not.
        request(mApi.changeRegion(token(), regionCode), new Action1<RegionResponse>() {
            @Override
            public void call(RegionResponse regions) {
                showRegion(regions);
                loadPage();
            }
        }, null);
    }

    public void changeRole(String roleCode) {
        request(mApi.changeRole(token(), roleCode), new Action1<RoleBean>() {
            @Override
            public void call(RoleBean role) {
                // The one-time prompt is reset first, so a later empty role can prompt again. Then
                // the new role is shown and the page data reloads.
                getV().initRoleDialogStatus();
                getV().changeRole(role);
                loadPage();
            }
        }, null);
    }

    /** From the unread broadcasts. */
    public void onUnReadMsg(boolean hasUnread) {
        if (hasUnread) {
            getV().showRedDot();
        } else {
            getV().hideRedDot();
        }
    }

    /**
     * The answer fills the chooser's list, and its regionName becomes the city label.
     */
    private void showRegion(RegionResponse regions) {
        getV().setRegionList(regions);
        getV().setChooseCityText(regions.getRegionName());
    }

    private static String token() {
        // The token is read on each call, so a token stored after a new login applies to the next
        // request.
        return UserSharedPreferenceUtils.getInstance().getToken();
    }

    /**
     * Runs a request off the main thread and answers on it. A failure is logged; a request with
     * an end action (the app groups) also shows it.
     */
    private <T> void request(Observable<T> observable, Action1<T> onNext, final Action0 onEnd) {
        // Each request subscribes on an IO thread and answers on the main thread, so the callbacks
        // may touch views. The subscription goes into mSubscriptions so that it can be cancelled.
        mSubscriptions.add(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // Every failure is logged. The toast and the end action run only for a
                        // request that has an end action.
                        LogFactory.getInstance().e(TAG, "request: ", e);
                        if (onEnd != null) {
                            getV().showToast(getV().getString(R.string.hp_load_fail));
                            onEnd.call();
                        }
                    }
                }, onEnd != null ? onEnd : new Action0() {
                    @Override
                    public void call() {
                    }
                }));
    }

    public void onDestroyPresenter() {
        // This cancels every request still in flight, so no callback reaches the view after this
        // point.
        mSubscriptions.unsubscribe();
        // The receiver is cleared only if it still points here, so a newer presenter that has
        // already attached stays registered.
        if (UnReadMsgReceiver.getPresenter() == this) {
            UnReadMsgReceiver.setPresenter(null);
        }
    }
}
