/*
 * Runs the launch splash screen and hands over to the presenter to move on to the main screen.
 * initStart reads the launch channel, initView checks storage permission, and startShow then
 * creates the presenter and either asks it to load data or enters the main screen at once. The
 * view callbacks startEnterMain and setAdvertising show a local image, a GIF, a plain background
 * or a counted-down ad banner. The ad path shares mPresenter, mBean, countDownTimer and isJump
 * between the countdown, the two click listeners, jumpAd and onResume.
 */
package com.syvero.launcher.business.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.syvero.customhomepage.bean.AdvertisingHomeBean;
import com.syvero.launcher.basic.frame.LauncherBasicActivity;
import com.syvero.launcher.business.contract.SplashContract;
import com.syvero.launcher.business.presenter.SplashPresenter;
import com.syvero.phoenix.R;
import com.syvero.tlog.TLog;
import com.syvero.toon.imageloader.ToonDisplayImageConfig;
import com.toon.gif.GifImageView;
import com.syvero.tdatacollection.SensorsDataUtils;
import com.syvero.interact.router.AppModuleRouter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends LauncherBasicActivity implements SplashContract.View {
    public final static String TAG = SplashActivity.class.getSimpleName();
    private int mPNGDisplayTime = 1000;//png或无图片的显示时间
    private int mGIFDisplayTime = 3000;//gif的显示时间
    private RelativeLayout nopicView;//没有图片时显示
    private ImageView picView;//显示从本地读取的图片
    private GifImageView gifImageView;//显示从本地读取的gif
    private ToonDisplayImageConfig imageConfig;//图片显示配置
    private int accessType = 0;//0:正常启动 其他：其他渠道跳转进来
    private SplashContract.Presenter mPresenter;
    /**
     * Requested as one group whenever write-storage access is missing; it includes two permissions
     * given only as literal strings.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.INTERNET,
            "android.permission.INTERACT_ACROSS_USERS_FULL",
            "android.permission.INTERACT_ACROSS_USERS",
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE};
    private RelativeLayout splash_adverdising;
    private ImageView adverdising_img;
    private TextView adverdising_text;
    /**
     * Stays null until setAdvertising shows a banner, so the skip listener must null-check it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Kept from setAdvertising only after every ad field it needs has passed the checks there, so
     * jumpAd can read the first ad entry.
     */
    private AdvertisingHomeBean mBean;
    /**
     * Set once the ad image is tapped; it blocks later skip clicks and makes onResume go on to the
     * main screen.
     */
    private boolean isJump=false;
    public static final String APP_START_PAGE = "appStartPage";

    @Override
    protected void initStart() {
        super.initStart();
        if (Build.VERSION.SDK_INT >= 19) {//状态栏透明，沉浸式模式
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        imageConfig = new ToonDisplayImageConfig.Builder()
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .setFormat(".webp")
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        // accessType keeps its default 0 when the intent carries no extras or no such key; any
        // non-zero value makes startShow skip loading data.
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            accessType = intent.getExtras().getInt("accessType");
        }
    }

    @Override
    protected void permissionsResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
        // startShow runs whatever the grant results are, so a refused permission still leads on to
        // the splash flow.
        super.permissionsResult(permissions, grantResults);
        TLog.logD(TAG, "onRequestPermissionsResult permissions:" + permissions.toString() + "grantResults:" + grantResults.toString());
        startShow();
    }

    @Override
    protected View initLayout() {
        return View.inflate(this, R.layout.activity_splash_fuzhou, null);
    }

    @Override
    protected void initView() {
        super.initView();
        nopicView = findViewById(R.id.ll_welcome_page_df);
        picView = findViewById(R.id.ll_welcome_page_ad);
        gifImageView = findViewById(R.id.ll_welcome_page_gif);

        splash_adverdising = findViewById(R.id.splash_adverdising);
        adverdising_img = findViewById(R.id.adverdising_img);
        adverdising_text = findViewById(R.id.adverdising_text);
        splash_adverdising.setVerticalGravity(View.GONE);

        // startShow is reached only here when the permission is already granted; otherwise
        // permissionsResult is the route that calls it.
        try {
            //先判断是否有权限。
            int permission = ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {//没有权限，申请权限。
                verifyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSIONS_STORAGE);
            } else {//有读写sd卡权限，直接显示
                startShow();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void destroyView() {
        dismissLoading();
    }

    @Override
    public void startEnterMain(String type, String backgroundPath, String picPath) {
        // A new Timer is made on each call; its tasks run off the UI thread, so each one posts its
        // view changes back through runOnUiThread.
        Timer timer = new Timer();
        if (TextUtils.equals(type, "img")) {//图片
            Bitmap bitmapPic = BitmapFactory.decodeFile(picPath);
            // decodeFile returns null for a missing or unreadable file, which leaves the image
            // view empty but still visible for the full delay.
            picView.setImageBitmap(bitmapPic);
            picView.setVisibility(View.VISIBLE);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The flags keep picView showing while the presenter moves on, e.g.
                            // "img" shows the picture for 1000 ms and then calls
                            // enterMainWithCheckInit(false, true, false).
                            enterMainWithCheckInit(false, true, false);
                        }
                    });
                }
            }, mPNGDisplayTime);
        } else if (TextUtils.equals(type, "gif")) {//gif
            try {
                // A false result, like an exception below, falls back to the plain background but
                // keeps the 3000 ms GIF delay rather than the 1000 ms one.
                if (!gifImageView.setGifFromPath(picPath)) {
                    nopicView.setVisibility(View.VISIBLE);
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    enterMainWithCheckInit(true, false, false);
                                }
                            });
                        }
                    }, mGIFDisplayTime);
                    return;
                }
                gifImageView.setVisibility(View.VISIBLE);
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                enterMainWithCheckInit(false, false, true);
                            }
                        });
                    }
                }, mGIFDisplayTime);
            } catch (Exception e1) {
                nopicView.setVisibility(View.VISIBLE);
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                enterMainWithCheckInit(true, false, false);
                            }
                        });
                    }
                }, mGIFDisplayTime);
            }
        } else {//无图片背景
            // Any type other than "img" or "gif", including null, lands here.
            nopicView.setVisibility(View.VISIBLE);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            enterMainWithCheckInit(true, false, false);
                        }
                    });
                }
            }, mPNGDisplayTime);
        }
    }

    private void startShow() {
        // The presenter is created here rather than in initStart, so it is null until permission
        // handling reaches this point; onDestroy checks for that.
        mPresenter = new SplashPresenter(this);
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            // Auth extras are passed only when the intent has extras; with a non-empty token all
            // three strings go through, otherwise three empty strings.
            if (!TextUtils.isEmpty(intent.getStringExtra("appTokenKey"))) {
                mPresenter.setAuthExtra(intent.getStringExtra("appTokenKey"),
                        intent.getStringExtra("logoUrl"),
                        intent.getStringExtra("appName"));
            } else {
                mPresenter.setAuthExtra("", "", "");
            }
        }
        if (accessType == 0) {
            mPresenter.loadData();
        } else {//其他渠道跳转进来直接进入主界面
            enterMainWithCheckInit(false, false, false);
        }
    }

    /**
     * Exactly the flagged views stay visible while taipEventCenterCall runs, so the last splash
     * frame stays on screen during the hand-over.
     */
    private void enterMainWithCheckInit(boolean nopicShow, boolean picShow, boolean gifShow) {
        nopicView.setVisibility(nopicShow ? View.VISIBLE : View.GONE);
        picView.setVisibility(picShow ? View.VISIBLE : View.GONE);
        gifImageView.setVisibility(gifShow ? View.VISIBLE : View.GONE);
        mPresenter.taipEventCenterCall();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setAdvertising(AdvertisingHomeBean bean) {
        // Every missing-ad case ends the same way: a click on the skip label, which leads on to
        // the main screen, with no countdown and no banner.
        if (bean == null) {
            adverdising_text.performClick();
            return;
        }
        if (bean.getData() == null) {
            adverdising_text.performClick();
            return;
        }
        List<AdvertisingHomeBean.DataBean.GetAdInfoDataVOListBean> getAdInfoDataVOList = bean.getData().getGetAdInfoDataVOList();
        if (getAdInfoDataVOList == null || getAdInfoDataVOList.size() == 0) {
            adverdising_text.performClick();
            return;
        }
        List<String> dataPicUrlList = getAdInfoDataVOList.get(0).getPicUrl();
        if (dataPicUrlList == null || dataPicUrlList.size() == 0) {
            adverdising_text.performClick();
            return;
        }
        String imgUrl = dataPicUrlList.get(0);
        if (TextUtils.isEmpty(imgUrl)) {
            adverdising_text.performClick();
            return;
        }
        mBean = bean;
        // The stay time is treated as whole seconds: 0 becomes 3, and one extra second is added,
        // so 3 gives a 4000 ms countdown. The extra second lets the first tick show roughly the
        // full stay time.
        int time = getAdInfoDataVOList.get(0).getAdStayTime();
        if (time == 0) {
            time = 3;
        }
        time = (time + 1) * 1000;
        // Glide loads the picture asynchronously, so the banner appears at once and the image is
        // filled in only when the bitmap arrives.
        Glide.with(getContext()).load(imgUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                adverdising_img.setImageBitmap(resource);
            }
        });
        nopicView.setVisibility(View.GONE);
        picView.setVisibility(View.GONE);
        splash_adverdising.setVisibility(View.VISIBLE);

        // Ticks every 1000 ms; a load that never finishes does not stop the countdown.
        countDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // millisUntilFinished / 1000 is integer division on a long, so floor changes
                // nothing; 2999 ms shows "2s".
                double times = Math.floor(millisUntilFinished / 1000);
                int seconds = (int) times;
                if (seconds >= 1) {
                    adverdising_text.setText("跳过" + seconds + "s");//广告剩余时间
                } else {
                    // Once fewer than 1000 ms remain the tick itself enters the main screen, and
                    // onFinish calls enterMainActivity again.
                    mPresenter.enterMainActivity();
                }
            }

            @Override
            public void onFinish() {
                mPresenter.enterMainActivity();
            }
        };
        countDownTimer.start();
    }


    @Override
    protected void initBusiness() {
        super.initBusiness();
        // Listeners are attached here, and setAdvertising relies on them because its missing-ad
        // cases work by clicking the skip label.
        setListener();

    }

    private void setListener() {
        adverdising_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After an ad tap this click does nothing, so a skip cannot start a second
                // hand-over on top of the ad jump.
                if (!isJump) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    mPresenter.enterMainActivity();
                }
            }
        });

        adverdising_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before anything else so that onResume, reached when the ad page
                // closes, enters the main screen.
                isJump=true;
                // countDownTimer is used without a null check here, unlike in the skip listener.
                countDownTimer.cancel();
                mPresenter.enterMainActivity();
                // mBean is passed, so this relies on setAdvertising having run with a complete ad.
                jumpAd(mBean);
            }
        });
    }

    private void jumpAd(final AdvertisingHomeBean bean) {
        // Emits the bean once after sleeping one second on an io thread and never completes or
        // fails, so onComplete and onError stay empty.
        Observable<AdvertisingHomeBean> observable = Observable.create(new ObservableOnSubscribe<AdvertisingHomeBean>() {
            @Override
            public void subscribe(ObservableEmitter<AdvertisingHomeBean> e) throws Exception {
                Thread.sleep(1000);
                e.onNext(bean);
            }
        });

        // subscribeOn puts the sleep on an io thread and observeOn brings onNext back to the main
        // thread, where the router opens the page.
        observable = observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
        Observer<AdvertisingHomeBean> observer = new Observer<AdvertisingHomeBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(AdvertisingHomeBean value) {
                // The tracking fields read the same first ad entry that setAdvertising checked;
                // only a JSONException is caught, and the link is opened after this block whether
                // tracking worked or not.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("advertisement_type", bean.getData().getType() != null ? bean.getData().getType() + "" : "");
                    jsonObject.put("advertisement_space_id", APP_START_PAGE);
                    jsonObject.put("advertisement_space_name", !TextUtils.isEmpty(bean.getData().getPositionName()) ? bean.getData().getPositionName() : "");
                    jsonObject.put("advertisement_title", !TextUtils.isEmpty(bean.getData().getGetAdInfoDataVOList().get(0).getTitle()) ? bean.getData().getGetAdInfoDataVOList().get(0).getTitle() : "");
                    // The URL field is the whole picture-URL list turned into a string, not a
                    // single address.
                    jsonObject.put("advertisement_url", !TextUtils.isEmpty(bean.getData().getGetAdInfoDataVOList().get(0).getPicUrl().toString()) ? bean.getData().getGetAdInfoDataVOList().get(0).getPicUrl().toString() : "");
                    SensorsDataUtils.track("AdvertisementClick", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                List<AdvertisingHomeBean.DataBean.GetAdInfoDataVOListBean> mDataVOListBeans = bean.getData().getGetAdInfoDataVOList();
                // A null link falls back to a fixed default address, so the ad tap always opens a
                // page.
                new AppModuleRouter().openAppDisplay(SplashActivity.this, mDataVOListBeans.get(0).getLinkUrl() != null ? mDataVOListBeans.get(0).getLinkUrl() : "http://www.baidu.com");
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        observable.subscribe(observer);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All results go to the presenter, which is assumed created by then; super is not called.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        super.finish();
        // Both finish and startActivity use the same fade pair so leaving the splash and opening
        // the next screen look alike.
        overridePendingTransition(R.anim.fragment_alpha_in, R.anim.fragment_alpha_out);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.fragment_alpha_in, R.anim.fragment_alpha_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Enters the main screen again each time the activity resumes after an ad tap, e.g. when
        // coming back from the ad page.
        if (isJump){
            mPresenter.enterMainActivity();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Needed because mPresenter exists only once startShow has run, so a destroy before that
        // would otherwise hit null.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
        }
    }
}
