/*
 * A header bar for a given RelativeLayout, built in two stages. The Builder creates optional back,
 * close, title and right-button views and stores them in one HeaderController. build wraps that
 * controller in a Header and has it lay those views out inside the container, unless custom style
 * is requested. After that, Header only changes the views the controller already holds. Builder
 * setters therefore take effect only if they are called before build. The title and right button
 * are null-checked, but the container is always assumed to be set.
 */
package com.syvero.interact.interactive.common;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.interact.interactive.R;
import com.syvero.tutils.ui.ScreenUtil;

/**
 * 通用的头部管理器
 */

public final class Header {
    /**
     * The only state a Header has; it is shared with the Builder that created it.
     */
    HeaderController mController;

    /**
     * Instances are made by Builder.build, which supplies the controller.
     */
    protected Header(HeaderController hc) {
        mController = hc;
    }

    /**
     * This is the container passed to the Builder, not the inner row that apply creates.
     */
    public  RelativeLayout getView() {
        return mController.mContainer;
    }

    /**
     * 设置头部的标题
     *
     * @param title 标题内容
     */
    public void setTitle(CharSequence title) {
        if (mController.mTitleView != null) {
            mController.mTitleView.setText(title);
        }
    }

    /**
     * 获取头部的标题textview
     *
     * @return TextView
     */
    public TextView getTitle() {

        // Null when the Builder never set a title.
        if (mController.mTitleView != null) {
            return mController.mTitleView;

        }
        return null;
    }

    /**
     * 设置右侧按钮的背景图片
     *
     * @param resId 资源
     */
    public void setRightBtnBackground(int resId) {
        // Does nothing when the Builder created no right button.
        if (mController.mRightButton != null) {
            mController.mRightButton.setBackgroundResource(resId);
        }

    }
    /**
     * 设置右侧按钮的文字
     *
     * @param resId 资源
     */
    public void setRightBtnText(int resId) {
        if (mController.mRightButton != null) {
            mController.mRightButton.setText(resId);
        }

    }

    /**
     * 隐藏头部
     */
    public void hideHeader() {
        mController.mContainer.setVisibility(View.GONE);
    }

    /**
     * 显示头部
     */
    public void showHeader() {
        mController.mContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 显示右侧的图标
     *
     * @param visibility {@link View#VISIBLE},{@link View#INVISIBLE},{@link View#GONE}
     */
    public void setRightBtnVisibility(int visibility) {

        if (mController.mRightButton != null) {
            mController.mRightButton.setVisibility(visibility);
        }
    }

    public void setPenetration() {
        // Adds the status-bar height to the container's current height in place, so a second call
        // adds it again. requestLayout is needed because editing the params object does not
        // trigger a new layout.
        mController.mContainer.getLayoutParams().height = mController.mContainer.getLayoutParams().height + ScreenUtil.getStatusBarHeight();
        mController.mContainer.requestLayout();
    }

    public static class Builder {
        HeaderController pHc;
        public Context mContext;

        public Builder(Context context, RelativeLayout container) {
            mContext = context;
            // Each Builder owns one controller, so two build calls on the same Builder return
            // Headers sharing the same views.
            pHc = new HeaderController(context);
            pHc.mContainer = container;

        }

        public Builder setBackView(View.OnClickListener listener) {
            ImageView backView = new ImageView(mContext);
            backView.setImageResource(R.drawable.interactive_base_btn_back);
            backView.setOnClickListener(listener);
            // The padding is on every side, which makes the image view's clickable bounds larger
            // than its icon.
            int padding = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_6);
            backView.setPadding(padding,padding,padding,padding);
            pHc.mBackView = backView;
            return this;
        }

        public Builder setCloseView(View.OnClickListener listener) {
            ImageView closeView = new ImageView(mContext);
            closeView.setImageResource(R.drawable.interactive_base_btn_close);
            closeView.setOnClickListener(listener);
            pHc.mCloseView = closeView;
            return this;
        }

        /**
         * This and setRightBtnText both assign mRightButton, so whichever is called last is the
         * only right button.
         */
        public Builder setRightBtnBackground(int resId, View.OnClickListener listener) {
            TextView rightBtn = new TextView(mContext);
            rightBtn.setBackgroundResource(resId);
            rightBtn.setOnClickListener(listener);
            int padding = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_6);
            // No left padding, so the button sits tight against its left edge and is padded toward
            // the right edge.
            rightBtn.setPadding(0,padding,padding,padding);
            pHc.mRightButton = rightBtn;
            return this;
        }
        /**
         * 添加右上角的按钮
         */
        public Builder setRightBtnText(int resId, View.OnClickListener listener) {

            TextView rightBtn = new TextView(mContext);
            rightBtn.setTextColor(Color.WHITE);
            // Without a unit argument this size is in sp, while the title below uses dip.
            rightBtn.setTextSize(17.0F);
            rightBtn.setText(resId);
            rightBtn.setOnClickListener(listener);
            int padding = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_6);
            rightBtn.setPadding(0,padding,padding,padding);
            pHc.mRightButton = rightBtn;
            return this;
        }

