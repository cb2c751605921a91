/*
 * A PagerAdapter for a looping banner. Each page is inflated from a layout, shows an item's title,
 * and loads its image through ToonImageLoader using one shared display config. Tapping the image
 * opens the item's link URL. Page positions are shifted by one, with an extra copy of the last
 * item at page 0 and of the first item at the final page. Code that drives the ViewPager can
 * therefore show the neighbouring item at both ends.
 */
package com.syvero.interact.interactive.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.interact.interactive.R;
import com.syvero.interact.interactive.bean.RecommendItemOutput;
import com.syvero.interact.interactive.util.InteractiveUtil;
import com.syvero.toon.imageloader.ToonDisplayImageConfig;
import com.syvero.toon.imageloader.ToonImageLoader;
import com.syvero.toon.imageloader.ToonImageScaleType;
import com.welreren.toon.common.utils.OnClickListenerThrottle;

import java.util.ArrayList;
import java.util.List;

public class RecommendViewPageAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * setDatas may replace this with null or an empty list, and getCount then reports zero pages,
     * so instantiateItem is never asked for one.
     */
    private List<RecommendItemOutput> mDatas = new ArrayList<>();
    /**
     * Caches in memory and on disk, and decodes with power-of-two subsampling in RGB_565, which
     * uses 2 bytes per pixel and has no alpha channel.
     */
    private ToonDisplayImageConfig mConfig;
    /**
     * Overwritten on every instantiateItem call, so this and mTitle only refer to the most
     * recently built page.
     */
    private ImageView imageView;
    private TextView mTitle;

    public RecommendViewPageAdapter(Context context) {
        mContext = context;
        mConfig = new ToonDisplayImageConfig.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ToonImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public void setDatas(List<RecommendItemOutput> datas) {
        // Stored by reference; changing the caller's list later changes what new pages show.
        mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * With 3 items there are 5 pages: page 0 shows item 2, pages 1 to 3 show items 0 to 2, and
     * page 4 shows item 0.
     */
    @Override
    public int getCount() {
        // 首尾各多一页，用于循环滑动
        return mDatas == null || mDatas.isEmpty() ? 0 : mDatas.size() + 2;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated with no parent, so the XML root's layout params are not applied here; the view
        // is attached by container.addView below.
        View view = LayoutInflater.from(mContext).inflate(R.layout.recommend_showtype_banner_item,null);
        // Final so the click listener of this page keeps the item resolved for this position, not
        // the shared fields.
        final RecommendItemOutput output;
        imageView = (ImageView) view.findViewById(R.id.iv_banner_content);
        mTitle = (TextView) view.findViewById(R.id.recommend_banner_title);
        if (position == 0) {
            //ViewPager最左侧滑动的是最后一个图片
            output = mDatas.get(mDatas.size() - 1);
            mTitle.setText(output.getText());
            ToonImageLoader.getInstance().displayImage(output.getImageUrl(), imageView, mConfig);
        } else if (position == (mDatas.size() + 1)) {
            //ViewPager最右侧滑动的是第一张图片
            output = mDatas.get(0);
            mTitle.setText(output.getText());
            ToonImageLoader.getInstance().displayImage(output.getImageUrl(), imageView, mConfig);
        } else {
            //返回相应页面
            output = mDatas.get(position - 1);
            mTitle.setText(output.getText());
            ToonImageLoader.getInstance().displayImage(output.getImageUrl(), imageView, mConfig);
        }
        imageView.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                String url = output.getLinkUrl();
                // The context given to the constructor must be an Activity, or this cast throws on
                // click.
                InteractiveUtil.openUrl(url, output.getText(), (Activity) mContext,null,"");
            }
        });
        // The same view is both added here and returned as the key, which lets destroyItem remove
        // it by casting the key back.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
