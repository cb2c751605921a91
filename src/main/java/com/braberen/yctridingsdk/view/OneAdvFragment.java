/*
 * Shows one advert in a WebView inside frames that keep a set width-to-height ratio, and reports
 * displays and clicks of it to the server. After the activity is created, the views are set up,
 * the click handler is attached and the advert query is sent. A successful query stores the first
 * advert and loads its image URL. The finished page load sends a report of type "01", and a click
 * on the overlay opens the advert link and sends a type "02" report. Both requests carry the
 * logged-in user ID, or a device ID when there is none, plus a signature computed from the filled
 * request.
 */
package com.braberen.yctridingsdk.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.braberen.yctridingsdk.AccountManger;
import com.braberen.yctridingsdk.R;
import com.braberen.yctridingsdk.RidingApi;
import com.braberen.yctridingsdk.bean.adv.AdvertBean;
import com.braberen.yctridingsdk.bean.adv.ReportDataBean;
import com.braberen.yctridingsdk.bean.adv.YctAdvQueryReq;
import com.braberen.yctridingsdk.bean.adv.YctAdvQueryResp;
import com.braberen.yctridingsdk.bean.adv.YctAdvertBatchReportReq;
import com.braberen.yctridingsdk.bean.adv.YctAdvertBatchReportResp;
import com.braberen.yctridingsdk.util.DateUtil;
import com.braberen.yctridingsdk.util.OnSingleClickListener;
import com.braberen.yctridingsdk.util.PhoneHareWareConfig;
import com.braberen.yctridingsdk.util.YctApiMD5;
import com.braberen.yctridingsdk.util.http.retrofit.BaseSubscriber;
import com.braberen.yctridingsdk.util.http.retrofit.HttpHelper;
import com.braberen.yctridingsdk.view.webview.WebviewActivity;
import com.braberen.yctridingsdk.widget.ScaleHeightFramLayout;

import java.util.ArrayList;
import java.util.List;

public class OneAdvFragment extends BaseFragment {

    private static final String TAG = "OneAdvFragment";
    private ScaleHeightFramLayout mParentLayout;
    private ScaleHeightFramLayout mClickView;
    /**
     * Width divided by height for both frame layouts; it is 3.75 when the argument is absent, and
     * 0 when the fragment has no arguments at all.
     */
    private float mWidthDHeight;
    private WebView mWebView;
    /**
     * First advert from the last successful query; while it is null, both reports and the click
     * action do nothing.
     */
    private AdvertBean mAdvertBean;
    private String mColumn;

    public OneAdvFragment() {
    }

    /**
     * The column goes unchanged into the advert query, and the ratio goes to both frame layouts.
     */
    public static OneAdvFragment newInstance(String column,float widthDHeight){
        OneAdvFragment fragment = new OneAdvFragment();
        Bundle args = new Bundle();
        args.putString("column",column);
        args.putFloat("widthDHeight",widthDHeight);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(null != args ){
            mColumn = args.getString("column");
            mWidthDHeight = args.getFloat("widthDHeight",3.75f);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_one_adv,container,false);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Order matters: initView must run first because initEvent uses mClickView and the query
        // callback loads into mWebView; getView is non-null here because onCreateView has already
        // returned the layout.
        super.onActivityCreated(savedInstanceState);
        initView();
        initEvent();
        getAdv();
    }

