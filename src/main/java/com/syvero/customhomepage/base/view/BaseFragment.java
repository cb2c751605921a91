/*
 * Inflates a shared shell layout inside onCreateView, lets the subclass fill the header container
 * and the content frame, then runs initData. The presenter is created on the first getP call and
 * attached to this fragment. showLoading and hideLoading switch the shell's loading view.
 */
package com.syvero.customhomepage.base.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.syvero.customhomepage.R;
import com.syvero.customhomepage.base.presenter.BasePresenter;

/**
 * Fragment base: a header container, a divide line and the content below it, with a lazily
 * created presenter attached to this view.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment {
    protected Activity mContext;
    protected View mDivideLine;
    private View mLoading;
    private P mPresenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity, or this cast throws.
        mContext = (Activity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.hp_base_fragment, container, false);
        mDivideLine = root.findViewById(R.id.hp_divide_line);
        mLoading = root.findViewById(R.id.hp_loading);
        // The header is built before the content, and initData runs after both so it can reach
        // their views.
        onCreateHeader((RelativeLayout) root.findViewById(R.id.hp_header_container));
        View content = onCreateContentView();
        // A non-null content view is inserted at index 0, so it sits beneath any views already in
        // the content frame.
        if (content != null) {
            ((FrameLayout) root.findViewById(R.id.hp_content)).addView(content, 0);
        }
        initData(savedInstanceState);
        return root;
    }

    public P getP() {
        if (mPresenter == null) {
            // If newP returns null, nothing is attached and the next getP call tries again.
            mPresenter = newP();
            if (mPresenter != null) {
                mPresenter.attachV(this);
            }
        }
        return mPresenter;
    }

    public abstract P newP();

    public abstract void initData(Bundle savedInstanceState);

    public abstract Header onCreateHeader(RelativeLayout headerContainer);

    public abstract View onCreateContentView();

    public abstract void skinSwitch();

    public void showLoading() {
        // Valid only after onCreateView has found the loading view.
        mLoading.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        mLoading.setVisibility(View.GONE);
    }
}
