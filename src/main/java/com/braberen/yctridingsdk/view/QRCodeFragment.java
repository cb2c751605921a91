/*
 * Shows a rider's transit QR payment code, keeps it fresh, and lets the rider pick which
 * withholding channel pays for it. getUserInfo logs in with a newly made RSA key pair and, on
 * success, syncs the clock, fetches a code and starts a 10-second timer; each tick goes through
 * getQr, then the channel query, then the WeChat state check. The code is drawn from a server
 * string (getQRStr) or built on the device from stored keys (getQRStrLocal). showQrCodeImage then
 * starts a 2-second poll that opens a success screen when a payment arrives. The steps share the
 * cached channel list, mClickOpenItem, mShouldGetChannel and AccountManger values stored per user
 * id.
 */
package com.braberen.yctridingsdk.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.braberen.yctridingsdk.AccountManger;
import com.braberen.yctridingsdk.BaseConfigHelper;
import com.braberen.yctridingsdk.R;
import com.braberen.yctridingsdk.RequestCode;
import com.braberen.yctridingsdk.RidingApi;
import com.braberen.yctridingsdk.YCTRIdingCallback;
import com.braberen.yctridingsdk.bean.AccountLogReq;
import com.braberen.yctridingsdk.bean.AccountLogResp;
import com.braberen.yctridingsdk.bean.QRPayInfo;
import com.braberen.yctridingsdk.bean.QRPayInfoReq;
import com.braberen.yctridingsdk.bean.QRPayInfoResp;
import com.braberen.yctridingsdk.bean.QrCodeSysTimeResp;
import com.braberen.yctridingsdk.bean.QrcodeStrGenerateReq;
import com.braberen.yctridingsdk.bean.QrcodeStrGenrateResp;
import com.braberen.yctridingsdk.bean.YctpayQrcodeGendataReq;
import com.braberen.yctridingsdk.bean.YctpayQrcodeGendataResp;
import com.braberen.yctridingsdk.bean.YctpayQrcodeWXDataResp;
import com.braberen.yctridingsdk.bean.YctpayQrcodeWXInfo;
import com.braberen.yctridingsdk.bean.YctpayQrcodeWXStateResp;
import com.braberen.yctridingsdk.bean.base.BasePostEntity;
import com.braberen.yctridingsdk.bean.paymanage.PayWithHoldChannel;
import com.braberen.yctridingsdk.bean.paymanage.PayWithHoldChannelReq;
import com.braberen.yctridingsdk.bean.paymanage.PayWithHoldChannelResp;
import com.braberen.yctridingsdk.bean.paymanage.WithholdChannelChangeReq;
import com.braberen.yctridingsdk.bean.paymanage.WithholdChannelChangeResp;
import com.braberen.yctridingsdk.util.DateUtil;
import com.braberen.yctridingsdk.util.DebugLog;
import com.braberen.yctridingsdk.util.LocationUtils;
import com.braberen.yctridingsdk.util.OnSingleClickListener;
import com.braberen.yctridingsdk.util.QrEncodingUtils;
import com.braberen.yctridingsdk.util.UserSignInInfoUtils;
import com.braberen.yctridingsdk.util.YToast;
import com.braberen.yctridingsdk.util.YctApiMD5;
import com.braberen.yctridingsdk.util.YctQrCode;
import com.braberen.yctridingsdk.util.http.retrofit.BaseSubscriber;
import com.braberen.yctridingsdk.util.http.retrofit.HttpHelper;
import com.braberen.yctridingsdk.util.rsa.RSAUtil;
import com.braberen.yctridingsdk.util.rxbus.RxEvents;
import com.braberen.yctridingsdk.view.customerservice.CustomerServiceActivity;
import com.braberen.yctridingsdk.view.paymanage.NoPayPswListActivity;
import com.braberen.yctridingsdk.widget.ScaleHeightImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Fragment holding one of seven view states (the constants below), a paging service bar and a
 * channel picker dialog. Every network call keeps its subscriber in a field so a newer call of the
 * same kind can unsubscribe the older one.
 */
public class QRCodeFragment extends BaseFragment {

    public static final String TAG = "QRCodeFragment";
    /**
     * State codes passed to showView. WAIT and QR use the same layout, so WAIT is simply the QR
     * layout with no bitmap yet.
     */
    public static final int VIEW_STATE_WAIT = 0;//初始化
    public static final int VIEW_STATE_QR = 1;//二维码
    public static final int VIEW_STATE_NOT_OPEN = 2;//未开通乘车码
    public static final int VIEW_STATE_NET_ERR = 3;//网络不佳
    public static final int VIEW_STATE_HELP_CHANGE = 4;//切换交通卡（没有可用卡）
    public static final int VIEW_STATE_WX_DEBT = 5;//需要先去微信钱包里还款
    public static final int VIEW_STATE_WX_LOCK = 6;//微信被冻结

    private LinearLayout mHttpTimeoutLayout;//网络请求失败
    private TextView mHttpTimeoutBtn;
    private FrameLayout mRootLayout;
    private LinearLayout mQrLayout;//出示乘车码
    private ScaleHeightImageView mQrImageView;
    private LinearLayout mWXDebtLayout;  //微信欠款的布局
    private TextView mWXDebtBtn;  //微信欠款的去还款
    private LinearLayout mWXLockLayout;//微信被锁的布局
    private LinearLayout mNotOpenLayout;//未开通乘车码
    private LinearLayout mHelpChangeLayout;//切换交通卡提示帮助
    private TextView mKnowBtn;
    private TextView mToOpenBtn;//未开通乘车码
    private LinearLayout mPayMethodLayout;//支付方式选项
    private ImageView mPayMethodIcon;
    private TextView mPayMethodName;
    private LinearLayout mAllServeBtn;
    private View mline1;
    private View mline2;
    private ViewPager mViewPager;
    private View mRidingRecordBtn;//乘车记录
    private View mQuestionBtn;//常见问题
    private View mLineBtn;//查询路线
    private View mStuCardBtn;//学生卡
    private View mTicketBtn;//票务
    private View mCommunityBtn;//周边
    private LinearLayout mAllCardBtn;//全部卡方式
    private FrameLayout mTravelCardBtn;//出行卡
    private FrameLayout mRidingCardBtn;//乘车卡


    private String mToken;
    private String mPlatform;
    private String mPlatformVersion;
    private String mAppVersion;
    private String mToonType;
    private String mDeviceId;

    /**
     * The one bitmap on screen. recycle() frees it before each new code and on every state change,
     * so at most one code bitmap is alive.
     */
    private Bitmap mQrCodeBitmap;
    /**
     * The 10-second timer from refreshQR; each call replaces it, so only one code timer runs.
     */
    private Subscription mRefreshQRSubscription;
    /**
     * Timer period in seconds. The first tick has delay 0, so ticks fire at 0, 10, 20 s and so on.
     */
    private long nextShowBySecond = 10;

    /**
     * One field per request type. HttpHelper.unsubscriber is called on the old value before most
     * reassignments, so a slow older reply cannot overwrite a newer one.
     */
    private BaseSubscriber<QrCodeSysTimeResp> mQrCodeSysTimesubscriber;
    private BaseSubscriber<QRPayInfoResp> mGetQRPayInfoSubscriber;
    private BaseSubscriber<QrcodeStrGenrateResp> mGendataSubscriber;
    private BaseSubscriber<YctpayQrcodeGendataResp> mGendataLocalSubscriber;
    private BaseSubscriber<PayWithHoldChannelResp> mPayWithHoldChannelQuerysubscriber;
    private BaseSubscriber<WithholdChannelChangeResp> mChangePayChannelsubscriber;
    private BaseSubscriber<YctpayQrcodeWXStateResp> mGetWXPayStateSubscriber;
    private BaseSubscriber<YctpayQrcodeWXDataResp> mGetWXRepaymentDataSubscriber;
    private BaseSubscriber<AccountLogResp> mGetUserInfosubscriber;
    /**
     * Transaction id of the last payment that opened the success screen. It stops the same
     * payment, seen again by a later poll, from opening the screen twice.
     */
    private String mQrTranId;

