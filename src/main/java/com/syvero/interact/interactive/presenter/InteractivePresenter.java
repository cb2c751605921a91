/*
 * Drives a screen listing interactive tags. On start it shows a loading state, then fetches the
 * list through the model when the network is up, or reads the last cached copy when it is not;
 * every branch ends by hiding loading and showing either the list or an empty view. Each non-empty
 * network result is written to ToplinePreferencesUtil, and that is the same store the offline path
 * reads, so the two loaders share it. Every Rx subscription, including a bus listener for tab-bar
 * changes set up in the constructor, goes into one CompositeSubscription that onDestroyPresenter
 * cancels before dropping the view and model.
 */
package com.syvero.interact.interactive.presenter;

import android.content.Intent;

import com.syvero.toutiao.extra.utils.ToplinePreferencesUtil;
import com.syvero.interact.interactive.bean.EventTabBarChange;
import com.syvero.interact.interactive.bean.InteractiveBean;
import com.syvero.interact.interactive.bean.InteractiveListBean;
import com.syvero.interact.interactive.contract.InteractiveContract;
import com.syvero.interact.interactive.model.InteractiveModel;
import com.syvero.interact.interactive.view.InteractiveSearchActivity;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;
import com.welreren.toon.common.base.RxBus;
import com.welreren.toon.common.utils.NetWorkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class InteractivePresenter implements InteractiveContract.Presenter {

    private static final String TAG = InteractivePresenter.class.getSimpleName();
    private InteractiveContract.Model mModel;
    private InteractiveContract.View mView;
    /**
     * Collects every subscription this presenter starts, so one unsubscribe in onDestroyPresenter
     * stops all pending callbacks. It is created before tabChangeLisener runs in the constructor,
     * which adds to it straight away and needs it to be non-null.
     */
    private CompositeSubscription mSubscription;
    private List<InteractiveBean> mDataList = new ArrayList<>();

    public InteractivePresenter(InteractiveContract.View mView) {
        this.mView = mView;
        mModel = new InteractiveModel();
        mSubscription = new CompositeSubscription();
        // Registered at construction, so tab events reach the view from this point until
        // onDestroyPresenter.
        tabChangeLisener();
    }

    @Override
    public void initData() {
        // Every result branch of getContentsList and loadLocalData turns loading off again,
        // including the fallback taken after a failed request.
        mView.showLoading(true);
        if (NetWorkUtils.isNetworkAvailable(mView.getContext())) {
            getContentsList();
        } else {
            loadLocalData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * The request runs on the io scheduler and its results are delivered on the Android main
     * thread, so the view calls below happen on the UI thread.
     */
    private void getContentsList() {
        Subscription sub = mModel.getInteractList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<InteractiveListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request falls back to the cached copy instead of surfacing the
                        // error, so the user sees the last successful list if one was stored.
                        loadLocalData();
                    }

                    @Override
                    public void onNext(InteractiveListBean bean) {
                        // Only a non-null bean with at least one tag counts as data. A null bean,
                        // a null tag list or zero tags all show the empty view, and the cache is
                        // not written, so an earlier good list is kept.
                        if (bean != null && bean.getTags() != null && bean.getTags().size() > 0) {
                            mView.showNoDataView(false);
                            mView.showLoading(false);
                            mView.updateList(bean.getTags());
                            // Saved after the view update; loadLocalData reads this copy when
                            // offline or when a later request fails.
                            ToplinePreferencesUtil.getInstance().setInteractive(bean);
                        }else{
                            mView.showLoading(false);
                            mView.showNoDataView(true);//获取到空的数据返回
                        }
                    }
                });
        mSubscription.add(sub);
    }

    @Override
    public void searchWithXunFei() {
        // The provider gets the view's context under the "activity" key. On success, the word it
        // returns is passed to InteractiveSearchActivity as the "search_key_word" extra and that
        // screen is started.
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("activity", mView.getContext());
        AndroidRouter.open("toon", "tooSearchProvider", "/getWordByXunFei", hashMap).
                call(new Resolve<String>() {
                    @Override
                    public void call(String result) {
                        Intent intent = new Intent(mView.getContext(), InteractiveSearchActivity.class);
                        intent.putExtra("search_key_word", result);
                        mView.getContext().startActivity(intent);
                    }


                }, new Reject() {
                    @Override
                    public void call(Exception e) {

                    }
                });

    }

    /**
     * Reads the cached list on an io thread. A read that throws is logged and turned into null, so
     * the subscriber still receives one value and shows the empty view instead of reaching the
     * error action.
     */
    private void loadLocalData() {
        Subscription sub = Observable.create(new Observable.OnSubscribe<InteractiveListBean>() {
            @Override
            public void call(Subscriber<? super InteractiveListBean> subscriber) {
                InteractiveListBean interactiveListBean = null;
                try {
                    interactiveListBean = ToplinePreferencesUtil.getInstance().getInteractive();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Only a single onNext is emitted and no onCompleted follows; the Action1
                // subscriber below needs just that one value.
                subscriber.onNext(interactiveListBean);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<InteractiveListBean>() {
            @Override
            public void call(InteractiveListBean data) {
                // mView is null once onDestroyPresenter has run, so the success path checks it
                // before touching the view. A null cache, meaning nothing stored yet or a failed
                // read, leads to the empty view.
                if (mView != null) {
                    if (data != null && data.getTags().size() > 0) {
                        mView.showNoDataView(false);
                        mView.showLoading(false);
                        mView.updateList(data.getTags());
                    }else{
                        mView.showLoading(false);
                        mView.showNoDataView(true);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mView.showLoading(false);
                mView.showNoDataView(true);
            }
        });
        mSubscription.add(sub);
    }


    @Override
    public void onDestroyPresenter() {
        // Unsubscribing first cancels in-flight loads and the tab listener, so none of their
        // callbacks run against the view that is nulled below.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }

        mView = null;
        mModel = null;
        mSubscription = null;
        mDataList = null;
    }

    /**
     * Listens for EventTabBarChange on the shared RxBus, drops null events, and forwards each one
     * to the view on the main thread. Up to 100 events are buffered if delivery falls behind. An
     * overflow beyond that ends the stream with an error that the empty handler absorbs, after
     * which no more tab events are forwarded.
     */
    public void tabChangeLisener() {
        Subscription tabChangeSub = RxBus.getInstance()
                .toObservable(EventTabBarChange.class).filter(new Func1<EventTabBarChange, Boolean>() {
                    @Override
                    public Boolean call(EventTabBarChange event) {
                        return event != null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureBuffer(100)
                .subscribe(new Action1<EventTabBarChange>() {
                    @Override
                    public void call(EventTabBarChange event) {
                        mView.changeSelectTab(event);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });

        mSubscription.add(tabChangeSub);
    }

}
