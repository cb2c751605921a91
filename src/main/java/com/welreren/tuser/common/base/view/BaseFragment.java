/*
 * Builds the fragment's view as a vertical LinearLayout: a TextView with the activity's title sits
 * above the subclass's content view, which fills the rest. The loading dialog is created on its
 * first show and then reused, so the show and dismiss methods can be called repeatedly.
 */
package com.welreren.tuser.common.base.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A page of the user module: a title row above the content that the subclass makes, and a
 * loading dialog.
 */
public abstract class BaseFragment extends Fragment implements IBaseView {
    private TextView titleView;
    private ProgressDialog loadingDialog;

    protected abstract View onCreateContentView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(getActivity());
        titleView.setText(getActivity().getTitle());
        root.addView(titleView);
        root.addView(onCreateContentView(), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    /**
     * Works only after onCreateView has run, because titleView is null before that.
     */
    public void hideTitleView() {
        titleView.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingDialog(boolean cancelable) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getActivity());
        }
        // Cancelability is set on every show, so the same dialog can be cancelable one time and
        // not the next.
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
    }

    @Override
    public void dismissLoadingDialog() {
        // Does nothing if the dialog was never created.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
