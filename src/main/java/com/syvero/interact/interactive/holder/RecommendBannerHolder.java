/*
 * Binds a recommend row to an auto-scrolling, wrap-around banner ViewPager. The page listener
 * treats page 0 and page size+1 as edge pages and jumps without animation to the matching real
 * page at the other end. A self-reposting Runnable moves the pager every 3000 ms. Both the
 * listener and the Runnable read and write the shared index field.
 */
package com.syvero.interact.interactive.holder;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.syvero.interact.extra.widget.banner.ScalePagerTransformer;
import com.syvero.interact.interactive.R;
import com.syvero.interact.interactive.adapter.RecommendViewPageAdapter;
import com.syvero.interact.interactive.bean.RecommendItemOutput;
import com.syvero.interact.interactive.bean.RecommendOutput;

import java.util.ArrayList;
import java.util.List;

public class RecommendBannerHolder extends RecommendBaseHolder{

    private ViewPager mViewPager;
    /**
     * Cleared once the timer starts, so rebinding this holder never starts a second Runnable
     * chain.
     */
    private boolean isTimer = true;
    /**
     * The next page for the timer. The page listener also rewrites it whenever a page is selected.
     */
    private int index = 0;
    private List<RecommendItemOutput> bannerListOutput;//banner_list

    public RecommendBannerHolder(View itemView, Context context) {
        super(itemView, context);
        bannerListOutput = new ArrayList<>();
        mViewPager = (ViewPager) itemView.findViewById(R.id.recommend_banner_viewpager);
    }

    @Override
    public void bindHolder(RecommendOutput bean, int position) {
        super.bindHolder(bean, position);
        bannerListOutput = bean.getInteractList();
        RecommendViewPageAdapter adapter = new RecommendViewPageAdapter(mContext);
        // A fresh adapter is attached on every bind, so pages from an earlier bean are not reused.
        mViewPager.removeAllViewsInLayout();
        mViewPager.setAdapter(adapter);
        mViewPager.setVisibility(View.VISIBLE);
        // The limit equals the number of items, which keeps every banner page alive instead of
        // recreating it while scrolling.
        mViewPager.setOffscreenPageLimit(bannerListOutput.size());
        try {
            // The transformer is created by reflection. If that fails, the error is only logged
            // and the pager scrolls without the scale effect.
            mViewPager.setPageTransformer(false, ScalePagerTransformer.class.newInstance());
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        adapter.setDatas(bannerListOutput);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Example with 3 items: selecting page 0 sets index to 3, and selecting page 4
                // sets index to 1. The jump back fires onPageSelected again with position equal to
                // index, so it does not loop.
                index = position;
                if (position == 0) {
                    index = bannerListOutput.size();
                } else if (position == bannerListOutput.size() + 1) {
                    index = 1;
                }
                if (position != index) {
                    mViewPager.setCurrentItem(index, false);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Starts on page 1, the first real item, not on the edge page 0.
        mViewPager.setCurrentItem(1);

        // A single banner never auto-scrolls.
        if (bannerListOutput.size() > 1 && isTimer) {
            isTimer = false;
            timer();
        }
    }



    private void timer() {
        // Each run posts itself again after 3000 ms, so the chain keeps going for as long as the
        // view's handler runs it.
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewPager.setCurrentItem(index, true);
                index++;
                // With 3 items, index counts up to 4 and then wraps to 0. The listener then jumps
                // from edge page 0 to page 3.
                if (index == bannerListOutput.size() + 2) {
                    index = 0;
                }
                timer();
            }
        }, 3000);
    }
}
