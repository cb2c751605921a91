/*
 * Feeds WorkBenchUserFunctionItem rows to a list view. A row layout is inflated only when there is
 * no view to recycle, and the row is refilled on every getView. setParams must run before rows are
 * drawn, because getView inflates with the stored context. updateData replaces the list and
 * redraws it, and a null list shows no rows.
 */
package com.welreren.tuser.workbench.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welreren.tuser.R;
import com.welreren.tuser.workbench.bean.WorkBenchUserFunctionItem;

import java.util.List;

/**
 * The "my" tab's function rows: icon, title and right text; a gap after the last row of a group.
 */
public class WorkBenchUserFunctionAdapter extends BaseAdapter {
    private Context context;
    private List<WorkBenchUserFunctionItem> data;

    public void setParams(Context context, List<WorkBenchUserFunctionItem> data) {
        this.context = context;
        this.data = data;
    }

    public void updateData(List<WorkBenchUserFunctionItem> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public WorkBenchUserFunctionItem getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.toon_item_workbench_user_function, null);
        }
        WorkBenchUserFunctionItem item = getItem(position);
        ImageView icon = convertView.findViewById(R.id.iv_function_icon);
        // The icon is chosen in order: a local resource id wins, then a remote URL loaded with
        // Glide, then the default drawable, so an item that has both shows its local icon.
        if (item.getLocalIcon() != 0) {
            icon.setImageResource(item.getLocalIcon());
        } else if (!TextUtils.isEmpty(item.getIcon())) {
            Glide.with(context).load(item.getIcon()).into(icon);
        } else {
            // Every branch sets an image, so a recycled row never keeps the previous item's icon.
            icon.setImageResource(R.drawable.workbench_function_default);
        }
        ((TextView) convertView.findViewById(R.id.tv_function_title)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_function_right)).setText(item.getRightText());
        // The gap is set on each bind because a recycled view may still carry the other state.
        convertView.findViewById(R.id.v_group_gap).setVisibility(item.isShow() ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
