/*
 * Binds one recommendation section made of a header row and a news item with up to three pictures.
 * bindHolder first fills the header: the title, the tag name, and a "more" link that posts an
 * EventTabBarChange with the section id on RxBus. When rss content is present, it then fills the
 * picture strip, title, time and source line, and wires a click that opens the detail page. The
 * content is kept in a field so that setTypeView can read it after bindHolder assigns it.
 */
package com.syvero.toutiao.interactive.holder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.imageloader.ToonImageLoader;
import com.syvero.interact.extra.bean.ImageContentItem;
import com.syvero.interact.extra.bean.InteractMainListContent;
import com.syvero.interact.extra.utils.DateUtil;
import com.syvero.toutiao.interactive.R;
import com.syvero.toutiao.interactive.bean.EventTabBarChange;
import com.syvero.interact.interactive.bean.RecommendOutput;
import com.syvero.toutiao.interactive.util.InteractiveUtil;
import com.welreren.toon.common.base.RxBus;
import com.welreren.toon.common.utils.OnClickListenerThrottle;

import java.util.List;

public class RecommendNewsMorePicHolder extends RecommendBaseHolder {

    private View interactLine;
    private RelativeLayout rlTitle;
    private LinearLayout llContent;
    private TextView tvTitle1,tvMore;

    private LinearLayout mPicParent;
    private ImageView mImageView1;
    private ImageView mImageView2;
    private ImageView mImageView3;
    private TextView mTitleView;
    private TextView mTypeView;
    private TextView mTimeView;
    /**
     * Assigned on each bindHolder call, and setTypeView reads it, so setTypeView relies on
     * bindHolder having first set it to a non-null value.
     */
    protected InteractMainListContent mInteractContent;
    protected List<ImageContentItem> mDataList;

    public RecommendNewsMorePicHolder(View itemView, Context context) {
        super(itemView, context);

        interactLine = itemView.findViewById(R.id.interact_line);
        rlTitle = itemView.findViewById(R.id.title);
        llContent = itemView.findViewById(R.id.ll_content);
        tvTitle1 = itemView.findViewById(R.id.tv_title1);
        tvMore = itemView.findViewById(R.id.tv_more);

        mPicParent = (LinearLayout) itemView.findViewById(R.id.interact_showtype_news_morepic_picparent);
        mImageView1 = (ImageView) itemView.findViewById(R.id.interact_showtype_news_morepic_pic_1);
        mImageView2 = (ImageView) itemView.findViewById(R.id.interact_showtype_news_morepic_pic_2);
        mImageView3 = (ImageView) itemView.findViewById(R.id.interact_showtype_news_morepic_pic_3);
        mTitleView = (TextView) itemView.findViewById(R.id.interact_showtype_news_morepic_title);
        mTypeView = (TextView) itemView.findViewById(R.id.interact_showtype_news_morepic_subtitle);
        mTimeView = (TextView)itemView.findViewById(R.id.interact_showtype_news_morepic_time);
    }

    @Override
    public void bindHolder(RecommendOutput bean, int position) {
        super.bindHolder(bean, position);
        // Both branches set the divider line and the title row together, so the header never keeps
        // a visibility left over from an earlier bind of this holder.
        if(bean.isShowTitle()){
            interactLine.setVisibility(View.VISIBLE);
            rlTitle.setVisibility(View.VISIBLE);
        }else {
            interactLine.setVisibility(View.GONE);
            rlTitle.setVisibility(View.GONE);
        }

        tvTitle1.setText(bean.getTitle());
        tvMore.setText(bean.getTagName());
        // Copied into a local so the listener uses the id of the bean bound now; a click only
        // builds an EventTabBarChange with this id and sends it on RxBus.
        int tabId = bean.getId();
        tvMore.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                EventTabBarChange eventTabBarChange = new EventTabBarChange();
                eventTabBarChange.setId(tabId);
                RxBus.getInstance().send(eventTabBarChange);
            }
        });

        mInteractContent = bean.getRssContent();
        // Without rss content only the header and its "more" are bound; the content block, with
        // the pictures, title, time, source and its click handler, is hidden.
        llContent.setVisibility(mInteractContent == null ? View.GONE : View.VISIBLE);
        if (mInteractContent == null) {
            return;
        }
        mDataList = mInteractContent.getMediaList();
        // The strip is all or nothing: with 5 media items, pictures 0 to 2 are loaded and 3 and 4
        // are ignored, while with 2 items or a null list the whole strip is hidden.
        if (mDataList != null && mDataList.size() >= 3) {
            mPicParent.setVisibility(View.VISIBLE);
            String url =mDataList.get(0).getImageUrl();
            ToonImageLoader.getInstance().displayImage(url, mImageView1, mConfig);

            url = mDataList.get(1).getImageUrl();
            ToonImageLoader.getInstance().displayImage(url, mImageView2, mConfig);

            url = mDataList.get(2).getImageUrl();
            ToonImageLoader.getInstance().displayImage(url, mImageView3, mConfig);
        } else {
            mPicParent.setVisibility(View.GONE);
        }
        /**
         * 头条标题标签的内容
         */
        String tagType = String.valueOf(bean.getTagType());
        // The tag type is passed as text with the content title to the inherited setTitleTagType,
        // and setTitleColor then styles the title from the content id.
        setTitleTagType(mTitleView, tagType, mInteractContent.getTitle(), false);
        setTitleColor(mTitleView,bean.getContentId());
        mTimeView.setText(DateUtil.getTime_Circle(Long.valueOf(bean.getCreateTime())));
        /**
         * 作者显示的问题
         */
        setTypeView();
        // The listener reads the bean captured at bind time, and the cast requires mContext to be
        // an Activity when the click happens.
        llContent.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                /**
                 * 跳转详情链接
                 */
                String url = bean.getDetailUrl();
                InteractiveUtil.openUrl(url,bean.getTitle(), (Activity) mContext,null,"");
                // markRead runs before setTitleColor is called again, so the title color is
                // recomputed for this content id right away rather than at the next bind.
                InteractiveUtil.markRead(bean.getContentId());
                setTitleColor(mTitleView,bean.getContentId());
            }
        });


    }

    /**
     * Joins source and type as "source · type", shows the one that is present alone, and hides the
     * view with INVISIBLE when both are empty, so it keeps its space. For example, source "Daily"
     * with an empty type shows "Daily". In the hidden case, text from an earlier bind stays set
     * but is not shown.
     */
    private void setTypeView() {
        String source = mInteractContent.getSource();
        String type = mInteractContent.getType();
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(source)) {
            mTypeView.setText(source + " · " + type);
            mTypeView.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(type) && TextUtils.isEmpty(source)) {
            mTypeView.setVisibility(View.INVISIBLE);
        } else if (TextUtils.isEmpty(source)) {
            mTypeView.setText(type);
            mTypeView.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(type)) {
            mTypeView.setText(source);
            mTypeView.setVisibility(View.VISIBLE);
        }
    }
}
