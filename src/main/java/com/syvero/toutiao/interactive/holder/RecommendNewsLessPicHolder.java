/*
 * Binds a news row built from the bean's rssContent: an optional section header, a tag-prefixed
 * title, an optional left picture, a source and type line, and a relative time. The header and
 * separator follow isShowTitle, and the "more" label sends EventTabBarChange with the bean's id
 * over RxBus. When content is present and has at least one media item, the first picture is shown,
 * which narrows the title width through hasLeftImg. A click opens the bean's detail URL, marks it
 * read and repaints the title colour straight away.
 */
package com.syvero.toutiao.interactive.holder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.imageloader.ToonImageLoader;
import com.syvero.interact.extra.bean.ImageContentItem;
import com.syvero.interact.extra.bean.InteractMainListContent;
import com.syvero.interact.extra.utils.DateUtil;
import com.syvero.toutiao.extra.utils.UrlUtils;
import com.syvero.toutiao.interactive.R;
import com.syvero.toutiao.interactive.bean.EventTabBarChange;
import com.syvero.interact.interactive.bean.RecommendOutput;
import com.syvero.toutiao.interactive.util.InteractiveUtil;
import com.syvero.tutils.ui.ScreenUtil;
import com.welreren.toon.common.base.RxBus;
import com.welreren.toon.common.utils.OnClickListenerThrottle;

import java.util.List;

public class RecommendNewsLessPicHolder extends RecommendBaseHolder {

    private View interactLine;
    private TextView tvTitle1;
    private TextView tvMore;
    private RelativeLayout rlTitle;
    private RelativeLayout rlContent;
    /**
     * Reassigned on every bind; null when the bean has no rssContent.
     */
    protected List<ImageContentItem> mDataList;
    /**
     * Read by setTypeView, so it must be assigned before that call.
     */
    protected InteractMainListContent mInteractContent;

    private ImageView mImageView;
    private TextView mTitleView;
    private TextView mTypeView;
    private TextView mTimeView;

    public RecommendNewsLessPicHolder(View view, Context context) {
        super(view, context);

        interactLine = view.findViewById(R.id.interact_line);
        rlTitle = (RelativeLayout) view.findViewById(R.id.title);
        rlContent = (RelativeLayout) view.findViewById(R.id.rl_content);
        tvTitle1 = (TextView) view.findViewById(R.id.tv_title1);
        tvMore = (TextView) view.findViewById(R.id.tv_more);
        mImageView = (ImageView) view.findViewById(R.id.interact_showtype_news_lesspic_pic);
        mTitleView = (TextView) view.findViewById(R.id.interact_showtype_news_lesspic_title);
        mTypeView = (TextView) view.findViewById(R.id.interact_showtype_news_lesspic_subtitle);
        mTimeView = (TextView) view.findViewById(R.id.interact_showtype_news_lesspic_time);
    }

    @Override
    public void bindHolder(final RecommendOutput bean, int position) {
        super.bindHolder(bean, position);

        // The header and its separator line are shown or hidden together.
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
        // Replaced on every bind; it sends the tabId captured for this bean.
        tvMore.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                EventTabBarChange eventTabBarChange = new EventTabBarChange();
                eventTabBarChange.setId(tabId);
                RxBus.getInstance().send(eventTabBarChange);
            }
        });

        mInteractContent = bean.getRssContent();
        // When rssContent is null, the whole content block is skipped and hidden, with what was
        // bound to it before.
        rlContent.setVisibility(mInteractContent != null ? View.VISIBLE : View.GONE);
        // Null when there is no content, so the media check below sees an absent list.
        mDataList = mInteractContent != null ? mInteractContent.getMediaList() : null;
        if (mInteractContent != null) {
            boolean hasLeftImg;
            // A null or empty media list hides the picture and leaves the title its full width.
            if (mDataList != null && mDataList.size() > 0) {
                mImageView.setVisibility(View.VISIBLE);
                hasLeftImg = true;
                // Only the first media item's image is used, after passing it through
                // UrlUtils.getHttpUrl.
                String url = mDataList.get(0).getImageUrl();
                ToonImageLoader.getInstance().displayImage(UrlUtils.getHttpUrl(url),
                        mImageView, mConfig);
            } else {
                hasLeftImg = false;
                mImageView.setVisibility(View.GONE);
            }
            // Whatever type getTagType returns, its string form is what setTitleTagType compares
            // with "1" and "2".
            String tag = String.valueOf(bean.getTagType());
            // The row title comes from rssContent; bean.getTitle fills only the header.
            setTitleTagType(mTitleView, tag, mInteractContent.getTitle(), hasLeftImg);
            setTitleColor(mTitleView, bean.getContentId());
            // createTime is converted to a Long and then formatted by DateUtil.getTime_Circle.
            mTimeView.setText(DateUtil.getTime_Circle(Long.valueOf(bean.getCreateTime())));
            setTypeView();

            rlContent.setOnClickListener(new OnClickListenerThrottle() {
                @Override
                public void onClickBack(View v) {
                    String url = bean.getDetailUrl();
                    // mContext must be an Activity, or the click throws ClassCastException.
                    InteractiveUtil.openUrl(url, bean.getTitle(), ((Activity) mContext), null, "");
                    InteractiveUtil.markRead(bean.getContentId());
                    // Re-runs the read check straight after the click, so the title can change
                    // colour without a rebind.
                    setTitleColor(mTitleView, bean.getContentId());
                }
            });
        }
    }

    /**
     * Sets the given view's top margin from the title's line count. A one-line title gives 31dp.
     * Two lines, or any other count such as 0 before layout, give 59dp.
     */
    private void changeParams(TextView mTVContent) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTVContent.getLayoutParams();
        int lines = mTitleView.getLineCount();
        params.topMargin = ScreenUtil.dp2px(59.0F);
        if (lines == 1) {
            params.topMargin = ScreenUtil.dp2px(31.0F);
        } else if (lines == 2) {
            params.topMargin = ScreenUtil.dp2px(59.0F);
        }

        mTVContent.setLayoutParams(params);
    }


    /**
     * With both values set, the view shows them joined, for example "Source · Type". With only one
     * set, it shows that one alone.
     */
    private void setTypeView() {
        String source = mInteractContent.getSource();
        String type = mInteractContent.getType();
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(source)) {
            mTypeView.setText(source + " · " + type);
            mTypeView.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(type) && TextUtils.isEmpty(source)) {
            // INVISIBLE rather than GONE, so the line keeps its space in the layout.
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
