/*
 * Binds one recycled list row that shows a section header and a news item with up to three
 * pictures. The constructor looks up each child view once. bindHolder fills these views from a
 * RecommendOutput. It stores the item's content and media list in fields, and setTypeView reads
 * those fields afterwards, so setTypeView may only run after bindHolder has assigned them.
 * Clicking the content area opens the detail URL and marks the item read. Clicking the "more"
 * label posts a tab-change event carrying the card's id on RxBus.
 */
package com.syvero.interact.interactive.holder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.interact.extra.bean.ImageContentItem;
import com.syvero.interact.extra.bean.InteractMainListContent;
import com.syvero.interact.extra.utils.DateUtil;
import com.syvero.interact.interactive.R;
import com.syvero.interact.interactive.bean.EventTabBarChange;
import com.syvero.interact.interactive.bean.RecommendOutput;
import com.syvero.interact.interactive.util.InteractiveUtil;
import com.syvero.toon.imageloader.ToonImageLoader;
import com.welreren.toon.common.base.RxBus;
import com.welreren.toon.common.utils.OnClickListenerThrottle;

import java.util.List;

public class RecommendNewsMorePicHolder extends RecommendBaseHolder {
    /**
     * Both fields are reassigned on every bind; mDataList is null whenever the bean has no
     * content.
     */
    protected InteractMainListContent mInteractContent;
    protected List<ImageContentItem> mDataList;

    private View interactLine;
    private RelativeLayout rlTitle;
    private LinearLayout llContent;
    private TextView tvTitle1, tvMore;

    private LinearLayout mPicParent;//三张图展示
    private ImageView mImageView1;
    private ImageView mImageView2;
    private ImageView mImageView3;
    private TextView mTitleView;
    private TextView mTypeView;
    private TextView mTimeView;

    public RecommendNewsMorePicHolder(View itemView, Context context) {
        super(itemView, context);
        interactLine = itemView.findViewById(R.id.interact_line);
        rlTitle = (RelativeLayout) itemView.findViewById(R.id.title);
        llContent = (LinearLayout) itemView.findViewById(R.id.ll_content);
        tvTitle1 = (TextView) itemView.findViewById(R.id.tv_title1);
        tvMore = (TextView) itemView.findViewById(R.id.tv_more);

        mPicParent = (LinearLayout) itemView
                .findViewById(R.id.interact_showtype_news_morepic_picparent);
        mImageView1 = (ImageView) itemView.findViewById(R.id.interact_showtype_news_morepic_pic_1);
        mImageView2 = (ImageView) itemView.findViewById(R.id.interact_showtype_news_morepic_pic_2);
        mImageView3 = (ImageView) itemView.findViewById(R.id.interact_showtype_news_morepic_pic_3);
        mTitleView = (TextView) itemView.findViewById(R.id.interact_showtype_news_morepic_title);
        mTypeView = (TextView) itemView.findViewById(R.id.interact_showtype_news_morepic_subtitle);
        mTimeView = (TextView) itemView.findViewById(R.id.interact_showtype_news_morepic_time);

    }


    @Override
    public void bindHolder(final RecommendOutput bean, int position) {
        super.bindHolder(bean, position);
        if (bean.isShowTitle()) {
            interactLine.setVisibility(View.VISIBLE);
            rlTitle.setVisibility(View.VISIBLE);
        } else {
            interactLine.setVisibility(View.GONE);
            rlTitle.setVisibility(View.GONE);
        }
        tvTitle1.setText(bean.getTitle());
        tvMore.setText(bean.getTagName());
        // Copied into a final local so the anonymous listener below can capture it; each bind
        // installs a new listener with its own id.
        final int tabId = bean.getId();

        //渲染三图新闻数据
        mInteractContent = bean.getRssContent();
        mDataList = mInteractContent != null ? mInteractContent.getMediaList() : null;
        // With no content the content area is hidden: it may still hold the pictures, texts and
        // click target of the recycled view's earlier bind.
        llContent.setVisibility(mInteractContent != null ? View.VISIBLE : View.GONE);
        if (mInteractContent != null) {
            // Pictures appear only when there are at least three media items. With 0 to 2 items
            // the whole picture row is hidden rather than partly filled, and any items past the
            // third are ignored.
            if (mDataList != null && mDataList.size() >= 3) {
                mPicParent.setVisibility(View.VISIBLE);
                String url0 = mDataList.get(0).getImageUrl();
                ToonImageLoader.getInstance().displayImage(url0, mImageView1, mConfig);
                String url1 = mDataList.get(1).getImageUrl();
                ToonImageLoader.getInstance().displayImage(url1, mImageView2, mConfig);
                String url2 = mDataList.get(2).getImageUrl();
                ToonImageLoader.getInstance().displayImage(url2, mImageView3, mConfig);
            } else {
                mPicParent.setVisibility(View.GONE);
            }
            String tagType = String.valueOf(bean.getTagType());
            setTitleTagType(mTitleView, tagType, mInteractContent.getTitle(), false);
            setTitleColor(mTitleView, bean.getContentId());
            mTimeView.setText(DateUtil.getTime_Circle(Long.valueOf(bean.getCreateTime())));
            // Must come after the assignment of mInteractContent above, because setTypeView reads
            // that field.
            setTypeView();

            // The listener is set only when content exists; when content is null, hiding llContent
            // above keeps an older listener from being reachable.
            llContent.setOnClickListener(new OnClickListenerThrottle() {
                @Override
                public void onClickBack(View v) {
                    String url = bean.getDetailUrl();
                    InteractiveUtil.openUrl(url, bean.getTitle(), (Activity) mContext, null, "");
                    InteractiveUtil.markRead(bean.getContentId());
                    // Recolors the title right after marking the item read, so the change appears
                    // without waiting for a rebind.
                    setTitleColor(mTitleView, bean.getContentId());
                }
            });
        }
        // Installed on every bind, whether or not content exists.
        tvMore.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                EventTabBarChange eventTabBarChange = new EventTabBarChange();
                eventTabBarChange.setId(tabId);
                RxBus.getInstance().send(eventTabBarChange);
            }
        });
    }

    /**
     * 设置类型
     */
    private void setTypeView() {
        // Handles four cases. If both source and type are set, it shows "source · type". If both
        // are empty, the view becomes INVISIBLE, which keeps its space in the layout. Otherwise
        // the single non-empty value is shown alone; for example, source "A" with an empty type
        // shows "A".
        String source = mInteractContent.getSource();
        String type = mInteractContent.getType();
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(source)) {
            mTypeView.setText(source + " · " + type);
            mTypeView.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(type) && TextUtils.isEmpty(source)) {
            mTypeView.setVisibility(View.INVISIBLE);
        } else {
            if (TextUtils.isEmpty(source)) {
                mTypeView.setText(type);
                mTypeView.setVisibility(View.VISIBLE);
            } else if (TextUtils.isEmpty(type)) {
                mTypeView.setText(source);
                mTypeView.setVisibility(View.VISIBLE);
            }
        }
    }
}
