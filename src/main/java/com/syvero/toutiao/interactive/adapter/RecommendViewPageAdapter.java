/*
 * Supplies a looping banner for a ViewPager. The page count is the item count plus two: position 0
 * holds an extra copy of the last item and the last position an extra copy of the first. Each page
 * inflates a fresh banner layout, fills the title and image from the mapped item, and opens the
 * item's link on click. The page view itself is the key object, which is why isViewFromObject
 * compares by identity and destroyItem removes the object directly.
 */
package com.syvero.toutiao.interactive.adapter;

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

import com.syvero.toon.imageloader.ToonDisplayImageConfig;
import com.syvero.toon.imageloader.ToonImageLoader;
import com.syvero.toon.imageloader.ToonImageScaleType;
import com.syvero.toutiao.interactive.R;
import com.syvero.interact.interactive.bean.RecommendItemOutput;
import com.syvero.toutiao.interactive.util.InteractiveUtil;
import com.welreren.toon.common.utils.OnClickListenerThrottle;

import java.util.ArrayList;
import java.util.List;

public class RecommendViewPageAdapter extends PagerAdapter{

    /**
     * These are overwritten on every instantiateItem call, so they only ever refer to the most
     * recently built page.
     */
    private ImageView imageView;
    private TextView mTitle;
    private Context mContext;
    private List<RecommendItemOutput> mDatas = new ArrayList<>();
    /**
     * Images are cached in memory and on disk and decoded as RGB_565, two bytes per pixel, to save
     * memory.
     */
    private ToonDisplayImageConfig mConfig = new ToonDisplayImageConfig.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ToonImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public RecommendViewPageAdapter(Context context) {
        mContext = context;
    }

    public void setDatas(List<RecommendItemOutput> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example with 3 items: the count is 5, and positions 0 to 4 show items 2, 0, 1, 2, 0. A
        // null or empty list gives 0 pages, so no page is built from an empty list.
        return mDatas == null || mDatas.isEmpty() ? 0 : mDatas.size() + 2;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // It is final so the click listener below can read the item chosen for this position.
        final RecommendItemOutput output;
        View view = LayoutInflater.from(mContext).inflate(R.layout.tt_recommend_showtype_banner_item,null);
        imageView = (ImageView) view.findViewById(R.id.iv_banner_content);
        mTitle = (TextView) view.findViewById(R.id.recommend_banner_title);
        if (position == 0) {
            //如果当前是第一张，则显示缓存队列中最后一张
            output = mDatas.get(mDatas.size() - 1);
            mTitle.setText(output.getText());
            ToonImageLoader.getInstance().displayImage(output.getImageUrl(), imageView,mConfig);
        } else if (position == mDatas.size() + 1) {
            //如果当前是最后张，则显示缓存队列中的第一张
            output = mDatas.get(0);
            mTitle.setText(output.getText());
            ToonImageLoader.getInstance().displayImage(output.getImageUrl(),imageView,mConfig);
        } else {
            output = mDatas.get(position-1);
            mTitle.setText(output.getText());
            ToonImageLoader.getInstance().displayImage(output.getImageUrl(), imageView,  mConfig);
        }
        imageView.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View view) {
                String url = output.getLinkUrl();
                // mContext must be an Activity here, since it is cast before the link is opened.
                InteractiveUtil.openUrl(url,output.getText(), (Activity) mContext, null,"");
            }
        });
        container.addView(view);
        return view;
    }
}