    /**
     * The 2-second payment-poll timer from refreshQRPayInfo.
     */
    private Subscription mRefreshQRPayInfoSubscription;
    /**
     * isShowQR() as seen at the previous poll tick. A payment request starts only when this goes
     * from false to true.
     */
    private boolean mShowQR;

    private LayoutInflater mLayoutInflater;
    /**
     * Replaced by each successful channel query. Being empty decides whether a pay-method tap
     * opens the dialog or queries first.
     */
    private ArrayList<PayWithHoldChannel> mChannels = new ArrayList<>();
    /**
     * Channel the rider tapped in the dialog while it was not yet open. After the opening screen
     * returns, the channel query switches to it if the code is now listed. It is cleared on every
     * switch outcome.
     */
    private PayWithHoldChannel mClickOpenItem;
    private Dialog mSelPayChannelDialog;
    /**
     * Set to true before a fresh load (login, switch, retry, help) and reset by the first
     * successful channel query. Later query failures then keep the last code instead of showing
     * the error view.
     */
    private boolean mShouldGetChannel;//false 不需要获取 ，true是需要不停的去获取

    /**
     * The host values go into arguments so they survive fragment recreation. The keys must match
     * the ones read in onCreate.
     */
    public static QRCodeFragment newInstance(String token, String platform, String platformVersion, String appVersion, String toonType, String deviceId) {
        QRCodeFragment fragment = new QRCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        bundle.putString("platform", platform);
        bundle.putString("platformVersion", platformVersion);
        bundle.putString("appVersion", appVersion);
        bundle.putString("toonType", toonType);
        bundle.putString("deviceId", deviceId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments (fragment not built by newInstance) all six fields stay null and are
        // sent as null by getUserInfo.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mToken = bundle.getString("token");
            mPlatform = bundle.getString("platform");
            mPlatformVersion = bundle.getString("platformVersion");
            mAppVersion = bundle.getString("appVersion");
            mToonType = bundle.getString("toonType");
            mDeviceId = bundle.getString("deviceId");
        }
    }

    /**
     * Null or empty tokens are ignored. The token is read only by getUserInfo, so a new one takes
     * effect on the next login or retry.
     */
    public void resetToken(String token) {
        if (!TextUtils.isEmpty(token))
            mToken = token;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_orcode, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Kept for the channel dialog, which can open from a network reply, so it must be set
        // before initData sends anything.
        mLayoutInflater = LayoutInflater.from(getActivity());
        // initView must run before initEvent, which attaches listeners to the views it finds, and
        // before initData, whose replies change those views.
        getLocationPermissions();
        initView();
        initEvent();
        initData(true);
    }

    private void initView() {
        // Non-null here because onCreateView returned the inflated layout.
        View view = getView();
        mHttpTimeoutLayout = (LinearLayout) view.findViewById(R.id.http_timeout);
        mHttpTimeoutBtn = (TextView) view.findViewById(R.id.fresh_http);
        mRootLayout = (FrameLayout) view.findViewById(R.id.root_layout);

        mQrLayout = (LinearLayout) view.findViewById(R.id.qr_layout);
        mQrImageView = (ScaleHeightImageView) view.findViewById(R.id.qr_imageview);
        mWXLockLayout = (LinearLayout) view.findViewById(R.id.wx_lock_layout);
        mWXDebtLayout = (LinearLayout) view.findViewById(R.id.wx_debt_layout);
        mWXDebtBtn = (TextView) view.findViewById(R.id.wx_debt_btn);

        mNotOpenLayout = (LinearLayout) view.findViewById(R.id.not_open_layout);
        mToOpenBtn = (TextView) view.findViewById(R.id.to_open_btn);
        mHelpChangeLayout = (LinearLayout) view.findViewById(R.id.help_change_layout);
        mKnowBtn = (TextView) view.findViewById(R.id.know_btn);
        mPayMethodLayout = (LinearLayout) view.findViewById(R.id.pay_method_layout);
        mPayMethodIcon = (ImageView) view.findViewById(R.id.pay_method_icon);
        mPayMethodName = (TextView) view.findViewById(R.id.pay_method_name);
        mAllServeBtn = (LinearLayout) view.findViewById(R.id.all_serve_btn);
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        mline1 = view.findViewById(R.id.line1);
        mline2 = view.findViewById(R.id.line2);
        mAllCardBtn = (LinearLayout) view.findViewById(R.id.all_card_btn);
        mTravelCardBtn = (FrameLayout) view.findViewById(R.id.travell_card);//出行卡
        mRidingCardBtn = (FrameLayout) view.findViewById(R.id.riding_card);//乘车卡
        // Two pager pages: the first holds the record, question, line and student-card entries,
        // the second the ticket and community entries. Their buttons are looked up before the
        // pages go into the pager so initEvent can reach them.
        ArrayList<View> mViewList = new ArrayList<>();
        LayoutInflater li = getLayoutInflater();
        View view1 = li.inflate(R.layout.item_viewpager_layout1, null, false);
        mRidingRecordBtn = view1.findViewById(R.id.riding_record_btn);
        mQuestionBtn = view1.findViewById(R.id.question_btn);
        mLineBtn = view1.findViewById(R.id.line_btn);
        mStuCardBtn = view1.findViewById(R.id.stucard_btn);

        View view2 = li.inflate(R.layout.item_viewpager_layout2, null, false);
        mTicketBtn = view2.findViewById(R.id.ticket_btn);
        mCommunityBtn = view2.findViewById(R.id.community_btn);
        mViewList.add(view1);
        mViewList.add(view2);
        mAdapter = new Myadapter(mViewList);
        mViewPager.setAdapter(mAdapter);

    }

    /**
     * Restarts the whole flow from login. It is used at start-up and by the network-error retry
     * button.
     */
    private void initData(boolean showLoading) {
        // The time sync runs without a loading view once login has stored the account (login
        // clears the stored values first). Its failure is ignored.
        getUserInfo(true);
    }

