/*
 * Binds a card with a section title, a "more" label and three picture tiles filled from the first
 * three items of the bean's list. Each tile opens its item's detail URL through
 * InteractiveUtil.openUrl, using the holder context as an Activity. The "more" label sends an
 * EventTabBarChange carrying the bean's id over RxBus. The separator line is fixed once at
 * construction by showItemLine.
 */
package com.syvero.toutiao.interactive.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syvero.toon.imageloader.ToonImageLoader;
import com.syvero.toutiao.interactive.R;
import com.syvero.toutiao.interactive.bean.EventTabBarChange;
import com.syvero.interact.interactive.bean.RecommendItemOutput;
import com.syvero.interact.interactive.bean.RecommendOutput;
import com.syvero.toutiao.interactive.util.InteractiveUtil;
import com.welreren.toon.common.base.RxBus;
import com.welreren.toon.common.utils.OnClickListenerThrottle;

import java.util.List;

import org.raphets.roundimageview.RoundImageView;

public class RecommendBeautifulHolder extends RecommendBaseHolder {

    private TextView tvTitle;
    private TextView tvMore;
    private RoundImageView imageone;
    private RoundImageView imagetwo;
    private RoundImageView imagethree;
    private TextView toptitleleft;
    private TextView toptitleright;
    private TextView toptitlebotoom;
    private View interactLine;

    public RecommendBeautifulHolder(View itemView, Context context, boolean showItemLine) {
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

        // Decided once per holder, so rebinding never changes the separator.
        if (showItemLine) {
            interactLine.setVisibility(View.VISIBLE);
        } else {
            interactLine.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindHolder(RecommendOutput bean, int position) {
        super.bindHolder(bean, position);
        // Final so that the tile listeners can read the list when clicked.
        final List<RecommendItemOutput> dataLists = bean.getInteractList();
        tvTitle.setText(bean.getTitle());
        tvMore.setText(bean.getTagName());
        // Captured per bind; the "more" listener sends the id of the bean bound last.
        final int tabId = bean.getId();
        // With a null list or fewer than three items, the tiles are not bound, and their row is
        // hidden: a recycled holder may still hold its previous images, titles and click listeners.
        View tiles = (View) imageone.getParent().getParent();
        tiles.setVisibility(dataLists != null && dataLists.size() >= 3 ? View.VISIBLE : View.GONE);
        // Items after the third are ignored.
        if (dataLists != null && dataLists.size() >= 3) {
            String urlone = dataLists.get(0).getPhoto();
            // Every tile loads through the shared mConfig, with caching and RGB_565 bitmaps.
            ToonImageLoader.getInstance().displayImage(urlone, imageone, mConfig);

            String urltwo = dataLists.get(1).getPhoto();
            ToonImageLoader.getInstance().displayImage(urltwo, imagetwo, mConfig);

            String urlthree = dataLists.get(2).getPhoto();
            ToonImageLoader.getInstance().displayImage(urlthree, imagethree, mConfig);

            toptitleleft.setText(dataLists.get(0).getTitle());
            toptitleright.setText(dataLists.get(1).getTitle());
            toptitlebotoom.setText(dataLists.get(2).getTitle());

            // New listeners are created on each bind and replace those from the previous bean.
            imageone.setOnClickListener(new OnClickListenerThrottle() {
                @Override
                public void onClickBack(View v) {
                    String url = dataLists.get(0).getDetailUrl();
                    // mContext must be an Activity, or the click throws ClassCastException.
                    InteractiveUtil.openUrl(url, dataLists.get(0).getTitle(), ((Activity) mContext), null, "");
                }
            });
            imagetwo.setOnClickListener(new OnClickListenerThrottle() {
                @Override
                public void onClickBack(View v) {
                    String url = dataLists.get(1).getDetailUrl();
                    InteractiveUtil.openUrl(url, dataLists.get(1).getTitle(), ((Activity) mContext), null, "");
                }
            });
            imagethree.setOnClickListener(new OnClickListenerThrottle() {
                @Override
                public void onClickBack(View v) {
                    String url = dataLists.get(2).getDetailUrl();
                    InteractiveUtil.openUrl(url, dataLists.get(2).getTitle(), ((Activity) mContext), null, "");
                }
            });
        }
        // Bound outside the size check, so "more" keeps working even when the tiles are hidden.
        tvMore.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                EventTabBarChange eventTabBarChange = new EventTabBarChange();
                eventTabBarChange.setId(tabId);
                // The event carries only the tab id.
                RxBus.getInstance().send(eventTabBarChange);
            }
        });
    }
}
