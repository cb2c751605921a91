/*
 * Binds a recommend row that shows one rss article under an optional section header. The header
 * shows the bean's title and tag name, and tapping the tag name posts an EventTabBarChange
 * carrying the bean id on the RxBus. The article area shows an optional thumbnail from the first
 * media item. The title is prefixed and cut by setTitleTagType, which uses a narrower width when
 * the thumbnail is shown, and it is grey once read. Below it are a relative time and a source and
 * type line. Tapping the area opens the bean's detail URL, marks it read and recolours the title
 * at once.
 */
package com.syvero.interact.interactive.holder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.interact.extra.bean.ImageContentItem;
import com.syvero.interact.extra.bean.InteractMainListContent;
import com.syvero.interact.extra.utils.DateUtil;
import com.syvero.interact.extra.utils.UrlUtils;
import com.syvero.interact.interactive.R;
import com.syvero.interact.interactive.bean.EventTabBarChange;
import com.syvero.interact.interactive.bean.RecommendOutput;
import com.syvero.interact.interactive.util.InteractiveUtil;
import com.syvero.toon.imageloader.ToonImageLoader;
import com.syvero.tutils.ui.ScreenUtil;
import com.welreren.toon.common.base.RxBus;
import com.welreren.toon.common.utils.OnClickListenerThrottle;

import java.util.List;

public class RecommendNewsLessPicHolder extends RecommendBaseHolder {


    /**
     * Reset on every bind, and read later by setTypeView during the same bind.
     */
    protected InteractMainListContent mInteractContent;
    protected List<ImageContentItem> mDataList;


    private ImageView mImageView;
    private TextView mTitleView;
    private TextView mTypeView;
    private TextView mTimeView;
    private TextView
            tvTitle1,//标题
            tvMore;//更多标签，主要点击跳转

    private RelativeLayout rlContent;

    private RelativeLayout rlTitle;
    private View interactLine;


    public RecommendNewsLessPicHolder(View itemView, Context context) {
        super(itemView, context);
        interactLine = itemView.findViewById(R.id.interact_line);
        rlTitle = (RelativeLayout) itemView.findViewById(R.id.title);
        rlContent = (RelativeLayout) itemView.findViewById(R.id.rl_content);
        tvTitle1 = (TextView) itemView.findViewById(R.id.tv_title1);
        tvMore = (TextView) itemView.findViewById(R.id.tv_more);
        mImageView = (ImageView) itemView.findViewById(R.id.interact_showtype_news_lesspic_pic);
        mTitleView = (TextView) itemView.findViewById(R.id.interact_showtype_news_lesspic_title);
        mTypeView = (TextView) itemView.findViewById(R.id.interact_showtype_news_lesspic_subtitle);
        mTimeView = (TextView) itemView.findViewById(R.id.interact_showtype_news_lesspic_time);

    }

    @Override
    public void bindHolder(final RecommendOutput bean, int position) {
        super.bindHolder(bean, position);
        // One flag shows or hides both the separator line and the header block together.
        if (bean.isShowTitle()) {
            interactLine.setVisibility(View.VISIBLE);
            rlTitle.setVisibility(View.VISIBLE);
        } else {
            interactLine.setVisibility(View.GONE);
            rlTitle.setVisibility(View.GONE);
        }
        tvTitle1.setText(bean.getTitle());
        tvMore.setText(bean.getTagName());
        final int tabId = bean.getId();

        mInteractContent = bean.getRssContent();

        // Without rss content only the header is bound, and the content area is hidden: it may
        // still hold an earlier bind's thumbnail, title, time and click target.
        rlContent.setVisibility(mInteractContent != null ? View.VISIBLE : View.GONE);
        // Everything inside this block runs only when the bean carries rss content.
        if (mInteractContent != null) {
            mDataList = mInteractContent.getMediaList();
            boolean hasLeftImg = false;
            // Only the first media item is used. With no media, the thumbnail is hidden and the
            // title gets the full width.
            if (mDataList != null && mDataList.size() > 0) {
                hasLeftImg = true;
                mImageView.setVisibility(View.VISIBLE);
                String url = mDataList.get(0).getImageUrl();
                ToonImageLoader.getInstance().displayImage(UrlUtils.getHttpUrl(url),mImageView, mConfig);
            } else {
                mImageView.setVisibility(View.GONE);
            }
            // String.valueOf turns the tag value into the text that setTitleTagType compares
            // against "1" and "2". A value that matches neither falls back to the plain title.
            String tagType = String.valueOf(bean.getTagType());
            setTitleTagType(mTitleView, tagType, mInteractContent.getTitle(), hasLeftImg);
            // Colour is applied after the text, so both come from the same bind.
            setTitleColor(mTitleView, bean.getContentId());
            //更改时间格式
            mTimeView.setText(DateUtil.getTime_Circle(Long.valueOf(bean.getCreateTime())));
            // Runs after mInteractContent is assigned above, because setTypeView reads it.
            setTypeView();
            // The detail URL and title come from the bean, not the rss content. Calling
            // setTitleColor again after markRead turns the title grey without waiting for a
            // rebind.
            rlContent.setOnClickListener(new OnClickListenerThrottle() {
                @Override
                public void onClickBack(View view) {
                    String url = bean.getDetailUrl();
                    InteractiveUtil.openUrl(url, bean.getTitle(), (Activity) mContext, null, "");
                    InteractiveUtil.markRead(bean.getContentId());
                    setTitleColor(mTitleView, bean.getContentId());
                }
            });
        }
        // Set even when there is no content, so the header link always posts for the current
        // bean's id.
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
     * Sets the view's top margin from mTitleView's line count: 31 dp for one line and 59 dp
     * otherwise. Before layout the count is 0, which also gives 59 dp.
     */
    private void changeParams(TextView textView) {

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        int lines = mTitleView.getLineCount();
        params.topMargin = ScreenUtil.dp2px(59);
        if (lines == 1) {
            params.topMargin = ScreenUtil.dp2px(31);
        } else if (lines == 2) {
            params.topMargin = ScreenUtil.dp2px(59);
        }
        textView.setLayoutParams(params);

    }


    /**
     * 判断来源类型和来源
     */
    private void setTypeView() {

        // Both values present gives "source · type", for example "Daily · Video". Only one present
        // shows it alone. Neither present makes the view INVISIBLE, so it still takes up its
        // space.
        String source = mInteractContent.getSource();
        String type = mInteractContent.getType();
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(source)) {
            mTypeView.setText(source + " · " + type);
            mTypeView.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(type) || !TextUtils.isEmpty(source)) {
            // At least one of the two is non-empty here, so exactly one of these inner branches
            // runs.
            if (TextUtils.isEmpty(type)) {
                mTypeView.setText(source);
                mTypeView.setVisibility(View.VISIBLE);
            } else if (TextUtils.isEmpty(source)) {
                mTypeView.setText(type);
                mTypeView.setVisibility(View.VISIBLE);
            }
        } else {
            mTypeView.setVisibility(View.INVISIBLE);
        }

    }
}
