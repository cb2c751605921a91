/*
 * Base RecyclerView holder for recommend rows. It keeps the context, the root view, the bound bean
 * and its position, and a shared image-loader config for subclasses. Subclasses call bindHolder
 * through super first, then fill their own views. The helpers turn a title grey once its content
 * is marked read, and prefix topic or hot titles with an icon span, after fitting the text to the
 * width left in the row.
 */
package com.syvero.interact.interactive.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.interact.extra.utils.InteractUtil;
import com.syvero.interact.extra.utils.StringCutUtil;
import com.syvero.interact.extra.view.CenterImageSpan;
import com.syvero.interact.interactive.R;
import com.syvero.interact.interactive.bean.RecommendOutput;
import com.syvero.toon.imageloader.ToonDisplayImageConfig;
import com.syvero.toon.imageloader.ToonImageScaleType;
import com.syvero.tutils.ui.ScreenUtil;

public class RecommendBaseHolder extends RecyclerView.ViewHolder {

    protected Context mContext;
    protected View mView;
    protected RecommendOutput mBean;
    /**
     * Only stored by its setter in this class.
     */
    protected int mImageCountStatus;

    protected int mListSize;
    protected int mPosition;
    protected int source_channel = 0;
    protected int mImageCount = 0;
    /**
     * Caches in memory and on disk, scales images exactly to the view, and decodes to RGB_565,
     * which uses 2 bytes per pixel and has no alpha channel.
     */
    protected ToonDisplayImageConfig mConfig = new ToonDisplayImageConfig.Builder().cacheInMemory(true)
            .cacheOnDisk(true).imageScaleType(ToonImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
            .considerExifParams(true)
            .build();


    public RecommendBaseHolder(View itemView, Context context) {
        super(itemView);
        mView = itemView;
        mContext = context;
    }

    /**
     * Subclass overrides must call this first, because their click listeners read mContext and
     * other state kept here.
     */
    public void bindHolder(RecommendOutput bean, int position) {
        mBean = bean;
        mPosition = position;
    }


    public void setSource_channel(int source_channel) {
        this.source_channel = source_channel;
    }

    public View getView() {
        return mView;
    }

    public void setImageCountStatus(int mImageCountStatus) {
        this.mImageCountStatus = mImageCountStatus;
    }

    /**
     * The holder only stores this layout for callers. The code here never reads it.
     */
    private RelativeLayout headView;

    public RelativeLayout getHeadView() {
        return headView;
    }

    public void setHeadView(RelativeLayout headView) {
        this.headView = headView;
    }

    public void setListCount(int size) {

        mListSize = size;
    }

    //判断是否要改变标题的颜色
    protected void setTitleColor(TextView titleView, String contentId) {
        // Read content is shown in grey #868686. Unread content uses the c12 colour resource.
        if (InteractUtil.isReaded(contentId)) {
            titleView.setTextColor(Color.parseColor("#868686"));
        } else {
            titleView.setTextColor(mContext.getResources().getColor(R.color.c12));
        }
    }

    public int dp2px(Context context, int dp) {
        // The float result is truncated by the cast. For example, 5 dp at density 2.5 gives 12.5,
        // which becomes 12 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * 根据tagType设置文字类型(是否为专题.热点)
     *
     * @param tv         外部控件
     * @param tagType    类型
     * @param srcTitle   原始标题
     * @param hasLeftImg 是否存在左侧图片
     */
    protected void setTitleTagType(TextView tv, String tagType, String srcTitle, boolean hasLeftImg) {
        //屏幕宽度获取
        int width = ((ScreenUtil.getScreenInfo()[0]) - (ScreenUtil.dp2px(15) * 2));
        // The usable width is the screen width minus 15 dp margins on each side, minus 123 dp more
        // when a left image is shown. On a 1080 px screen at density 3 that is 1080 - 90 = 990, or
        // 621 with an image.
        if (hasLeftImg) {
            width -= ScreenUtil.dp2px(123);
        }
        // The two-character label plus two spaces is added before the text is cut, so it counts
        // toward the width. The span over indices 0 to 3 replaces the label and one space with the
        // icon and leaves one space as a gap.
        if ("1".equals(tagType)) {
            String title = StringCutUtil.getNewListString(2, width, tv, "专题  " + srcTitle);
            SpannableString spannableString = new SpannableString(title);
            spannableString.setSpan(new CenterImageSpan(mContext, R.drawable.icon_topline_special, dp2px(mContext, 5)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(spannableString);
        } else if ("2".equals(tagType)) {
            String title = StringCutUtil.getNewListString(2, width, tv, "热点  " + srcTitle);
            SpannableString spannableString = new SpannableString(title);
            spannableString.setSpan(new CenterImageSpan(mContext, R.drawable.icon_topline_hot, dp2px(mContext, 5)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(spannableString);
        } else {
            // Any other tag value, including null, gets the cut title with no icon.
            String title = StringCutUtil.getNewListString(2, width, tv, srcTitle);
            tv.setText(title);
        }
    }

}
