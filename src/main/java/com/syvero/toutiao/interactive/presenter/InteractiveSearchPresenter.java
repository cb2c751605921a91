/*
 * Answers a search keyword from the cached interactive tag list. attachV must run first because it
 * creates the subscription container that every later load adds to. refresh records the keyword,
 * then either shows the empty state when offline or reads the cached list on the io scheduler and
 * hands it to the view together with the keyword. onDestroyPresenter cancels pending reads and
 * clears the keyword.
 */
package com.syvero.toutiao.interactive.presenter;

import com.syvero.toutiao.extra.utils.ToplinePreferencesUtil;
import com.syvero.interact.interactive.bean.InteractiveListBean;
import com.syvero.interact.interactive.common.XPresent;
import com.syvero.interact.interactive.util.CommonUtils;
import com.syvero.toutiao.interactive.view.InteractiveSearchActivity;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * the search presenter
 */
public class InteractiveSearchPresenter extends XPresent<InteractiveSearchActivity> {

    /**
     * Created in attachV; calling refresh before attachV would fail when the load tries to add its
     * subscription here.
     */
    protected CompositeSubscription mSubscriptions;

    /**
     * Keyword from the most recent refresh: empty before the first call and null after
     * onDestroyPresenter.
     */
    protected String query = "";

    @Override
    public void attachV(InteractiveSearchActivity view) {
        super.attachV(view);
        mSubscriptions = new CompositeSubscription();

    }

    /**
     * The online branch reads the cached list, not the network; the offline branch hides header
     * and separator line and ends the refresh indicator before showing the empty view.
     */
    public void refresh(String key) {
        query = key;
        //没有网络的情况下，提示
        if (!CommonUtils.isNetworkAvailable(getV().getContext())) {
            getV().showOrHideHeader(false);
            getV().onRefreshComplete();
            getV().showLine(false);
            getV().showOrHideEmpty(true);
        } else {
            getV().showOrHideEmpty(false);
            loadLocalData(query);
        }

    }

    //读取本地兴趣数据
    private void loadLocalData(final String searchKey) {

        // Runs the preferences read off the main thread; a read exception is printed and emitted
        // as null, which the consumer treats as no data.
        Subscription sub = Observable.create(new Observable.OnSubscribe<InteractiveListBean>() {
            @Override
            public void call(Subscriber<? super InteractiveListBean> subscriber) {
                InteractiveListBean interactiveListBean = null;
                try {
                    interactiveListBean = ToplinePreferencesUtil.getInstance().getInteractive();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                subscriber.onNext(interactiveListBean);

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<InteractiveListBean>() {
                    @Override
                    public void call(InteractiveListBean data) {

                        // Skips view updates if the presenter no longer has a view.
                        if (getV() != null) {

                            // With at least one tag, the list and keyword go to updateList, then
                            // the refresh indicator stops and the separator is shown; otherwise
                            // the refresh ends on the empty view.
                            if (data != null && data.getTags().size() > 0) {
                                getV().updateList(data.getTags(),searchKey);
                                getV().onRefreshComplete();

                                getV().showLine(true);
                            } else {
                                getV().onRefreshComplete();
                                getV().showOrHideEmpty(true);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
        mSubscriptions.add(sub);
    }

    /**
     * Returns current network availability and, when offline, also asks the view to show its
     * network prompt.
     */
    protected boolean getnewStatus() {
        boolean netisOK = CommonUtils.isNetworkAvailable(getV().getContext());
        if (!netisOK) {
            getV().ShownetStatus();
        }
        return netisOK;
    }

    /**
     * Unsubscribing cancels any cached read still in flight so no callback reaches the view
     * afterwards.
     */
    public void onDestroyPresenter() {
        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
            mSubscriptions = null;
        }
        query = null;
    }
}