    private void initView(){
        View rootView = getView();
        mParentLayout = (ScaleHeightFramLayout) rootView.findViewById(R.id.parent_layout);
        mClickView = (ScaleHeightFramLayout) rootView.findViewById(R.id.adv_clickview);
        mParentLayout.setWidthDHeight(mWidthDHeight);
        mClickView.setWidthDHeight(mWidthDHeight);
        mWebView = (WebView) rootView.findViewById(R.id.adv_webview);
        // JavaScript is needed for the image-resizing script that is injected after each page
        // load.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The resize script and the display report both run only while the fragment
                // reports being resumed, so a page that finishes loading while it is not resumed
                // sends no report.
                if(isResume()){
                    // Stretches every img element to the full page width with proportional height,
                    // so the advert image fills the frame.
                    mWebView.loadUrl("javascript:(function(){" +
                            "var objs = document.getElementsByTagName('img'); " +
                            "for(var i=0;i<objs.length;i++) " +
                            " {" +
                            "var img = objs[i]; " +
                            "      img.style.width = '100%'; " +
                            "      img.style.height = 'auto'; " +
                            "  }" +
                            "})()");
                    // A one-item batch with the advert's ID, sequence number, current time and
                    // type "01" records that the advert page finished loading.
                    if(null != mAdvertBean){
                        List<ReportDataBean> reportList = new ArrayList<>();
                        ReportDataBean reportBean = new ReportDataBean();
                        reportBean.setAdvertId(mAdvertBean.getAdvertId());
                        reportBean.setSeqNo(mAdvertBean.getSeqNo());
                        reportBean.setTime(DateUtil.getCurDateYYYYMMSSHHMMSS_2());
                        reportBean.setType("01");
                        reportList.add(reportBean);
                        reportAdert(reportList);
                    }
                }
            }
        });
    }
    private void initEvent(){
        mClickView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Clicks do nothing until an advert with a non-empty link URL is stored; after
                // that the link opens in WebviewActivity and a type "02" report is sent.
                if(null != mAdvertBean && !TextUtils.isEmpty(mAdvertBean.getLinkUrl())){
                    WebviewActivity.start(OneAdvFragment.this,mAdvertBean.getLinkUrl());
                    List<ReportDataBean> reportList = new ArrayList<>();
                    ReportDataBean reportBean = new ReportDataBean();
                    reportBean.setAdvertId(mAdvertBean.getAdvertId());
                    reportBean.setSeqNo(mAdvertBean.getSeqNo());
                    reportBean.setTime(DateUtil.getCurDateYYYYMMSSHHMMSS_2());
                    reportBean.setType("02");
                    reportList.add(reportBean);
                    reportAdert(reportList);
                }
            }
        });
    }

    @Override
    public String getStatisticTag() {
        return TAG;
    }


    private void getAdv(){
        YctAdvQueryReq yctAdvQueryReq = new YctAdvQueryReq(getContext());
        // Channel and city are fixed values; only the column comes from the fragment arguments.
        yctAdvQueryReq.setChannel("1401");
        yctAdvQueryReq.setColumn(mColumn);
        yctAdvQueryReq.setCity("\u5e7f\u5dde");
        AccountManger manger = AccountManger.newInstance(getContext());
        // The logged-in user ID is preferred; when there is no user, the combined device ID from
        // the application context is sent instead.
        if(!TextUtils.isEmpty(manger.getUserId())){
            yctAdvQueryReq.setUser_id(manger.getUserId());
        }else {
            PhoneHareWareConfig config = new PhoneHareWareConfig.Builder(getActivity().getApplicationContext()).create();
            yctAdvQueryReq.setUser_id(config.getCombinedDeviceID());
        }
        // Signed last, once every other field is set, and the digest is upper-cased before
        // sending.
        yctAdvQueryReq.setSign(YctApiMD5.encryptObjectMD5(yctAdvQueryReq,"YOUR_APP_KEY").toUpperCase());
        yctbAdQueryRespBaseSubscriber = HttpHelper.subscriber(HttpHelper.getInstance().getApi(RidingApi.class).qrCodeAdvertQuery(yctAdvQueryReq), new BaseSubscriber<YctAdvQueryResp>(getActivity(),false) {
            @Override
            public void onFailed(int errCode, String errMsg, boolean hasShowToast) {

            }

            @Override
            public void onSuccess(YctAdvQueryResp response) {
                List<AdvertBean> advertBeanList = response.getAdverts();
                // Only the first advert is used, and only if it has a non-empty image URL; an
                // empty list leaves both mAdvertBean and the WebView unchanged.
                if(advertBeanList.size() > 0 && !TextUtils.isEmpty(advertBeanList.get(0).getImgUrl())){
                    mAdvertBean = advertBeanList.get(0);
                    // Loading the image URL as the page leads to onPageFinished, which sends the
                    // display report.
                    mWebView.loadUrl(mAdvertBean.getImgUrl());
                }
            }

            @Override
            public void onCancle() {

            }
        });
        addRetrofitSubscriber(yctbAdQueryRespBaseSubscriber);
    }
    BaseSubscriber<YctAdvQueryResp> yctbAdQueryRespBaseSubscriber;
    BaseSubscriber<YctAdvertBatchReportResp> yctAdvertBatchReportRespBaseSubscriber;
    /**
     * Sends the given items as one batch with result "00", using the same user-ID fallback and
     * signing as getAdv; each call replaces the stored subscriber with the new one.
     */
    private void reportAdert(List<ReportDataBean> data){
            YctAdvertBatchReportReq yctAdvertBatchReportReq = new YctAdvertBatchReportReq(getContext());
            yctAdvertBatchReportReq.setBatchData(data);
            yctAdvertBatchReportReq.setResult("00");
        AccountManger manger = AccountManger.newInstance(getContext());
        if(!TextUtils.isEmpty(manger.getUserId())){
            yctAdvertBatchReportReq.setUser_id(manger.getUserId());
        }else {
            PhoneHareWareConfig config = new PhoneHareWareConfig.Builder(getActivity().getApplicationContext()).create();
            yctAdvertBatchReportReq.setUser_id(config.getCombinedDeviceID());
        }
        yctAdvertBatchReportReq.setSign(YctApiMD5.encryptObjectMD5(yctAdvertBatchReportReq,"YOUR_APP_KEY").toUpperCase());
        yctAdvertBatchReportRespBaseSubscriber = HttpHelper.subscriber(HttpHelper.getInstance().getApi(RidingApi.class).yctAdvertBatchReport(yctAdvertBatchReportReq), new BaseSubscriber<YctAdvertBatchReportResp>(getActivity(),false) {
            @Override
            public void onFailed(int errCode, String errMsg, boolean hasShowToast) {

            }

            @Override
            public void onSuccess(YctAdvertBatchReportResp response) {

            }

            @Override
            public void onCancle() {

            }
        });
        addRetrofitSubscriber(yctAdvertBatchReportRespBaseSubscriber);
    }
}
