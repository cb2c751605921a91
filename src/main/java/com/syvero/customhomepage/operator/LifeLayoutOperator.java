/*
 * Fills the life area at the top of the home page from the presenter's answers: the background
 * colour and picture, the weather line and the step count. It also shifts the picture as the page
 * scrolls. init must run first, because it finds the views in the given root and shows zero steps
 * until a count is set. The pull-to-refresh frame is kept only so its background can match the
 * area's colour.
 */
package com.syvero.customhomepage.operator;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.customhomepage.R;
import com.syvero.customhomepage.bean.BackgroundBean;
import com.syvero.customhomepage.bean.LifeBean;
import com.syvero.customhomepage.commonlib.imageloader.ILoader;
import com.syvero.customhomepage.commonlib.imageloader.ImageLoaderFactory;
import com.syvero.customhomepage.presenter.CustomHomePagePresenter;
import com.syvero.customhomepage.widget.HomepageCusPtrClassicFrameLayout;

/**
 * The life area at the top of the home page: its background, the weather and today's steps.
 */
public class LifeLayoutOperator {
    private Activity mActivity;
    private View mLifeLayout;
    private ImageView mBackground;
    private TextView mWeather;
    private TextView mStep;
    private HomepageCusPtrClassicFrameLayout mPtrFrame;

    public void init(Activity activity, View root, CustomHomePagePresenter presenter, HomepageCusPtrClassicFrameLayout ptrFrame) {
        mActivity = activity;
        mPtrFrame = ptrFrame;
        mLifeLayout = root.findViewById(R.id.hp_life_layout);
        mBackground = root.findViewById(R.id.hp_life_bg);
        mWeather = root.findViewById(R.id.hp_tv_weather);
        mStep = root.findViewById(R.id.hp_tv_step);
        setStepCount(0);
    }

    /** The background moves at half the scroll speed. */
    public void setBackgroundParams(int locY) {
        // For example, a scroll of 200 px moves the picture down 100 px. Negative offsets, as when
        // pulling down, leave it at 0.
        mBackground.setTranslationY(Math.max(0, locY) / 2f);
    }

    public void setHeadViewBack(BackgroundBean back) {
        // An empty colour or URL leaves the current colour or picture in place.
        if (!TextUtils.isEmpty(back.getBackgroundColor())) {
            int color = Color.parseColor(back.getBackgroundColor());
            mLifeLayout.setBackgroundColor(color);
            // The area the pull uncovers takes the same colour.
            mPtrFrame.setBackgroundColor(color);
        }
        if (!TextUtils.isEmpty(back.getBackgroundUrl())) {
            // The picture is loaded with 0 as both the loading and the error resource ID.
            ImageLoaderFactory.getInstance().loadNet(mBackground, back.getBackgroundUrl(), new ILoader.Options(0, 0));
        }
    }

    public void setWeatherInfo(LifeBean lifeBean) {
        // The hp_weather string takes the city, weather and temperature as its three format
        // arguments, in that order.
        mWeather.setText(mActivity.getString(R.string.hp_weather, lifeBean.getCityName(), lifeBean.getWeather(), lifeBean.getTemperature()));
    }

    public void setStepCount(int step) {
        // The hp_step_count string takes the step number as its single format argument.
        mStep.setText(mActivity.getString(R.string.hp_step_count, step));
    }
}