    /**
     * Every button shares one listener, which tells them apart by view identity in onSingleClick.
     */
    private void initEvent() {
        mPayMethodLayout.setOnClickListener(mOnSingleClickListener);
        mHttpTimeoutBtn.setOnClickListener(mOnSingleClickListener);
        mWXDebtBtn.setOnClickListener(mOnSingleClickListener);
        mKnowBtn.setOnClickListener(mOnSingleClickListener);
        mToOpenBtn.setOnClickListener(mOnSingleClickListener);
        mRidingRecordBtn.setOnClickListener(mOnSingleClickListener);
        mQuestionBtn.setOnClickListener(mOnSingleClickListener);
        mLineBtn.setOnClickListener(mOnSingleClickListener);
        mStuCardBtn.setOnClickListener(mOnSingleClickListener);
        mTicketBtn.setOnClickListener(mOnSingleClickListener);
        mCommunityBtn.setOnClickListener(mOnSingleClickListener);
        mAllServeBtn.setOnClickListener(mOnSingleClickListener);
        mAllCardBtn.setOnClickListener(mOnSingleClickListener);
        mTravelCardBtn.setOnClickListener(mOnSingleClickListener);
        mRidingCardBtn.setOnClickListener(mOnSingleClickListener);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Two indicator lines under the pager: page 0 turns the first orange, and any
                // other page turns the second orange.
                if (position == 0) {
                    mline1.setBackgroundColor(getResources().getColor(R.color.orange));
                    mline2.setBackgroundColor(getResources().getColor(R.color.lightgray));
                } else {
                    mline2.setBackgroundColor(getResources().getColor(R.color.orange));
                    mline1.setBackgroundColor(getResources().getColor(R.color.lightgray));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private Myadapter mAdapter;

    /**
     * Each case sets all six panels, so the result never depends on the previous state. Each case
     * also calls recycle() first, which is why showQrCodeImage switches state before it draws. The
     * QR and pay-method layouts become INVISIBLE rather than GONE, so they keep their space. In
     * the debt and lock states the pay-method row stays enabled so the rider can still switch
     * channel.
     */
    private void showView(int state) {
        switch (state) {
            case VIEW_STATE_WAIT:
            case VIEW_STATE_QR:
                recycle();
                mQrLayout.setVisibility(View.VISIBLE);
                mPayMethodLayout.setVisibility(View.VISIBLE);
                mPayMethodLayout.setEnabled(true);
                mHttpTimeoutLayout.setVisibility(View.GONE);
                mWXDebtLayout.setVisibility(View.GONE);
                mWXLockLayout.setVisibility(View.GONE);
                mNotOpenLayout.setVisibility(View.GONE);
                mHelpChangeLayout.setVisibility(View.GONE);
                break;
            case VIEW_STATE_NOT_OPEN:
                recycle();
                mQrLayout.setVisibility(View.INVISIBLE);
                mPayMethodLayout.setVisibility(View.INVISIBLE);
                mPayMethodLayout.setEnabled(false);
                mHttpTimeoutLayout.setVisibility(View.GONE);
                mWXDebtLayout.setVisibility(View.GONE);
                mWXLockLayout.setVisibility(View.GONE);
                mNotOpenLayout.setVisibility(View.VISIBLE);
                mHelpChangeLayout.setVisibility(View.GONE);
                break;
            case VIEW_STATE_NET_ERR:
                recycle();
                mQrLayout.setVisibility(View.INVISIBLE);
                mPayMethodLayout.setVisibility(View.INVISIBLE);
                mPayMethodLayout.setEnabled(false);
                mHttpTimeoutLayout.setVisibility(View.VISIBLE);
                mWXDebtLayout.setVisibility(View.GONE);
                mWXLockLayout.setVisibility(View.GONE);
                mNotOpenLayout.setVisibility(View.GONE);
                mHelpChangeLayout.setVisibility(View.GONE);
                break;
            case VIEW_STATE_HELP_CHANGE:
                recycle();
                mQrLayout.setVisibility(View.INVISIBLE);
                mPayMethodLayout.setVisibility(View.INVISIBLE);
                mPayMethodLayout.setEnabled(false);
                mHttpTimeoutLayout.setVisibility(View.GONE);
                mWXDebtLayout.setVisibility(View.GONE);
                mWXLockLayout.setVisibility(View.GONE);
                mNotOpenLayout.setVisibility(View.GONE);
                mHelpChangeLayout.setVisibility(View.VISIBLE);
                break;
            case VIEW_STATE_WX_DEBT:
                recycle();
                mQrLayout.setVisibility(View.INVISIBLE);
                mPayMethodLayout.setVisibility(View.VISIBLE);
                mPayMethodLayout.setEnabled(true);
                mHttpTimeoutLayout.setVisibility(View.GONE);
                mWXDebtLayout.setVisibility(View.VISIBLE);
                mWXLockLayout.setVisibility(View.GONE);
                mNotOpenLayout.setVisibility(View.GONE);
                mHelpChangeLayout.setVisibility(View.GONE);
                break;
            case VIEW_STATE_WX_LOCK:
                recycle();
                mQrLayout.setVisibility(View.INVISIBLE);
                mPayMethodLayout.setVisibility(View.VISIBLE);
                mPayMethodLayout.setEnabled(true);
                mHttpTimeoutLayout.setVisibility(View.GONE);
                mWXDebtLayout.setVisibility(View.GONE);
                mWXLockLayout.setVisibility(View.VISIBLE);
                mNotOpenLayout.setVisibility(View.GONE);
                mHelpChangeLayout.setVisibility(View.GONE);
                break;
            // Any other value leaves every view as it was.
            default:
        }
    }


    /**
     * 获取系统时间，以此计算本地系统时间差
     *
     * @param showLoadingView
     */
    private void postForQrCodeSysTime(boolean showLoadingView) {
        HttpHelper.unsubscriber(mQrCodeSysTimesubscriber);
        // The send time is stamped before the request goes out, and the offset is measured from
        // it. Network delay on the way out is therefore folded into the stored difference.
        AccountManger.newInstance(getContext()).setQrReqConnectSuccessTimestamp(System.currentTimeMillis());
        mQrCodeSysTimesubscriber = HttpHelper.subscriber(HttpHelper.getInstance().getApi(RidingApi.class)
                .postForQrCodeSysTime(new BasePostEntity(getContext())), new BaseSubscriber<QrCodeSysTimeResp>(getActivity(), showLoadingView) {

            @Override
            public void onFailed(int errCode, String errMsg, boolean hasShowToast) {
            }

            @Override
            public void onSuccess(QrCodeSysTimeResp response) {
                try {
                    // Server time has one-second precision. Example: if the send was stamped at
                    // local millisecond 1000000 and the server time parses to 1005000, the stored
                    // difference is 5000 ms.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
                    long remoteTimestamp = formatter.parse(response.getTime()).getTime();
                    AccountManger accountManger = AccountManger.newInstance(getContext());
                    long handshakeSuccessTimestamp = accountManger.getQrReqConnectSuccessTimestamp();
                    long remoteCorrectTimeDiff = remoteTimestamp - handshakeSuccessTimestamp;
                    DebugLog.log("本地与服务器系统时间校准： 修正后时间差为 " + remoteCorrectTimeDiff + "ms");
                    // Stored as a string under the current user id. getQrCodeString parses it back
                    // and uses 0 if it is missing or not a number.
                    accountManger.setQrTimeDiff(accountManger.getUserId(), remoteCorrectTimeDiff + "");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancle() {

            }
        });
        addRetrofitSubscriber(mQrCodeSysTimesubscriber);
    }

    /**
     * Clears stored config and account status, makes a new RSA key pair and sends the public key
     * with the host's token and device data. The private key goes, together with the response, to
     * UserSignInInfoUtils, and only after that does the code flow start.
     */
    public void getUserInfo(boolean showLoadingView) {
        BaseConfigHelper baseConfigHelper = new BaseConfigHelper(getActivity());
        // Cleared before the request, so until it succeeds AccountManger reports no logged-in user
        // and isShowQR() stays false.
        baseConfigHelper.clear();
        AccountManger.newInstance(getActivity()).resetStatus();
        String userpk = "";
        String userprk = "";
        // If key creation throws, both keys stay empty strings and the login is still sent with an
        // empty public key.
        try {
            Map<String, Object> keyMap = RSAUtil.initKey();
            userpk = RSAUtil.getPublicKey(keyMap);
            userprk = RSAUtil.getPrivateKey(keyMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpHelper.unsubscriber(mGetUserInfosubscriber);
        AccountLogReq req = new AccountLogReq(getContext());
        req.setToken(mToken);
        req.setPlatform(mPlatform);
        req.setPlatformVersion(mPlatformVersion);
        req.setAppVersion(mAppVersion);
        req.setToonType(mToonType);
        req.setDeviceId(mDeviceId);
        req.setUserpk(userpk);
        // The login is identified by token and device fields, not by a user id.
        req.setUserId(null);
        // Effectively final copy so the anonymous subscriber can read the private key.
        String finalUserprk = userprk;
        mGetUserInfosubscriber = HttpHelper.subscriber(HttpHelper.getInstance().getApi(RidingApi.class)
                .getUseInfo(req), new BaseSubscriber<AccountLogResp>(getActivity(), showLoadingView) {
            @Override
            public void onFailed(int errCode, String errMsg, boolean hasShowToast) {
                // Login failure shows the retry layout and toasts the server message.
                showView(VIEW_STATE_NET_ERR);
                Toast.makeText(getContext(), errMsg + "", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(AccountLogResp response) {
                // Must come first: the calls below read the user id and login state that this
                // stores.
                new UserSignInInfoUtils(getActivity()).reset(response, finalUserprk);
                // Sent without a loading view. Its reply is saved under the user id just stored.
                postForQrCodeSysTime(false);
                // Set so that a failure of the first channel query after login shows the
                // network-error layout.
                mShouldGetChannel = true;
                // Immediate fetch, followed by the timer. The timer's first tick comes at once and
                // its channel query unsubscribes this one if it is still pending.
                getQr(showLoadingView);
                refreshQR();
            }

            @Override
            public void onCancle() {

            }
        });
        addRetrofitSubscriber(mGetUserInfosubscriber);
    }

    /**
     * Stops both timers (unRefreshQRSubscription also stops the payment poll) and starts a new
     * 10-second tick on the main thread. Each tick calls getQr(false), so timed refreshes never
     * show a loading view. The payment poll starts again only when showQrCodeImage draws a code.
     */
    public void refreshQR() {
        //每隔10秒钟算一次
        unRefreshQRSubscription();
        // The interval runs on a new thread and each tick is delivered on the main thread.
        // onBackpressureDrop discards ticks that arrive while the main thread has not yet taken
        // earlier ones.
        mRefreshQRSubscription = Observable.interval(0, nextShowBySecond, TimeUnit.SECONDS).onBackpressureDrop()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        getQr(false);
                    }
                });
    }

    /**
     * Also stops the payment poll, so callers that restart the code timer leave no stale poll
     * running.
     */
    public void unRefreshQRSubscription() {
        unRefreshQRPayInfoSubscription();
        if (mRefreshQRSubscription != null) {
            mRefreshQRSubscription.unsubscribe();
            mRefreshQRSubscription = null;
        }
    }

    /**
     * Ticks keep firing while the fragment is hidden or logged out, but isShowQR() blocks them
     * from sending anything.
     */
    private void getQr(boolean showLoadingView) {
        //显示二维码界面才去获取二维码
        if (isShowQR())
            postForPayWithHoldChannelQuery(false, showLoadingView);
    }

    /**
     * 先去获取开通的渠道列表
     */
    private void postForPayWithHoldChannelQuery(boolean showDialog, boolean showLoadingView) {
        //获取可用交通卡的请求
        HttpHelper.unsubscriber(mPayWithHoldChannelQuerysubscriber);
        // Each query unsubscribes the previous one, so a tick and a tap cannot both act on a
        // reply.
        PayWithHoldChannelReq req = new PayWithHoldChannelReq(getContext());
        mPayWithHoldChannelQuerysubscriber = HttpHelper.subscriber(HttpHelper.getInstance().getApi(RidingApi.class)
                .postForPayWithHoldChannelQuery(req), new BaseSubscriber<PayWithHoldChannelResp>(getContext(), showLoadingView) {
            @Override
            public void onFailed(int errCode, String errMsg, boolean hasShowToast) {
                // Only the first query after a reset shows the error layout. Later failed ticks
                // leave the current code on screen.
                if (mShouldGetChannel)
                    showView(VIEW_STATE_NET_ERR);
            }

            @Override
            public void onSuccess(PayWithHoldChannelResp response) {

                // Any success resets the flag, whatever the channel status turns out to be.
                mShouldGetChannel = false;
                mChannels = response.getChannels();
                // Status 1 means no code service opened, status 2 means opened, and anything else
                // means no usable card.
                int mchannelStatus = response.getChannelStatus();
                if (mchannelStatus == 1) {//代表没有开通乘车码
                    showView(VIEW_STATE_NOT_OPEN);
                } else if (mchannelStatus == 2) {//开通了乘车码
                    boolean helpOpen = false;
                    //如果开通渠道列表有当前帮点击的那一个渠道就直接帮点击的那个开通渠道切换
                    for (PayWithHoldChannel m : response.getChannels()) {
                        // Matched by channel code against the channel the rider went to open from
                        // the dialog; a null item or empty code never matches.
                        if (mClickOpenItem != null && !TextUtils.isEmpty(mClickOpenItem.getPayChannelCode()) && mClickOpenItem.getPayChannelCode().equals(m.getPayChannelCode())) {
                            helpOpen = true;
                            break;
                        }
                    }
                    if (helpOpen) {
                        // Business type "5" is used for every switch in this fragment. The method
                        // returns here because a successful switch runs getQr itself.
                        changePayChannel("5", mClickOpenItem.getPayChannelCode(), mClickOpenItem.getName(), mClickOpenItem.getLogo());
                        return;
                    }
                    //先判断默认支付渠道是否是微信，如果是先去获取微信帮卡信息，再去获取二维码数据,不是直接获取二维码数据
                    for (PayWithHoldChannel m : response.getChannels()) {
                        // The stored channel code, label and icon follow the default channel. If
                        // several are marked default the last one wins; if none is, the previously
                        // stored code stays.
                        if (m.isDefault()) {
                            AccountManger.newInstance(getActivity()).setWHChannelCode(m.getPayChannelCode());
                            mPayMethodName.setText(m.getName());
                            if ("JPAY".equals(m.getPayChannelCode())) {
                                mPayMethodIcon.setImageResource(R.mipmap.jdicon);
                            } else if ("WXIN".equals(m.getPayChannelCode())) {
                                mPayMethodIcon.setImageResource(R.mipmap.weixin_icon);
                            } else {
                                mPayMethodIcon.setImageBitmap(null);
                            }
                        }
                    }
                    // The dialog opens only when asked for (a pay-method tap with an empty list,
                    // or a return from the opening screen) and only while the fragment is visible.
                    if (showDialog && QRCodeFragment.this.isVisible()) {
                        showSelPayChannelDialog();
                    }
                    // Runs after the default channel code has been stored, because it reads that
                    // code.
                    checkWXPayState(showLoadingView);
                } else {
                    //没有可用卡，提示切换交通卡
                    showView(VIEW_STATE_HELP_CHANGE);
                }

            }

            @Override
            public void onCancle() {

            }
        });
        addRetrofitSubscriber(mPayWithHoldChannelQuerysubscriber);
    }

    /**
     * Only the WXIN channel needs a state check. NORMAL goes on to fetch a code, BLOCKED and
     * OVERDUE show their layouts, and any other status changes nothing on screen. Other channels
     * go straight to getQRStr.
     */
    private void checkWXPayState(boolean showLoadingView) {//当前的代扣渠道是微信的时候需要获取微信帮卡方式
        if ("WXIN".equals(AccountManger.newInstance(getActivity()).getWHChannelCode())) {
            BasePostEntity req = new BasePostEntity(getContext());
            req.setUserId(AccountManger.newInstance(getContext()).getUserId());
            mGetWXPayStateSubscriber = HttpHelper.subscriber(HttpHelper.getInstance().getApi(RidingApi.class)
                    .getWXPayState(req), new BaseSubscriber<YctpayQrcodeWXStateResp>(getActivity(), showLoadingView) {
                @Override
                public void onFailed(int errCode, String errMsg, boolean hasShowToast) {
                    // A failure clears the code and shows the retry layout, even if a code was on
                    // screen.
                    recycle();
                    showView(VIEW_STATE_NET_ERR);
                }

                @Override
                public void onSuccess(YctpayQrcodeWXStateResp response) {
                    if ("NORMAL".equals(response.getStatus())) {
                        getQRStr(showLoadingView);
                    } else if ("BLOCKED".equals(response.getStatus())) {
                        recycle();
                        showView(VIEW_STATE_WX_LOCK);
                    } else if ("OVERDUE".equals(response.getStatus())) {
                        recycle();
                        showView(VIEW_STATE_WX_DEBT);
                    }
                }

                @Override
                public void onCancle() {

                }
            });
            addRetrofitSubscriber(mGetWXPayStateSubscriber);
        } else {
            getQRStr(showLoadingView);
        }
    }

    /**
     * Online path: the server returns a code string, which is drawn, and then getQRStrLocal runs
     * with isQrHasOK true only to refresh the stored keys quietly. When the request fails or there
     * is no network, the code is built from stored keys instead.
     */
    private void getQRStr(boolean showLoadingView) {
        if (isNetworkConnected()) {
            // The location JSON is attached only when it is non-empty, so without a location fix
            // the request goes out without it.
            String locationJsonStr = LocationUtils.getInstance(getContext()).getLocationJsonStr();
            HttpHelper.unsubscriber(mGendataSubscriber);
            QrcodeStrGenerateReq req = new QrcodeStrGenerateReq(getContext());
            if (!TextUtils.isEmpty(locationJsonStr)) {
                req.setAttach(locationJsonStr);
            }
            req.setUserId(AccountManger.newInstance(getContext()).getUserId());
            mGendataSubscriber = HttpHelper.subscriber(HttpHelper.getInstance().getApi(RidingApi.class)
                    .getQrcodeStr(req), new BaseSubscriber<QrcodeStrGenrateResp>(getActivity(), showLoadingView) {
                @Override
                public void onFailed(int errCode, String errMsg, boolean hasShowToast) {
                    //网络请求失败需要本地拼接乘车码
                    getQRStrLocal(showLoadingView, false);
                }

                @Override
                public void onSuccess(QrcodeStrGenrateResp response) {
                    // Drawn straight away. The key refresh that follows does not draw again
                    // because isQrHasOK is true.
                    String qrCodeString = response.getQrcodeDataStr();
                    showQrCodeImage(qrCodeString);
                    getQRStrLocal(showLoadingView, true);
                }

                @Override
                public void onCancle() {

                }
            });
            addRetrofitSubscriber(mGendataSubscriber);
        } else {
            getQRStrLocal(showLoadingView, false);
        }
    }

    /**
     * Checks the stored cert, time key and tac key: each must be non-empty and its end time must
     * pass DateUtil's comparison with the current time. If all three pass, the code is built on
     * the device from them. If any fails, new parameters are fetched and stored, and drawn only
     * when no server code is on screen.
     */
    private void getQRStrLocal(boolean showLoadingView, boolean isQrHasOK) {
        //判断cert和enckey是否过期
        String certEndTime = AccountManger.newInstance(getContext()).getCertEndTime(AccountManger.newInstance(getContext()).getUserId());
        String timeKeyEndTime = AccountManger.newInstance(getContext()).getTimeKeyEndTime(AccountManger.newInstance(getContext()).getUserId());
        String tacKeyEndTime = AccountManger.newInstance(getContext()).getTacKeyEndTime(AccountManger.newInstance(getContext()).getUserId());
        if (!DateUtil.timeCompareTargetAndSrc(certEndTime, DateUtil.getCurDateYYYYMMSSHHMMSS())
                || TextUtils.isEmpty(AccountManger.newInstance(getContext()).getCert(AccountManger.newInstance(getContext()).getUserId()))
                || !DateUtil.timeCompareTargetAndSrc(timeKeyEndTime, DateUtil.getCurDateYYYYMMSSHHMMSS())
                || TextUtils.isEmpty(AccountManger.newInstance(getContext()).getTimeKey(AccountManger.newInstance(getContext()).getUserId()))
                || !DateUtil.timeCompareTargetAndSrc(tacKeyEndTime, DateUtil.getCurDateYYYYMMSSHHMMSS())
                || TextUtils.isEmpty(AccountManger.newInstance(getContext()).getTacKey(AccountManger.newInstance(getContext()).getUserId()))) {
            //需要自己本地获取乘车码参数,如果本地过期了就要清除本地乘车码数据
            if (!isQrHasOK)
                recycle();
            // Requests fresh cert and key parameters for the current user.
            YctpayQrcodeGendataReq req = new YctpayQrcodeGendataReq(getContext());
            req.setUserId(AccountManger.newInstance(getContext()).getUserId());
            mGendataLocalSubscriber = HttpHelper.subscriber(HttpHelper.getInstance().getApi(RidingApi.class)
                    .getYctpayQrcodeGendata(req), new BaseSubscriber<YctpayQrcodeGendataResp>(getActivity(), isQrHasOK ? false : showLoadingView) {
                @Override
                public void onFailed(int errCode, String errMsg, boolean hasShowToast) {
                    // Only an empty screen turns into the error layout. A shown server code stays
                    // up when the refresh fails.
                    if (!isQrHasOK)
                        showView(VIEW_STATE_NET_ERR);
                }

                @Override
                public void onSuccess(YctpayQrcodeGendataResp response) {
                    // Cert and time key share the cert/term validity window; the tac key has its
                    // own account window. Each setter stores a value together with its start and
                    // end times for the next expiry check.
                    AccountManger.newInstance(getContext()).setQrCertParam(AccountManger.newInstance(getContext()).getUserId(), response.getCertData(),
                            response.getCertAndTermStartTime(), response.getCertAndTermEndTime());
                    AccountManger.newInstance(getContext()).setQrTimeKeyParam(AccountManger.newInstance(getContext()).getUserId(),
                            response.getTermAuthKey(), response.getCertAndTermStartTime(), response.getCertAndTermEndTime());
                    AccountManger.newInstance(getContext()).setQrTacKeyParam(AccountManger.newInstance(getContext()).getUserId(),
                            response.getAccAuthKey(), response.getAccStartTime(), response.getAccEndTime());
                    // The local code is drawn only when all three values are now stored and no
                    // server code is showing; otherwise the screen stays as it is.
                    if (!TextUtils.isEmpty(AccountManger.newInstance(getContext()).getCert(AccountManger.newInstance(getContext()).getUserId()))
                            && !TextUtils.isEmpty(AccountManger.newInstance(getContext()).getTimeKey(AccountManger.newInstance(getContext()).getUserId()))
                            && !TextUtils.isEmpty(AccountManger.newInstance(getContext()).getTacKey(AccountManger.newInstance(getContext()).getUserId()))) {
                        if (!isQrHasOK) {
                            String qrCodeString = getQrCodeString();
                            showQrCodeImage(qrCodeString);
                        }
                    }
                }

                @Override
                public void onCancle() {

                }
            });
            addRetrofitSubscriber(mGendataLocalSubscriber);
        } else {
            // Keys are still valid: if the server did not supply a code, one is built locally with
            // no network call.
            if (!isQrHasOK) {
                String qrCodeString = getQrCodeString();
                showQrCodeImage(qrCodeString);
            }
        }
    }

    /**
     * Fetches signed WeChat data for the debt state and opens a WeChat mini program with it
     * through the open SDK. A response without WeChat info does nothing, and a failure only toasts
     * the server message.
     */
    private void getWXRepaymentData(boolean showLoadingView) {
        BasePostEntity req = new BasePostEntity(getContext());
        req.setUserId(AccountManger.newInstance(getContext()).getUserId());
        mGetWXRepaymentDataSubscriber = HttpHelper.subscriber(HttpHelper.getInstance().getApi(RidingApi.class)
                .getWXRepaymentData(req), new BaseSubscriber<YctpayQrcodeWXDataResp>(getActivity(), showLoadingView) {
            @Override
            public void onFailed(int errCode, String errMsg, boolean hasShowToast) {
                Toast.makeText(getContext(), errMsg + "", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(YctpayQrcodeWXDataResp response) {
                YctpayQrcodeWXInfo wxinInfo = response.getWxinInfo();
                if (wxinInfo != null) {
                    String appId = wxinInfo.getAppid();
                    // The WeChat API object is created with the app id from the response, which is
                    // also put into the path.
                    IWXAPI api = WXAPIFactory.createWXAPI(getContext(), appId);
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = "YOUR_MINIPROGRAM_ID";
                    // Each response field becomes one query parameter of the mini-program path, in
                    // the order shown.
                    req.path = "pages/invest_list/invest_list?mch_id=" + wxinInfo.getMch_id() + "&appid=" + appId + "&nonce_str=" + wxinInfo.getNonce_str()
                            + "&sign_type=" + wxinInfo.getSign_type() + "&sign=" + wxinInfo.getSign() + "&openid=" + wxinInfo.getOpenid() + "&scheme=weixin";
                    // The release build of the mini program is targeted.
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                    api.sendReq(req);
                }
            }

            @Override
            public void onCancle() {

            }
        });
        addRetrofitSubscriber(mGetWXRepaymentDataSubscriber);
    }

    /**
     * One listener for every button, dispatching by view identity. Unknown views fall through and
     * do nothing.
     */
    private OnSingleClickListener mOnSingleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // The pay-method row and the open button behave the same: with cached channels the
            // dialog opens at once, otherwise a channel query runs with a loading view and opens
            // the dialog when it replies.
            if (v == mPayMethodLayout || v == mToOpenBtn) {
                if (mChannels != null && mChannels.size() > 0) {
                    // Cleared so that an earlier unfinished opening attempt cannot trigger an
                    // automatic switch on the next channel query.
                    mClickOpenItem = null;
                    showSelPayChannelDialog();//点击支付方式
                } else {
                    postForPayWithHoldChannelQuery(true, true);
                }
            } else if (v == mHttpTimeoutBtn) {
                // The retry button restarts from login, not just the code fetch.
                initData(true);
            } else if (v == mWXDebtBtn) {
                getWXRepaymentData(true);
            } else if (v == mKnowBtn) {
                // The "got it" button of the no-card help switches to a usable channel or resumes
                // polling.
                helpSelectPayChannel();
            } else if (v == mRidingRecordBtn) {
                RidingRecordListActivity.start(QRCodeFragment.this);
            } else if (v == mQuestionBtn) {
                CustomerServiceActivity.start(QRCodeFragment.this);
            } else if (v == mLineBtn) {
                // The host callback is optional; while it is null these entries do nothing.
                if (mYCTRIdingCallback != null)
                    mYCTRIdingCallback.onClickQueryLine();
            } else if (v == mStuCardBtn) {
                if (mYCTRIdingCallback != null)
                    mYCTRIdingCallback.onClickStudentCard();
            } else if (v == mTicketBtn) {
                if (mYCTRIdingCallback != null)
                    mYCTRIdingCallback.onClickTicket();
            } else if (v == mCommunityBtn) {
                if (mYCTRIdingCallback != null)
                    mYCTRIdingCallback.onClickCommunity();
            } else if (v == mAllCardBtn) {
                if (mYCTRIdingCallback != null)
                    mYCTRIdingCallback.onClickAllCard();
            } else if (v == mRidingCardBtn) {
                if (mYCTRIdingCallback != null)
                    mYCTRIdingCallback.onClickPhoneCard();
            } else if (v == mTravelCardBtn) {
                if (mYCTRIdingCallback != null)
                    mYCTRIdingCallback.onClickTravelCard();
            } else if (v == mAllServeBtn) {
                if (mYCTRIdingCallback != null)
                    mYCTRIdingCallback.onClickAllServe();
            }
        }
    };


    /**
     * Cancels the clock sync, payment poll request, server code, local key and login requests. The
     * WeChat-pay handler runs it before restarting the timer.
     */
    private void cancleAllSubscriber() {
        HttpHelper.unsubscriber(mQrCodeSysTimesubscriber);
        HttpHelper.unsubscriber(mGetQRPayInfoSubscriber);
        HttpHelper.unsubscriber(mGendataSubscriber);
        HttpHelper.unsubscriber(mGendataLocalSubscriber);
        HttpHelper.unsubscriber(mGetUserInfosubscriber);
    }

    /**
     * The stored time difference is passed to YctQrCode along with the stored cert, time key and
     * tac key, adding latitude and longitude when a location is known. A missing or non-numeric
     * difference leaves the adjustment at 0; for example, a stored "5000" passes 5000.
     */
    private String getQrCodeString() {
        AccountManger accountManger = AccountManger.newInstance(getContext());
        long timeAdjust = 0;
        try {
            timeAdjust = Long.valueOf(accountManger.getQrTimeDiff(accountManger.getUserId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null location takes the three-argument overload, so the code is built without
        // coordinates.
        Location location = LocationUtils.getInstance(getContext()).showLocation();
        String result;
        if (location == null) {
            result = YctQrCode.newInstance(timeAdjust).createQrCode(
                    accountManger.getCert(accountManger.getUserId()),
                    accountManger.getTimeKey(accountManger.getUserId()),
                    accountManger.getTacKey(accountManger.getUserId()));
        } else {
            result = YctQrCode.newInstance(timeAdjust).createQrCode(
                    accountManger.getCert(accountManger.getUserId()),
                    accountManger.getTimeKey(accountManger.getUserId()),
                    accountManger.getTacKey(accountManger.getUserId()),
                    location.getLatitude(), location.getLongitude());
        }

        return result;
    }

    /**
     * Order matters: showView recycles the old bitmap and sets the QR state, the payment poll
     * starts, and then a new bitmap is encoded at the image view's measured width. Any encoding
     * exception leaves the image empty in the QR state.
     */
    private void showQrCodeImage(String qrCodeStr) {
        showView(VIEW_STATE_QR);
        // While a code is shown the payment result is polled.
        refreshQRPayInfo();
        try {
            //recycle先把历史图片回收；每次生成时图片都要new一个，否则会出现图片重合的现象;
            recycle();
            mQrCodeBitmap = QrEncodingUtils.createQRCode(qrCodeStr, mQrImageView.getMeasuredWidth());
            mQrImageView.setImageBitmap(mQrCodeBitmap);
        } catch (Exception e) {

        }
    }

    /**
     * Guarded by isRecycled, so it can be called repeatedly. The image view check lets it run
     * before initView has found the view.
     */
    private void recycle() {
        if (mQrCodeBitmap != null && !mQrCodeBitmap.isRecycled()) {
            mQrCodeBitmap.recycle();
            mQrCodeBitmap = null;
        }
        if (mQrImageView != null)
            mQrImageView.setImageBitmap(null);
    }

    @Override
    public String getStatisticTag() {
        return TAG;
    }

    /**
     * After logout the retry layout is shown and the host is told through onYCTLogout.
     */
    @Override
    protected void onLogout() {
        super.onLogout();
        showView(VIEW_STATE_NET_ERR);
        if (mYCTRIdingCallback != null)
            mYCTRIdingCallback.onYCTLogout();
    }

    @Override
    protected void onLogin() {
        super.onLogin();
    }

    /**
     * Both timers are stopped and the bitmap freed together with the view, so no tick touches
     * views after the view is destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unRefreshQRPayInfoSubscription();
        unRefreshQRSubscription();
        recycle();
    }

    /**
     * Null-safe, and may be called repeatedly.
     */
    public void unRefreshQRPayInfoSubscription() {
        if (mRefreshQRPayInfoSubscription != null) {
            mRefreshQRPayInfoSubscription.unsubscribe();
            mRefreshQRPayInfoSubscription = null;
        }
    }

    /**
     * Polls isShowQR() every 2 s and starts a payment request only on a false-to-true change.
     * Because mShowQR starts false, the first visible tick starts a request, and later visible
     * ticks do nothing since the request chain repeats itself. Example: ticks seen as visible,
     * visible, hidden, visible start requests on the first and fourth only.
     */
    public void refreshQRPayInfo() {
        unRefreshQRPayInfoSubscription();
        mRefreshQRPayInfoSubscription = Observable.interval(0, 2, TimeUnit.SECONDS).onBackpressureDrop()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        boolean showQR = isShowQR();
                        if (showQR && !mShowQR) {
                            getQRPayInfo();
                        }
                        mShowQR = showQR;
                    }
                });
    }

    /**
     * Each request asks the server for this rider's latest order, with a wait time of 10. On
     * failure it asks again at once while the network is up. On success it opens the success
     * screen for a new paid order, or asks again. The chain stops as soon as isShowQR() is false.
     */
    private void getQRPayInfo() {
        if (isShowQR()) {
            HttpHelper.unsubscriber(mGetQRPayInfoSubscriber);
            QRPayInfoReq req = new QRPayInfoReq(getContext());
            req.setIs_ticket(-1);
            req.setWait_time(10);
            // The sign is computed over the request only after the other fields are set, so they
            // are covered by it. The MD5 hex is uppercased before sending.
            req.setSign(YctApiMD5.encryptObjectMD5(req, "YOUR_SIGN_KEY").toUpperCase());
            mGetQRPayInfoSubscriber = HttpHelper.subscriber(HttpHelper.getInstance().getApi(RidingApi.class)
                    .getQRPayInfo(req), new BaseSubscriber<QRPayInfoResp>() {
                @Override
                public void onFailed(int errCode, String errMsg, boolean hasShowToast) {
                    // No network means no retry. The next false-to-true visibility change starts a
                    // new chain.
                    if (isNetworkConnected()) {
                        getQRPayInfo();
                    }
                }

                @Override
                public void onSuccess(QRPayInfoResp response) {
                    if (isShowQR()) {
                        QRPayInfo qrorderinfo = response.getQrorderinfo();
                        // Only pay status 5 with a non-empty transaction id that differs from the
                        // last one shown opens the screen. An old order reported again goes back
                        // to polling.
                        if (qrorderinfo != null && qrorderinfo.getPaySts() == 5 && !TextUtils.isEmpty(qrorderinfo.getQrTranId()) &&
                                !qrorderinfo.getQrTranId().equals(mQrTranId)) {
                            QRPaySucceedActivity.start(QRCodeFragment.this, qrorderinfo.getTotalFee(), qrorderinfo.getPayFee());
                            // The id is recorded so this order is not shown again. The chain does
                            // not request again from here.
                            mQrTranId = qrorderinfo.getQrTranId();
                        } else {
                            getQRPayInfo();
                        }
                    }
                }

                @Override
                public void onCancle() {

                }
            });
            addRetrofitSubscriber(mGetQRPayInfoSubscriber);
        }
    }


    /**
     * True only with an activity, a visible parent (or no parent), this fragment visible and a
     * logged-in account. Both timers and the payment poll depend on it.
     */
    private boolean isShowQR() {
        return getActivity() != null && (getParentFragment() == null || getParentFragment().isVisible()) && isVisible() && AccountManger.newInstance(getContext()).hasLogin();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the no-password opening screen with data is handled. The cached
        // list is cleared and a channel query runs with the dialog, which also switches to
        // mClickOpenItem if that channel is now listed.
        if (resultCode == Activity.RESULT_OK && requestCode == RequestCode.CODE_OPEN_NOPAYPASSWORD && data != null) {
            data.getParcelableArrayListExtra("channels");
            if (mChannels != null) {
                mChannels.clear();
            }
            postForPayWithHoldChannelQuery(true, true);
        }
    }

    /**
     * 弹出框切换支付方式
     */
    private void showSelPayChannelDialog() {
        // Rebuilt from mChannels on every call, with one row per channel and then a fixed wallet
        // row. An opened channel shows a tick when its code matches the stored one; an unopened
        // channel shows the not-open label. Tapping an unopened row remembers it and opens the
        // opening screen for a result. Tapping an opened row ticks only that row and switches only
        // if it was not already ticked.
        dismissSelPayChannelDialog();
        ArrayList<View> selectedIconViews = new ArrayList<>();
        mSelPayChannelDialog = new Dialog(getActivity(), R.style.select_refund_reason_dialog_style);
        View view = mLayoutInflater.inflate(R.layout.dialog_qr_sel_pay_channel, null);

        LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
        view.findViewById(R.id.cancel_tv).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismissSelPayChannelDialog();
            }
        });


        // A null list gives no channel rows, so only the wallet row appears.
        int size = 0;
        if (mChannels != null) {
            size = mChannels.size();
        }
        for (int i = 0; i < size; i++) {
            View itemLayout = mLayoutInflater.inflate(R.layout.item_sel_pay_channel, null);
            ImageView payMethodImage = (ImageView) itemLayout.findViewById(R.id.pay_method_icon);
            TextView payMethodName = (TextView) itemLayout.findViewById(R.id.pay_method_name);
            TextView notOpenText = (TextView) itemLayout.findViewById(R.id.not_open_text);
            View selectedIcon = itemLayout.findViewById(R.id.selected_icon);
            contentLayout.addView(itemLayout);
            selectedIconViews.add(selectedIcon);
            PayWithHoldChannel payWithHoldChannel = mChannels.get(i);
            if ("JPAY".equals(payWithHoldChannel.getPayChannelCode())) {
                payMethodImage.setImageResource(R.mipmap.jdicon);
            } else if ("WXIN".equals(payWithHoldChannel.getPayChannelCode())) {
                payMethodImage.setImageResource(R.mipmap.weixin_icon);
            } else {
                payMethodImage.setImageBitmap(null);
            }
            payMethodName.setText(payWithHoldChannel.getName());
            if (payWithHoldChannel.hasOpen()) {
                selectedIcon.setSelected(payWithHoldChannel.getPayChannelCode().equals(AccountManger.newInstance(getActivity()).getWHChannelCode()));
                notOpenText.setVisibility(View.GONE);
            } else {
                notOpenText.setVisibility(View.VISIBLE);
            }

            // Index, count and channel are captured when the row is built, so a later change of
            // mChannels does not change what the row switches to.
            int index = i;
            // count equals the number of tick views built, so the loop below stays within
            // selectedIconViews.
            int count = size;
            itemLayout.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Unopened channel: remembered for the automatic switch that follows a
                    // successful opening.
                    if (!payWithHoldChannel.hasOpen()) {
                        mClickOpenItem = payWithHoldChannel;
                        NoPayPswListActivity.startForResult(QRCodeFragment.this);
                    } else {
                        for (int j = 0; j < count; j++) {
                            if (j == index) {
                                // Tapping the channel already in use just closes the dialog,
                                // without a request.
                                if (!selectedIconViews.get(index).isSelected()) {
                                    selectedIconViews.get(index).setSelected(true);
                                    changePayChannel("5", payWithHoldChannel.getPayChannelCode(), payWithHoldChannel.getName(), payWithHoldChannel.getLogo());
                                }
                            } else {
                                selectedIconViews.get(j).setSelected(false);
                            }
                        }
                    }
                    // Every tap on a channel row closes the dialog, whichever branch ran.
                    dismissSelPayChannelDialog();
                }
            });
        }

