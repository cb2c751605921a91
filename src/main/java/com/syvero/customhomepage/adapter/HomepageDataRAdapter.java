/*
 * Flattens three sources, custom apps, app groups and special groups, into one row list of title
 * strings and FirstPageInfo apps, rebuilt whenever a source is set. Rows are bound with two view
 * types. setItemData keeps a map of live values by message ID, and each app row looks that up when
 * it is bound. Clicks on an app row go to the listener given at construction.
 */
package com.syvero.customhomepage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.customhomepage.R;
import com.syvero.customhomepage.bean.FirstPageInfo;
import com.syvero.customhomepage.bean.HomePageResponse;
import com.syvero.customhomepage.commonlib.imageloader.ILoader;
import com.syvero.customhomepage.commonlib.imageloader.ImageLoaderFactory;
import com.syvero.customhomepage.widget.HomepageCusPtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The home page's list: the user's custom services, then the app groups, then the special
 * groups, each under its title.
 */
public class HomepageDataRAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_APP = 1;

    public interface OnItemClickAPPListener {
        void onItemClick(FirstPageInfo info);
    }

    private final Context mContext;
    private final OnItemClickAPPListener mListener;
    private final ILoader.Options mOptions = new ILoader.Options(R.drawable.hp_default_gray, R.drawable.hp_default_gray);
    private List<FirstPageInfo> mCustomApps = new ArrayList<>();
    private List<HomePageResponse.AppGroup> mAppGroups = new ArrayList<>();
    private List<HomePageResponse.AppGroup> mSpecialGroups = new ArrayList<>();
    /**
     * Values stay per message ID until replaced; nothing removes them.
     */
    private final Map<String, Object> mItemData = new HashMap<>();
    /** The rows: a group title (String) or an app (FirstPageInfo). */
    private final List<Object> mRows = new ArrayList<>();

    public HomepageDataRAdapter(Context context, OnItemClickAPPListener listener, HomepageCusPtrClassicFrameLayout ptrFrame) {
        mContext = context;
        mListener = listener;
        // A sideways move in the list is not a pull.
        ptrFrame.disableWhenHorizontalMove(true);
    }

    /**
     * Null lists become empty lists so buildRows can loop without checks; either setter rebuilds
     * every row.
     */
    public void setList(List<HomePageResponse.AppGroup> appGroups, List<HomePageResponse.AppGroup> specialGroups) {
        mAppGroups = appGroups != null ? appGroups : new ArrayList<HomePageResponse.AppGroup>();
        mSpecialGroups = specialGroups != null ? specialGroups : new ArrayList<HomePageResponse.AppGroup>();
        buildRows();
    }

    public void setMyCustomApps(List<FirstPageInfo> apps) {
        mCustomApps = apps != null ? apps : new ArrayList<FirstPageInfo>();
        buildRows();
    }

    /** The live data of the apps whose messageID it is, shown beside them. */
    public void setItemData(String messageID, Object obj) {
        mItemData.put(messageID, obj);
        notifyDataSetChanged();
    }

    /**
     * For example, 2 custom apps, a group of 3 and a special group with an empty list give 7 rows:
     * the services title, 2 apps, the group's title and its 3 apps. Empty or null groups add no
     * title.
     */
    private void buildRows() {
        mRows.clear();
        if (!mCustomApps.isEmpty()) {
            mRows.add(mContext.getString(R.string.hp_my_services));
            mRows.addAll(mCustomApps);
        }
        for (List<HomePageResponse.AppGroup> groups : new List[]{mAppGroups, mSpecialGroups}) {
            for (HomePageResponse.AppGroup group : groups) {
                if (group.getAppList() != null && !group.getAppList().isEmpty()) {
                    mRows.add(group.getGroupName());
                    mRows.addAll(group.getAppList());
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Any row that is not an app, that is a group name String, is a title.
        return mRows.get(position) instanceof FirstPageInfo ? TYPE_APP : TYPE_TITLE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_APP ? R.layout.hp_item_app : R.layout.hp_item_group_title;
        // ViewHolder is abstract, so an empty anonymous subclass is used, and the child views are
        // looked up on each bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object row = mRows.get(position);
        // Title rows need the root of hp_item_group_title to be a TextView, since it is cast
        // directly and given the group name.
        if (!(row instanceof FirstPageInfo)) {
            ((TextView) holder.itemView).setText((String) row);
            return;
        }
        final FirstPageInfo info = (FirstPageInfo) row;
        ((TextView) holder.itemView.findViewById(R.id.hp_tv_app_name)).setText(info.getAppName());
        // An app with no message ID, or whose ID has no stored value yet, shows empty data text.
        Object data = TextUtils.isEmpty(info.getMessageID()) ? null : mItemData.get(info.getMessageID());
        ((TextView) holder.itemView.findViewById(R.id.hp_tv_app_data)).setText(data != null ? String.valueOf(data) : "");
        ImageView icon = holder.itemView.findViewById(R.id.hp_iv_app_icon);
        // The icon loads from the network with the gray drawable set in mOptions; an empty icon
        // URL skips the load.
        if (!TextUtils.isEmpty(info.getAppIcon())) {
            ImageLoaderFactory.getInstance().loadNet(icon, info.getAppIcon(), mOptions);
        }
        // Each bind makes a new listener that captures this row's info; mListener must not be
        // null.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(info);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }
}
