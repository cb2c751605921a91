/*
 * Binds a recommend row with a header and three image tiles. The header shows the bean's title and
 * tag name. Tapping the tag name posts an EventTabBarChange that carries the bean id on the RxBus.
 * The tiles show the photos and titles of the first three list items, and each opens its item's
 * detail URL through InteractiveUtil.openUrl. The separator line is fixed when the holder is
 * created, not on each bind.
 */
package com.syvero.interact.interactive.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syvero.interact.interactive.R;
import com.syvero.interact.interactive.bean.EventTabBarChange;
import com.syvero.interact.interactive.bean.RecommendItemOutput;
import com.syvero.interact.interactive.bean.RecommendOutput;
import com.syvero.interact.interactive.util.InteractiveUtil;
import com.syvero.toon.imageloader.ToonImageLoader;
import com.welreren.toon.common.base.RxBus;
import com.welreren.toon.common.utils.OnClickListenerThrottle;

import java.util.List;

import org.raphets.roundimageview.RoundImageView;

public class RecommendBeautifulHolder extends RecommendBaseHolder {

    private View interactLine;

    private TextView
            tvTitle,//标题
            tvMore,//更多标签，主要点击跳转
            toptitleleft, toptitleright, toptitlebotoom;//下面三个图的标题
    private RoundImageView
            imageone, imagetwo, imagethree;//上面的图片和下面的

    /**
     * The showItemLine flag only sets the separator's visibility here, so a recycled holder keeps
     * whatever was chosen at construction.
     */
    public RecommendBeautifulHolder(View itemView, Context context,
                                    boolean showItemLine) {
        super(itemView, context);
        interactLine = itemView.findViewById(R.id.interact_line);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        tvMore = (TextView) itemView.findViewById(R.id.tv_more);
        imageone = (RoundImageView) itemView.findViewById(R.id.imageone);
        imageone.setType(1);
        imagetwo = (RoundImageView) itemView.findViewById(R.id.imagetwo);
        imagetwo.setType(1);
        imagethree = (RoundImageView) itemView.findViewById(R.id.imagethree);
        imagethree.setType(1);
        toptitleleft = (TextView) itemView.findViewById(R.id.toptitleleft);
        toptitleright = (TextView) itemView.findViewById(R.id.toptitleright);
        toptitlebotoom = (TextView) itemView.findViewById(R.id.toptitlebotoom);
        if (showItemLine) {
            interactLine.setVisibility(View.VISIBLE);
        } else {
            interactLine.setVisibility(View.GONE);
        }

    }

    @Override
    public void bindHolder(RecommendOutput bean, int position) {
        super.bindHolder(bean, position);
        final List<RecommendItemOutput> dataLists = bean.getInteractList();
        tvTitle.setText(bean.getTitle());
        tvMore.setText(bean.getTagName());
        // Copied into a final local so the anonymous listener can read it after this bind returns.
        final int tabId = bean.getId();
        // Each bind sets a new listener, which replaces the previous bean's listener on the
        // recycled view.
        tvMore.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                EventTabBarChange eventTabBarChange = new EventTabBarChange();
                eventTabBarChange.setId(tabId);
                RxBus.getInstance().send(eventTabBarChange);
            }
        });
        // With fewer than three items the method returns after the header, and the tiles' row is
        // hidden: it may still hold the tiles, titles and click targets of an earlier bind.
        View tiles = (View) imageone.getParent().getParent();
        // A null list is handled the same as a short one. The tiles row is taken to be imageone's
        // grandparent view.
        if (dataLists == null || dataLists.size() < 3) {
            tiles.setVisibility(View.GONE);
            return;
        }
        // Needed because a recycled holder may have hidden the row in an earlier bind with fewer
        // than three items.
        tiles.setVisibility(View.VISIBLE);
        // Only items 0 to 2 are shown. Any further items are ignored.
        String url0 = dataLists.get(0).getPhoto();
        ToonImageLoader.getInstance().displayImage(url0,imageone, mConfig);
        String url1 = dataLists.get(1).getPhoto();
        ToonImageLoader.getInstance().displayImage(url1,imagetwo, mConfig);
        String url2 = dataLists.get(2).getPhoto();
        ToonImageLoader.getInstance().displayImage(url2,imagethree, mConfig);
        toptitleleft.setText(dataLists.get(0).getTitle());
        toptitleright.setText(dataLists.get(1).getTitle());
        toptitlebotoom.setText(dataLists.get(2).getTitle());

        // The listener keeps the list from this bind. The cast to Activity requires the holder to
        // be built with an Activity context, or a click throws ClassCastException.
        imageone.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                String url = dataLists.get(0).getDetailUrl();
                InteractiveUtil.openUrl(url, dataLists.get(0).getTitle(), (Activity) mContext, null,"");
            }
        });
        imagetwo.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                String url = dataLists.get(1).getDetailUrl();
                InteractiveUtil.openUrl(url, dataLists.get(1).getTitle(), (Activity) mContext, null,"");
            }
        });
        imagethree.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                String url = dataLists.get(2).getDetailUrl();
                InteractiveUtil.openUrl(url, dataLists.get(2).getTitle(), (Activity) mContext, null,"");
            }
        });


    }

}
