/*
 * Binds one recycled list row that shows a section header and the first entry of the bean's
 * interact list. The constructor looks up the views once. bindHolder toggles the header and fills
 * the texts from item 0 of the list. It then installs two listeners: the content area opens that
 * item's detail URL, and the "more" label posts a tab-change event with the card id on RxBus.
 * Entries after index 0 are never shown.
 */
package com.syvero.interact.interactive.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.interact.interactive.R;
import com.syvero.interact.interactive.bean.EventTabBarChange;
import com.syvero.interact.interactive.bean.RecommendItemOutput;
import com.syvero.interact.interactive.bean.RecommendOutput;
import com.syvero.interact.interactive.util.InteractiveUtil;
import com.welreren.toon.common.base.RxBus;
import com.welreren.toon.common.utils.OnClickListenerThrottle;

import java.util.List;

public class RecommendOneTwoHolder extends RecommendBaseHolder {
    private View interactLine;
    private RelativeLayout rlTitle, activities;
    private TextView tvTitle1, tvMore, tvTitle2, tvSubTitle, tvLink, tvTime;

    public RecommendOneTwoHolder(View itemView, Context context) {
        super(itemView, context);
        interactLine = itemView.findViewById(R.id.interact_line);
        rlTitle = (RelativeLayout) itemView.findViewById(R.id.title);
        activities = (RelativeLayout) itemView.findViewById(R.id.activities);
        tvTitle1 = (TextView) itemView.findViewById(R.id.tv_title1);
        tvMore = (TextView) itemView.findViewById(R.id.tv_more);
        tvTitle2 = (TextView) itemView.findViewById(R.id.tv_title2);
        tvSubTitle = (TextView) itemView.findViewById(R.id.tv_sub_title);
        tvLink = (TextView) itemView.findViewById(R.id.tv_link);
        tvTime = (TextView) itemView.findViewById(R.id.tv_time);

    }

    @Override
    public void bindHolder(RecommendOutput bean, int position) {
        super.bindHolder(bean, position);
        if (bean.isShowTitle()) {
            interactLine.setVisibility(View.VISIBLE);
            rlTitle.setVisibility(View.VISIBLE);
        } else {
            interactLine.setVisibility(View.GONE);
            rlTitle.setVisibility(View.GONE);
        }
        // The list must not be null, since its size is read below without a check.
        final List<RecommendItemOutput> recommendOneTwoContent = bean.getInteractList();
        tvTitle1.setText(bean.getTitle());
        tvMore.setText(bean.getTagName());
        // Final so the anonymous tvMore listener can capture it; each bind replaces that listener
        // with one holding the current id.
        final int tabId = bean.getId();
        // An empty list sets no texts or content listener, so the content area is hidden: it may
        // still hold a recycled view's earlier texts and click target.
        activities.setVisibility(recommendOneTwoContent.size() > 0 ? View.VISIBLE : View.GONE);
        if (recommendOneTwoContent.size() > 0) {
            tvTitle2.setText(recommendOneTwoContent.get(0).getTitle());
            tvSubTitle.setText(recommendOneTwoContent.get(0).getContents());
            tvLink.setText(recommendOneTwoContent.get(0).getComplaintName());
            tvTime.setText(recommendOneTwoContent.get(0).getCreateTime());


            // The listener reads item 0 from the captured list when it is clicked, not at bind
            // time.
            activities.setOnClickListener(new OnClickListenerThrottle() {
                @Override
                public void onClickBack(View v) {
                    String url = recommendOneTwoContent.get(0).getDetailUrl();
                    InteractiveUtil.openUrl(url, recommendOneTwoContent.get(0).getTitle(), (Activity) mContext, null, "");
                }
            });
        }
        // Installed on every bind, even when the list is empty.
        tvMore.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                EventTabBarChange eventTabBarChange = new EventTabBarChange();
                eventTabBarChange.setId(tabId);
                RxBus.getInstance().send(eventTabBarChange);
            }
        });
    }
}
