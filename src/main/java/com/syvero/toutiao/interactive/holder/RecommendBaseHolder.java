/*
 * Base view holder for recommendation rows. It stores the context, the bound item and its
 * position, and the list size, source channel and image-count values that the holder's setters
 * provide. It also holds one image-loading config shared by subclasses. The subclasses shown call
 * super.bindHolder first, so mBean and mPosition are set before their own binding. Its helpers
 * colour a title by read state and prefix a title with a tag label drawn as an icon.
 */
package com.syvero.toutiao.interactive.holder;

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

import com.syvero.toon.imageloader.ToonDisplayImageConfig;
import com.syvero.toon.imageloader.ToonImageScaleType;
import com.syvero.interact.extra.utils.InteractUtil;
import com.syvero.interact.extra.utils.StringCutUtil;
import com.syvero.interact.extra.view.CenterImageSpan;
import com.syvero.toutiao.interactive.R;
import com.syvero.interact.interactive.bean.RecommendOutput;
import com.syvero.tutils.ui.ScreenUtil;

public class RecommendBaseHolder extends RecyclerView.ViewHolder {
    protected View mView;
    protected Context mContext;
    protected RecommendOutput mBean;
    protected int mPosition;

    protected int mListSize;
    /**
     * Stays 0 until setSource_channel is called.
     */
    protected int source_channel = 0;

    protected int mImageCount = 0;
    protected int mImageCountStatus;
    /**
     * Caches in memory and on disk and scales exactly; RGB_565 stores 2 bytes per pixel instead of
     * the 4 bytes of ARGB_8888, and has no alpha.
     */
    protected ToonDisplayImageConfig mConfig = new ToonDisplayImageConfig.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .imageScaleType(ToonImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
            .considerExifParams(true).build();

    /**
     * Only stored and returned through the getter and setter here.
     */
    private RelativeLayout headView;

    public RecommendBaseHolder(View itemView, Context context) {
        super(itemView);
        mView = itemView;
        mContext = context;
    }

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

    public void setImageCountStatus(int imageCountStatus) {
        mImageCountStatus = imageCountStatus;
    }

    public RelativeLayout getHeadView() {
        return headView;
    }

    public void setHeadView(RelativeLayout headView) {
        this.headView = headView;
    }

    public void setListCount(int listCount) {
        mListSize = listCount;
    }


    /**
     * Grey when InteractUtil reports the content as read, colour c12 otherwise; it can be called
     * again after a click to repaint the title without a rebind.
     */
    protected void setTitleColor(TextView titleView, String contentId) {
        if (InteractUtil.isReaded(contentId)) {
            titleView.setTextColor(Color.parseColor("#868686"));
        } else {
            titleView.setTextColor(mContext.getResources().getColor(R.color.c12));
        }
    }


    /**
     * The result is truncated toward zero: 5dp at density 1.5 gives 7px.
     */
    public int dp2px(Context context, int dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, context.getResources().getDisplayMetrics());
    }

    protected void setTitleTagType(TextView tv, String tagType, String text, boolean hasImg) {
        // The usable width is the screen width minus a 15dp margin on both sides. When a picture
        // sits beside the title, another 123dp is taken off: on a 1080px screen at density 3, that
        // is 990px, or 621px with a picture.
        int numWidth = ScreenUtil.getScreenInfo()[0] - ScreenUtil.dp2px(15.0F) * 2;
        if (hasImg) {
            numWidth = numWidth - ScreenUtil.dp2px(123.0F);
        }
        String news;
        // For tag type "1" or "2", a two-character label and two spaces are prepended. The span
        // over characters 0 to 3, which are the label and one space, draws the icon there.
        if ("1".equals(tagType)) {
            news = StringCutUtil.getNewListString(2, numWidth, tv, "专题" + "  " + text);
            SpannableString spannableString = new SpannableString(news);
            spannableString.setSpan(new CenterImageSpan(mContext, R.drawable.icon_topline_special, dp2px(mContext, 5)), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv.setText(spannableString);
        } else if ("2".equals(tagType)) {
            news = StringCutUtil.getNewListString(2, numWidth, tv, "热点" + "  " + text);
            SpannableString spannableString = new SpannableString(news);
            spannableString.setSpan(new CenterImageSpan(mContext, R.drawable.icon_topline_hot, dp2px(mContext, 5)), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv.setText(spannableString);
        } else {
            // Any other tag value, null included, shows the cut text without a prefix, because
            // equals is called on the literal.
            news = StringCutUtil.getNewListString(2, numWidth, tv, text);
            tv.setText(news);
        }

    }
}