        public Builder setTitle(int resId) {
            String text = mContext.getResources().getString(resId);
            return setTitle(text);
        }

        public Builder setTitle(String title) {
            TextView titleView = new TextView(mContext);
            titleView.setText(title);
            titleView.setTextColor(Color.parseColor("#FFFFFF"));
            titleView.setGravity(Gravity.CENTER);
            titleView.setSingleLine(true);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            // At most 12 ems on one line, ellipsized at the end; apply additionally fixes the
            // title's width.
            titleView.setMaxEms(12);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19.0F);
            pHc.mTitleView = titleView;
            return this;
        }

        /**
         * 由Builder完成头部的布局，用户只需要添加头部的View就好了
         * @return 头部管理器
         */
        public Header build() {
            // Same as build(false): the views are laid out into the container.
            Header header = new Header(pHc);
            pHc.apply(false);
            return header;
        }

        /**
         * @param useCustomStyle 为true时不自动布局，在XML定义控件ID，后端添加view到里面
         * @return 头部管理器
         */
        public Header build(boolean useCustomStyle) {
            Header header = new Header(pHc);
            pHc.apply(useCustomStyle);
            return header;
        }
    }

    private static class HeaderController {
        private RelativeLayout mContainer;
        private ImageView mBackView;
        private ImageView mCloseView;
        private TextView mTitleView;
        private TextView mRightButton;
        /**
         * Inner row created by apply; it holds all the header views and is the only child left in
         * the container.
         */
        RelativeLayout relativeLayout;

        Context context;
        public HeaderController(Context context){
            this.context = context;
        }

        /**
         * 默认使用addView()，添加头部的View
         * 传入useCustomStyle，在XML定义控件ID，后端添加view到里面
         * @param useCustomStyle 使用XML文件里定义的ID控制
         * */
        public void apply(boolean useCustomStyle) {
           if(!useCustomStyle){
               // Clears every existing child of the container, including any defined in XML.
               mContainer.removeAllViews();
               relativeLayout = new RelativeLayout(context);
               // Copies only horizontal padding, so the row can use the container's full height.
               relativeLayout.setPadding(mContainer.getPaddingLeft(), 0, mContainer.getPaddingRight(), 0);
               // The row takes the container's layout-params height at apply time and aligns to
               // its bottom. Height added later by setPenetration therefore stays empty above the
               // row.
               RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mContainer.getLayoutParams().height);
               rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
               if (mBackView != null) {
                   RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                   lp.addRule(RelativeLayout.CENTER_VERTICAL);
                   relativeLayout.addView(mBackView, lp);
               }
               if (mCloseView != null) {
                   RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                   lp.addRule(RelativeLayout.CENTER_VERTICAL);
                   // Both side views default to the left edge, so this margin places the close
                   // view to the right of the back view.
                   lp.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.dimen_35);
                   relativeLayout.addView(mCloseView, lp);
               }
               if (mTitleView != null) {
                   // The title has a fixed dimen_200 width and is centred in the row regardless of
                   // which side buttons exist.
                   RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(context.getResources().getDimensionPixelOffset(R.dimen.dimen_200), RelativeLayout.LayoutParams.WRAP_CONTENT);
                   lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                   mTitleView.setGravity(Gravity.CENTER);
                   relativeLayout.addView(mTitleView, lp);
               }
               if (mRightButton != null) {
                   RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                   // Pinned to the right edge and vertically centred, with the same full-height
                   // params as the back view.
                   lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                   lp.addRule(RelativeLayout.CENTER_VERTICAL);
                   mRightButton.setGravity(Gravity.CENTER);
                   relativeLayout.addView(mRightButton, lp);
               }
               mContainer.addView(relativeLayout, rlp);
           }
        }
    }
    }
