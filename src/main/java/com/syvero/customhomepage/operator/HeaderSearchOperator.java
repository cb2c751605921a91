/*
 * Builds and drives the search header over the home page as the view side of the presenter. init
 * inflates the layout into the given container and wires the city and role labels to choosers;
 * each pick goes back as a code through the presenter. The presenter's answers come in through the
 * setters: the region list and city label, role data, search hint, red dot and nav colour.
 * Scrolling calls setViewGradient to fade the nav colour in. A role that differs from the one held
 * calls back into the child fragment so it reloads.
 */
package com.syvero.customhomepage.operator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syvero.customhomepage.R;
import com.syvero.customhomepage.bean.GlobalSettingsBean;
import com.syvero.customhomepage.bean.RegionResponse;
import com.syvero.customhomepage.bean.RoleBean;
import com.syvero.customhomepage.listener.HeadFragmentCallback;
import com.syvero.customhomepage.presenter.CustomHomePagePresenter;
import com.syvero.tutils.ui.ScreenUtil;

import java.util.List;

/**
 * The search header over the home page: the city and role choosers, the search bar's hint, the
 * unread red dot, and a background that fades in as the page scrolls.
 */
public class HeaderSearchOperator {
    private Activity mActivity;
    private CustomHomePagePresenter mPresenter;
    private HeadFragmentCallback mCallback;
    private View mRoot;
    private TextView mCity;
    private TextView mSearch;
    private TextView mRole;
    private View mRedDot;
    /**
     * The RGB source of the header background. It starts as a resource colour and is replaced by
     * the server's nav colour.
     */
    private int mNavColor;
    /**
     * The last scroll offset, kept so a new nav colour can be applied at the current fade.
     */
    private int mLocY;
    /**
     * The region and role answers are held until a label is tapped. The choosers do nothing while
     * these are null or empty.
     */
    private RegionResponse mRegions;
    private RoleBean mRoles;
    /**
     * Keeps firstRoleStatus from opening the chooser more than once until initRoleDialogStatus
     * clears it.
     */
    private boolean mRoleDialogShown;

    public void init(Activity activity, CustomHomePagePresenter presenter, FrameLayout container) {
        mActivity = activity;
        mPresenter = presenter;
        // With attachToRoot true, inflate returns the container itself, so mRoot and the fading
        // background belong to the container.
        mRoot = LayoutInflater.from(activity).inflate(R.layout.hp_layout_header_search, container, true);
        mCity = mRoot.findViewById(R.id.hp_tv_city);
        mSearch = mRoot.findViewById(R.id.hp_tv_search);
        mRole = mRoot.findViewById(R.id.hp_tv_role);
        mRedDot = mRoot.findViewById(R.id.hp_red_dot);
        mNavColor = activity.getResources().getColor(R.color.hp_life_bg);
        mCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRegionDialog();
            }
        });
        mRole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRoleDialog();
            }
        });
        // The header starts fully transparent, as at the top of the page.
        setViewGradient(0);
    }

    public void setCallback(HeadFragmentCallback callback) {
        mCallback = callback;
    }

    /** The background is clear at the top and solid once the page has scrolled 120 dp. */
    public void setViewGradient(int locY) {
        mLocY = locY;
        // Negative offsets count as 0, and the result is capped at 255. For example, at 3 px per
        // dp the divisor is 360, so locY 180 gives 180*255/360 = 127.
        int alpha = Math.min(255, Math.max(0, locY) * 255 / ScreenUtil.dp2px(120));
        // The computed alpha fills the top byte and the nav colour's own alpha is dropped. For
        // example, alpha 127 with RGB 0x3388CC gives 0x7F3388CC.
        mRoot.setBackgroundColor((alpha << 24) | (mNavColor & 0xFFFFFF));
    }

    public void setHeadViewSetting(GlobalSettingsBean settings) {
        // An empty nav colour keeps the current one. A new one is applied at once at the saved
        // offset rather than waiting for the next scroll.
        if (!TextUtils.isEmpty(settings.getNavColor())) {
            mNavColor = Color.parseColor(settings.getNavColor());
            setViewGradient(mLocY);
        }
    }

    public void setRegionList(RegionResponse regions) {
        mRegions = regions;
    }

    public void setChooseCityText(String title) {
        mCity.setText(title);
    }

    /** The user has no role yet: asks for one, once until initRoleDialogStatus. */
    public void firstRoleStatus(RoleBean roleBean) {
        // The list must be stored before showRoleDialog runs, because that method builds its items
        // from it.
        mRoles = roleBean;
        mRole.setText(R.string.hp_choose_role);
        if (!mRoleDialogShown) {
            mRoleDialogShown = true;
            showRoleDialog();
        }
    }

    public void initRoleDialogStatus() {
        mRoleDialogShown = false;
    }

    public void refreshRoleData(RoleBean roleBean) {
        // For example, after firstRoleStatus stores a role with an empty code, a role with code
        // "a" counts as changed and the child reloads. The same code arriving again does not count
        // as a change.
        boolean changed = mRoles == null || !TextUtils.equals(mRoles.getRoleCode(), roleBean.getRoleCode());
        mRoles = roleBean;
        mRole.setText(roleBean.getRoleName());
        // Only a different role triggers the child fragment's reload, and only when a callback has
        // been set.
        if (changed && mCallback != null) {
            mCallback.onRefresh();
        }
    }

    public void setNavSearchHint(String hint) {
        mSearch.setHint(hint);
    }

    public void showRedDot() {
        mRedDot.setVisibility(View.VISIBLE);
    }

    public void hideRedDot() {
        mRedDot.setVisibility(View.GONE);
    }

    private void showRegionDialog() {
        // With no regions the tap is ignored and no dialog opens.
        if (mRegions == null || mRegions.getRegionList() == null || mRegions.getRegionList().isEmpty()) {
            return;
        }
        final List<RegionResponse.Region> list = mRegions.getRegionList();
        // The names follow list order, so the picked index maps straight back to the same list
        // entry.
        String[] names = new String[list.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = list.get(i).getRegionName();
        }
        new AlertDialog.Builder(mActivity).setTitle(R.string.hp_choose_city).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The presenter posts the code, and on success it refreshes the city label and
                // reloads the page.
                mPresenter.changeRegion(list.get(which).getRegionCode());
            }
        }).show();
    }

    private void showRoleDialog() {
        // With no roles the tap is ignored and no dialog opens.
        if (mRoles == null || mRoles.getRoleList() == null || mRoles.getRoleList().isEmpty()) {
            return;
        }
        final List<RoleBean.Role> list = mRoles.getRoleList();
        String[] names = new String[list.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = list.get(i).getRoleName();
        }
        new AlertDialog.Builder(mActivity).setTitle(R.string.hp_choose_role).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // On success the presenter asks the view to reset the one-time prompt, shows the
                // new role and reloads the page.
                mPresenter.changeRole(list.get(which).getRoleCode());
            }
        }).show();
    }
}
