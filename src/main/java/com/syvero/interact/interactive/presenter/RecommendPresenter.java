/*
 * Loads the recommendation list for the signed-in user. initData and pullDownList fetch it from
 * the model when the network is up, and otherwise read the cached list from
 * ToplinePreferencesUtil. A fetch builds a RecommendInput from the user profile and auth info,
 * encodes the user fields with RecommendDataEncDecUtil, stamps it with the current time and a hash
 * signature, then sends it. A successful reply is stripped of null entries, shown and cached; a
 * failed one falls back to the cache. Without a signed-in user, the login screen opens instead of
 * a request. All subscriptions share a CompositeSubscription that onDestroyPresenter cancels.
 */
package com.syvero.interact.interactive.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.syvero.toutiao.extra.utils.ToplinePreferencesUtil;
import com.syvero.interact.interactive.bean.RecommendInput;
import com.syvero.interact.interactive.bean.RecommendItemInput;
import com.syvero.interact.interactive.bean.RecommendOutput;
import com.syvero.toutiao.interactive.contract.RecommendContract;
import com.syvero.interact.interactive.model.RecommendModel;
import com.syvero.interact.interactive.router.InteractiveRouter;
import com.syvero.interact.interactive.util.RecommendDataEncDecUtil;
import com.syvero.interact.router.UserModuleRouter;
import com.syvero.interact.router.bean.UserBean;
import com.syvero.tutils.JsonConversionUtil;
import com.welreren.toon.common.utils.NetWorkUtils;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RecommendPresenter implements RecommendContract.Presenter {

    /**
     * Rebuilt on every getContentsList call, so each request carries a fresh timestamp and
     * signature.
     */
    private RecommendInput mInput;
    private RecommendContract.Model mModel;
    private RecommendContract.View mView;
    private CompositeSubscription mSubscription;
    private List<RecommendOutput> mDataList = new ArrayList<>();

    public RecommendPresenter(RecommendContract.View mView) {
        this.mView = mView;
        mModel = new RecommendModel();
        mSubscription = new CompositeSubscription();

    }

    @Override
    public void initData() {
        if (NetWorkUtils.isNetworkAvailable(mView.getContext())) {
            getContentsList();
        } else {
            loadLocalData();
        }
    }

    @Override
    public void pullDownList() {
        if (NetWorkUtils.isNetworkAvailable(mView.getContext())) {
            // An online pull-down clears mDataList before refetching; an offline pull-down leaves
            // it as it is and shows the cache.
            mDataList.clear();
            getContentsList();
        } else {
            loadLocalData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    private void getContentsList() {
        RecommendItemInput recommendItemInput = new RecommendItemInput();
        // The auth map may be null. In that case the auth level, name, toonNo and sex stay unset,
        // and only the user id and phone go into the payload.
        Map<String, String> map = InteractiveRouter.getUserAuthInfo();
        UserBean user = UserModuleRouter.getUserInfo();
        // A missing user becomes an empty id, which takes the login branch below, where nothing is
        // loaded.
        String userId = user == null ? "" : user.getIdentityId();
        String mobile = user == null ? "" : user.getMobile();
        if (TextUtils.isEmpty(userId)) {
            UserModuleRouter.jumpLogin(mView.getCurrentActivity());
        } else {
            recommendItemInput.setUserId(userId);
            recommendItemInput.setPhone(mobile);
            if (map != null) {

                recommendItemInput.setAuthLevel(map.get("certLevel"));
                recommendItemInput.setUserName(map.get("certName"));
                recommendItemInput.setToonNo(map.get("toonNo"));
                recommendItemInput.setSex(map.get("sex"));
            }

            // The profile is serialized to JSON and then encoded, so it is sent only in encoded
            // form in the interactuser field.
            String interactuser = JsonConversionUtil.toJson(recommendItemInput);

            mInput = new RecommendInput();
            mInput.setInteractuser(RecommendDataEncDecUtil.encode(interactuser));
            // userId must be a decimal number here; otherwise Long.parseLong throws
            // NumberFormatException.
            mInput.setUserId(Long.parseLong(userId));
            long timestamp = System.currentTimeMillis();
            mInput.setTimestamp(timestamp);
            // The signed text is the fixed prefix, the user id, the millisecond timestamp and the
            // fixed suffix, in that order. For example, user 42 at timestamp 1000 gives
            // "interact_user421000fz_interact".
            String md5Str = "interact_user" + userId + timestamp + "fz_interact";
            // If hashing throws, the exception is only logged, and the request below is still sent
            // without a sign.
            try {
                mInput.setSign(RecommendDataEncDecUtil.encoderMd5(md5Str));
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            Subscription sub = mModel.getRecommendList(mInput)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<RecommendOutput>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Request failures show the cached list instead of an error.
                            loadLocalData();
                        }

                        @Override
                        public void onNext(List<RecommendOutput> list) {
                            mView.dismissNoDataView();
                            mView.refreshComplete();
                            // Null entries are collected first and removed after the loop, since
                            // removing while indexing would skip elements. removeAll then drops
                            // every null, so neither the view nor the cache receives null items.
                            List<RecommendOutput> deleteList = new ArrayList<RecommendOutput>();
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i) == null) {
                                    deleteList.add(list.get(i));
                                }
                            }
                            list.removeAll(deleteList);
                            mView.updateList(list);
                            // Stored after null removal; loadLocalData reads this list when
                            // offline or after a failed request.
                            ToplinePreferencesUtil.getInstance().setRecommendList(list);
                        }
                    });
            mSubscription.add(sub);
        }
    }

    /**
     * Reads the cached list on an io thread. A read that throws becomes null and is handled the
     * same as having no data.
     */
    private void loadLocalData() {
        Subscription sub = Observable.create(new Observable.OnSubscribe<List<RecommendOutput>>() {
            @Override
            public void call(Subscriber<? super List<RecommendOutput>> subscriber) {
                List<RecommendOutput> recommendOutputs = null;
                try {
                    recommendOutputs = ToplinePreferencesUtil.getInstance().getRecommendList();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                subscriber.onNext(recommendOutputs);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<RecommendOutput>>() {
            @Override
            public void call(List<RecommendOutput> data) {
                if (mView != null) {
                    // refreshComplete runs before the data check, so the pull-down indicator stops
                    // whether or not there is data.
                    mView.refreshComplete();
                    if (data != null && data.size() > 0) {
                        mView.dismissNoDataView();
                        mView.updateList(data);
                    }else{
                        mView.showNoDataView(0,"",0,0);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mView.refreshComplete();
                mView.showNoDataView(0,"",0,0);
            }
        });
        mSubscription.add(sub);
    }


    @Override
    public void onDestroyPresenter() {
        // Cancelling first stops pending loads, so their callbacks do not run against the view and
        // model that are nulled below.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }

        mView = null;
        mModel = null;
        mSubscription = null;
        mInput = null;
        mDataList = null;
    }
}
