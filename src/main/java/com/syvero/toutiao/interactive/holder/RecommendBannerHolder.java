/*
 * Binds an auto-advancing, looping banner pager inside the recommendation list. bindHolder gives
 * the bean's items to a new RecommendViewPageAdapter and starts on page 1. The page listener
 * treats page 0 and page size+1 as edges and jumps from them, without animation, to the last and
 * the first item page. A self-rescheduling 3-second timer shares index with the listener, so the
 * timer always continues from the page the listener last recorded.
 */
package com.syvero.toutiao.interactive.holder;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.syvero.interact.extra.widget.banner.ScalePagerTransformer;
import com.syvero.toutiao.interactive.R;
import com.syvero.toutiao.interactive.adapter.RecommendViewPageAdapter;
import com.syvero.interact.interactive.bean.RecommendItemOutput;
import com.syvero.interact.interactive.bean.RecommendOutput;

import java.util.ArrayList;
import java.util.List;

public class RecommendBannerHolder extends RecommendBaseHolder {
    /**
     * Cleared when the timer loop starts, so later rebinds of this holder do not schedule a second
     * self-repeating loop.
     */
    private boolean isTimer = true;
    /**
     * The page the timer shows next; the listener overwrites it on every page change.
     */
    private int index = 0;

    private ViewPager mViewPager;
    private List<RecommendItemOutput> bannerListOutput = new ArrayList<>();

    public RecommendBannerHolder(View itemView, Context context) {
        super(itemView, context);

        mViewPager = (ViewPager) itemView.findViewById(R.id.recommend_banner_viewpager);
    }

    @Override
    public void bindHolder(RecommendOutput bean, int position) {
        super.bindHolder(bean, position);

        bannerListOutput = bean.getInteractList();
        RecommendViewPageAdapter adapter = new RecommendViewPageAdapter(mContext);
        mViewPager.removeAllViewsInLayout();
        mViewPager.setAdapter(adapter);
        mViewPager.setVisibility(View.VISIBLE);
        // Keeps as many pages on each side alive as there are items, so the edge jumps do not have
        // to rebuild pages.
        mViewPager.setOffscreenPageLimit(bannerListOutput.size());

        try {
            mViewPager.setPageTransformer(false,
                    ScalePagerTransformer.class.newInstance());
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
                index = position;
                // With 3 items, landing on page 0 jumps to page 3 and landing on page 4 jumps to
                // page 1; every other position is kept as it is.
                if (position == 0) {
                    index = bannerListOutput.size();
                } else if (position == bannerListOutput.size() + 1) {
                    index = 1;
                }

                // Only a remapped position triggers a silent jump, so ordinary swipes are not
                // re-set.
                if (position != index) {
                    mViewPager.setCurrentItem(index, false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setCurrentItem(1);
        // The timer starts only when there is more than one item, and only on the first such bind.
        if (bannerListOutput.size() > 1 && isTimer) {
            isTimer = false;
            timer();
        }
    }

    private void timer() {
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewPager.setCurrentItem(index, true);
                index++;
                // Wraps index once it passes the last edge page; for 3 items that happens when
                // index reaches 5.
                if (index == bannerListOutput.size() + 2) {
                    index = 0;
                }
                // Reschedules itself on the pager, so the loop runs for as long as posted
                // runnables keep executing.
                timer();
            }
        }, 3000);
    }
}
