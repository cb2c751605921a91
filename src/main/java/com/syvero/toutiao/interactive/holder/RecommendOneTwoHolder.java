/*
 * Binds a recommendation section made of a header row and a single entry taken from the bean's
 * interact list. The header's "more" link posts an EventTabBarChange carrying the section id on
 * RxBus. The entry block shows the first item's title, contents, complaint name and creation time,
 * and a click on it opens that item's detail URL with its title.
 */
package com.syvero.toutiao.interactive.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toutiao.interactive.R;
import com.syvero.toutiao.interactive.bean.EventTabBarChange;
import com.syvero.interact.interactive.bean.RecommendItemOutput;
import com.syvero.interact.interactive.bean.RecommendOutput;
import com.syvero.toutiao.interactive.util.InteractiveUtil;
import com.welreren.toon.common.base.RxBus;
import com.welreren.toon.common.utils.OnClickListenerThrottle;

import java.util.List;

public class RecommendOneTwoHolder extends RecommendBaseHolder {

    private View interactLine;
    private RelativeLayout rlTitle;
    private TextView tvTitle1,tvMore;
    private RelativeLayout activities;
    private TextView tvTitle2,tvSubTitle,tvLink,tvTime;

    public RecommendOneTwoHolder(View itemView, Context context) {
        super(itemView, context);

        interactLine = itemView.findViewById(R.id.interact_line);
        rlTitle = itemView.findViewById(R.id.title);
        activities = itemView.findViewById(R.id.activities);
        tvTitle1 = itemView.findViewById(R.id.tv_title1);
        tvMore = itemView.findViewById(R.id.tv_more);
        tvTitle2 = itemView.findViewById(R.id.tv_title2);
        tvSubTitle = itemView.findViewById(R.id.tv_sub_title);
        tvLink = itemView.findViewById(R.id.tv_link);
        tvTime = itemView.findViewById(R.id.tv_time);
    }

    @Override
    public void bindHolder(RecommendOutput bean, int position) {
        super.bindHolder(bean, position);
        // Both states are set so the line and title row never keep the visibility from an earlier
        // bind.
        if(bean.isShowTitle()){
            interactLine.setVisibility(View.VISIBLE);
            rlTitle.setVisibility(View.VISIBLE);
        }else {
            interactLine.setVisibility(View.GONE);
            rlTitle.setVisibility(View.GONE);
        }

        // Read once per bind; the entry click listener below keeps this list and reads its first
        // element again when clicked.
        List<RecommendItemOutput> recommendOneTwoContent = bean.getInteractList();
        tvTitle1.setText(bean.getTitle());
        tvMore.setText(bean.getTagName());
        int tabId = bean.getId();
        tvMore.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                EventTabBarChange eventTabBarChange = new EventTabBarChange();
                eventTabBarChange.setId(tabId);
                RxBus.getInstance().send(eventTabBarChange);
            }
        });
        // The entry block is shown, with its texts and click handler, only when the list has at
        // least one entry.
        activities.setVisibility(recommendOneTwoContent.size() > 0 ? View.VISIBLE : View.GONE);
        // Items after the first are ignored: a list of 3 shows only element 0.
        if(recommendOneTwoContent.size() > 0) {
            tvTitle2.setText(recommendOneTwoContent.get(0).getTitle());
            tvSubTitle.setText(recommendOneTwoContent.get(0).getContents());
            tvLink.setText(recommendOneTwoContent.get(0).getComplaintName());
            // The creation time is shown as returned, without the date formatting that the picture
            // news holder applies.
            tvTime.setText(recommendOneTwoContent.get(0).getCreateTime());

            // Unlike the picture news holder, the click opens the link without marking anything
            // read, and the cast requires mContext to be an Activity.
            activities.setOnClickListener(new OnClickListenerThrottle() {
                @Override
                public void onClickBack(View v) {
                    /**
                     * 跳转详情链接
                     */
                    String url = recommendOneTwoContent.get(0).getDetailUrl();
                    InteractiveUtil.openUrl(url,recommendOneTwoContent.get(0).getTitle(), (Activity) mContext,null,"");
                }
            });
        }

    }
}