        //固定写钱包
        View itemLayout = mLayoutInflater.inflate(R.layout.item_sel_pay_channel, null);
        // The wallet row reuses the channel row layout but never gets a tick or a not-open label.
        ImageView payMethodImage = (ImageView) itemLayout.findViewById(R.id.pay_method_icon);
        TextView payMethodName = (TextView) itemLayout.findViewById(R.id.pay_method_name);

        payMethodImage.setImageResource(R.mipmap.ycticon);
        payMethodName.setText("羊城通宝");
        payMethodName.setTextColor(Color.parseColor("#808080"));
        // ImageView.setAlpha(int) takes 0 to 255, so 80 draws the icon at about 31% opacity,
        // matching the grey text.
        payMethodImage.setAlpha(80);

        contentLayout.addView(itemLayout);

        // The wallet tap is handed to the host and does not close the dialog.
        itemLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mYCTRIdingCallback != null)
                    mYCTRIdingCallback.onClickYctb();
            }
        });

        mSelPayChannelDialog.setContentView(view);
        // The dialog window sits at the bottom, full width, with height set by its rows.
        Window window = mSelPayChannelDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        mSelPayChannelDialog.setCanceledOnTouchOutside(true);
        mSelPayChannelDialog.show();
    }

    /**
     * cancel and dismiss are both called, then the field is nulled, so repeated calls do nothing.
     */
    private void dismissSelPayChannelDialog() {
        if (mSelPayChannelDialog != null) {
            mSelPayChannelDialog.cancel();
            mSelPayChannelDialog.dismiss();
            mSelPayChannelDialog = null;
        }
    }

    /**
     * Picks the first cached channel whose code is WXIN or that is already open, and switches to
     * it. Example: [JPAY unopened, WXIN unopened, another opened] picks WXIN. With an empty list
     * or no match, polling restarts with errors shown again.
     */
    private void helpSelectPayChannel() {
        if (mChannels != null && mChannels.size() != 0) {
            int size = mChannels.size();
            PayWithHoldChannel selectItem = null;
            //选择微信渠道或已开通的渠道
            for (int i = 0; i < size; i++) {
                PayWithHoldChannel item = mChannels.get(i);
                if ("WXIN".equals(item.getPayChannelCode()) || item.hasOpen()) {
                    selectItem = item;
                    break;
                }
            }
            if (selectItem == null) {
                for (int i = 0; i < size; i++) {
                    PayWithHoldChannel item = mChannels.get(i);
                    if ("WXIN".equals(item.getPayChannelCode()) || item.hasOpen()) {
                        selectItem = item;
                        break;
                    }
                }
            }
            if (selectItem == null) {
                // Nothing to switch to: the reset flag makes the next channel query failure
                // visible while the timer retries.
                mShouldGetChannel = true;
                refreshQR();
            } else {
                changePayChannel("5", selectItem.getPayChannelCode(), selectItem.getName(), selectItem.getLogo());
            }
        } else {
            mShouldGetChannel = true;
            refreshQR();
        }
    }

    /**
     * Sends the channel code and business type. On success the stored code, label and icon are
     * updated, a toast is shown, the empty code state is set, and getQr and the timer restart.
     * Success, failure and cancel all clear mClickOpenItem, so an automatic switch is tried at
     * most once.
     */
    private void changePayChannel(String type, final String channelCode, final String name, String logoUrl) {
        HttpHelper.unsubscriber(mChangePayChannelsubscriber);
        WithholdChannelChangeReq req = new WithholdChannelChangeReq(getContext());
        req.setPay_channel_code(channelCode);
        req.setBusiness_type(type);
        mChangePayChannelsubscriber = HttpHelper.subscriber(HttpHelper.getInstance().getApi(RidingApi.class)
                .changePayChannel(req), new BaseSubscriber<WithholdChannelChangeResp>(getActivity(), true) {
            @Override
            public void onFailed(int errCode, String errMsg, boolean hasShowToast) {
                mClickOpenItem = null;
            }

            @Override
            public void onSuccess(WithholdChannelChangeResp response) {
                // Stored before getQr runs, so checkWXPayState sees the new channel.
                AccountManger.newInstance(getActivity()).setWHChannelCode(channelCode);
                mPayMethodName.setText(name);
                if ("JPAY".equals(channelCode)) {
                    mPayMethodIcon.setImageResource(R.mipmap.jdicon);
                } else if ("WXIN".equals(channelCode)) {
                    mPayMethodIcon.setImageResource(R.mipmap.weixin_icon);
                } else {
                    mPayMethodIcon.setImageBitmap(null);
                }

                YToast.showCenter(getContext(), "切换成功", R.mipmap.icon_toast_ok, Toast.LENGTH_SHORT);
                mClickOpenItem = null;
                // The old code is cleared right away because it belonged to the previous channel.
                showView(VIEW_STATE_WAIT);
                mShouldGetChannel = true;
                // As after login, the timer's immediate first tick sends a query that replaces
                // this one if it is still pending.
                getQr(true);
                refreshQR();
            }

            @Override
            public void onCancle() {
                mClickOpenItem = null;
            }
        });
        addRetrofitSubscriber(mChangePayChannelsubscriber);
    }


    /**
     * 底部服务入口的 ViewPager 适配器
     */
    class Myadapter extends PagerAdapter {

        /**
         * A null list becomes empty, so getCount returns 0.
         */
        public Myadapter(ArrayList<View> viewLists) {
            this.viewLists = viewLists;
            if (this.viewLists == null) {
                this.viewLists = new ArrayList<View>();
            }
        }

        //Viewpager里面的条目数目
        @Override
        public int getCount() {
            return viewLists.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page view is its own key, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same view instances are added when a page is created and removed when it is
            // destroyed, so button references kept by initView stay valid.
            container.addView(viewLists.get(position));
            return viewLists.get(position);

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewLists.get(position));
        }

        private ArrayList<View> viewLists;
    }

    /**
     * The host callback may be set at any time; every use checks for null.
     */
    public void setYCTRIdingCallback(YCTRIdingCallback callback) {
        mYCTRIdingCallback = callback;
    }

    private YCTRIdingCallback mYCTRIdingCallback;

    /**
     * 注册 总线事件
     */
    @Override
    protected void registerRxBus() {
        super.registerRxBus();
        // A change of no-password payment settings empties the cached channels, so the next
        // pay-method tap queries afresh instead of showing a stale list.
        registerEvent(RxEvents.ChangeNoPswPayEvent.class, new Action1<RxEvents.ChangeNoPswPayEvent>() {
            @Override
            public void call(RxEvents.ChangeNoPswPayEvent changeNoPswPayEvent) {
                if (mChannels != null) {
                    mChannels.clear();
                }
                if (changeNoPswPayEvent.isShowChangeToYCTB()) {
                }
            }
        });
    }

    /**
     * 获取微信支付的结果，成功时重新刷新乘车码
     */
    @Override
    public void onResume() {
        // The stored WeChat pay result is checked every time the fragment resumes.
        super.onResume();
        onGetWxPayResult();
    }

    public void onGetWxPayResult() {
        // Read from AccountManger; a true value schedules message 0 on the handler.
        boolean reuslt = AccountManger.newInstance(getContext()).getWXPayResult();
        DebugLog.log("test", "resutl is " + reuslt);
        if (reuslt) {
            handler.sendEmptyMessage(0);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Cancels the tracked requests, sets the flag so a first channel failure shows
                    // the error layout, and restarts the code timer.
                    cancleAllSubscriber();
                    mShouldGetChannel = true;
                    refreshQR();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns true when there is no context or the check throws. Otherwise it is true only if an
     * active network is connected or connecting. getQRStr and the payment poll retry use it.
     */
    public boolean isNetworkConnected() {
        //无法判断时按已联网处理
        boolean connected = true;
        try {
            if (getContext() != null) {
                ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                // A null active network means offline, so getQRStr builds the code locally.
                connected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
            }
        } catch (Exception e) {

        }
        return connected;
    }

    /**
     * 申请定位权限
     */
    private void getLocationPermissions() {
        // Asks for fine and coarse location. On a grant the LocationUtils singleton is created; a
        // denial does nothing.
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        getPermissions(permissionList, RequestCode.PERMISSION_CODE_LOCATION, new PermissionResultListener() {
            @Override
            public void onSuccess(List<String> grantedPermissions) {
                // Created with the context so later location reads in getQRStr and getQrCodeString
                // find an instance. Without a fix those paths leave location out.
                LocationUtils.getInstance(getContext());
            }

            @Override
            public void onFailed(List<String> grantedPermissions, List<String> deniedPermissions) {

            }
        });
    }
}
