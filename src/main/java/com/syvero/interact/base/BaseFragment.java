/*
 * Builds a fragment view entirely in code. The root FrameLayout holds a vertical column (header
 * container, a 1 px divider, then the subclass content), with a no-data text and a centred spinner
 * laid over it. Subclasses supply the header and content through the two abstract hooks, both
 * called during onCreateView. The show and dismiss methods only toggle the overlay views, so they
 * rely on onCreateView having run first.
 */
package com.syvero.interact.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.interact.interactive.common.Header;

/**
 * A fragment made of a header, a divider line and the content of the subclass, with a loading
 * spinner and a no-data text laid over them.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Holds whatever onCreateHeader returned, which may be null.
     */
    protected Header mHeader;
    protected View mDivideLine;
    private ProgressBar mLoading;
    private TextView mNoDataView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The FrameLayout root lets the no-data text and the spinner stack on top of the main
        // column.
        FrameLayout root = new FrameLayout(getActivity());
        LinearLayout main = new LinearLayout(getActivity());
        main.setOrientation(LinearLayout.VERTICAL);
        root.addView(main, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        RelativeLayout headContainer = new RelativeLayout(getActivity());
        main.addView(headContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The subclass fills headContainer itself. The return value is only stored and is not
        // added to the layout here.
        mHeader = onCreateHeader(headContainer);
        mDivideLine = new View(getActivity());
        mDivideLine.setBackgroundColor(0xFFE5E5E5);
        // Fixed at 1 pixel high, so its thickness does not scale with screen density.
        main.addView(mDivideLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        View content = onCreateContentView();
        if (content != null) {
            // A height of 0 with weight 1 lets the content take all the height left below the
            // header and divider.
            main.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }

        // Added after the main column, so when visible it covers the content.
        mNoDataView = new TextView(getActivity());
        mNoDataView.setGravity(Gravity.CENTER);
        mNoDataView.setVisibility(View.GONE);
        root.addView(mNoDataView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added last, so the spinner draws above both the content and the no-data text.
        mLoading = new ProgressBar(getActivity());
        mLoading.setVisibility(View.GONE);
        root.addView(mLoading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    /** Builds the header inside its container; may return null. */
    protected abstract Header onCreateHeader(RelativeLayout container);

    protected abstract View onCreateContentView();

    /**
     * Needs onCreateView to have run, since mLoading is only created there.
     */
    public void showLoadingDialog(boolean cancelable) {
        mLoading.setVisibility(View.VISIBLE);
    }

    public void dismissLoadingDialog() {
        mLoading.setVisibility(View.GONE);
    }

    /**
     * The top margin lets a caller keep the header visible above the message.
     */
    public void showNoDataView(int topMargin, String desc, int iconId, int btnTextId) {
        mNoDataView.setText(desc);
        ((FrameLayout.LayoutParams) mNoDataView.getLayoutParams()).topMargin = topMargin;
        // With iconId 0 the icon set by an earlier call is left in place rather than cleared.
        if (iconId != 0) {
            mNoDataView.setCompoundDrawablesWithIntrinsicBounds(0, iconId, 0, 0);
        }
        mNoDataView.setVisibility(View.VISIBLE);
    }

    public void dismissNoDataView() {
        mNoDataView.setVisibility(View.GONE);
    }
}
