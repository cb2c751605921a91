/*
 * A RecyclerView adapter that lays out RecommendOutput items, each with a row layout chosen by the
 * item's show type. update swaps in a new list and redraws everything. getItemViewType turns each
 * item into its show type, with a null item mapped to 0. onCreateViewHolder maps that type to a
 * holder class and layout. onBindViewHolder then passes the item and its position to the holder's
 * bindHolder.
 */
package com.syvero.interact.interactive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvero.interact.interactive.R;
import com.syvero.interact.interactive.bean.RecommendOutput;
import com.syvero.interact.interactive.holder.RecommendBannerHolder;
import com.syvero.interact.interactive.holder.RecommendBaseHolder;
import com.syvero.interact.interactive.holder.RecommendBeautifulHolder;
import com.syvero.interact.interactive.holder.RecommendNewsLessPicHolder;
import com.syvero.interact.interactive.holder.RecommendNewsMorePicHolder;
import com.syvero.interact.interactive.holder.RecommendOneTwoHolder;

import java.util.ArrayList;
import java.util.List;

public class RecommendPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Never null: the constructor and update both replace null with an empty list. The list passed
     * to update is kept as the same reference, not copied.
     */
    protected List<RecommendOutput> mList;
    protected Context mContext;
    public RecommendPageAdapter(Context context){
        mContext = context;
        mList = new ArrayList<RecommendOutput>();
    }

    public void update(List<RecommendOutput> list){
        // Without this fallback, getItemCount and getItemViewType would dereference null after
        // update(null).
        mList = list == null ? new ArrayList<RecommendOutput>() : list;
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecommendBaseHolder viewHolder = null;
        // Types 21 and 22 share one layout and holder class and differ only in the boolean passed
        // to it. Any type not listed, including 0 for a null item, falls to default.
        switch (viewType) {
            case 10:
                viewHolder = new RecommendNewsLessPicHolder(getHolderView(R.layout.topline_showtype_news_lesspic, viewGroup), mContext);
                break;
            case 11:
                viewHolder = new RecommendNewsMorePicHolder(getHolderView(R.layout.topline_showtype_news_morepic, viewGroup), mContext);
                break;
            case 20:
                viewHolder = new RecommendBannerHolder(getHolderView(R.layout.recommend_showtype_banner, viewGroup),mContext);
                break;
            case 21:
                viewHolder = new RecommendBeautifulHolder(getHolderView(R.layout.recommend_showtype_beautiful, viewGroup),mContext,false);
                break;
            case 22:
                viewHolder = new RecommendBeautifulHolder(getHolderView(R.layout.recommend_showtype_beautiful, viewGroup),mContext,true);
                break;
            case 23:
                viewHolder = new RecommendOneTwoHolder(getHolderView(R.layout.recommend_showtype_onetwo, viewGroup),mContext);
                break;
            default: // a null item or an unknown show type gets an empty row
                // A bare View with no inflated layout, so the row occupies no visible content.
                viewHolder = new RecommendBaseHolder(new View(mContext), mContext);
                break;
        }

        return viewHolder;
    }

    protected View getHolderView(int resource, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still applies the layout params from the XML root.
        return LayoutInflater.from(mContext).inflate(resource, parent, false);
    }
    @Override
    public int getItemViewType(int position) {
        // For example, an item whose getShowType() is 23 gets RecommendOneTwoHolder, while a null
        // item yields 0 and an empty row.
        return mList.get(position) == null ? 0 : mList.get(position).getShowType();
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Every holder created above is a RecommendBaseHolder. bindHolder can receive a null item
        // when the row was built for type 0.
        if(viewHolder != null && viewHolder instanceof RecommendBaseHolder){
            ((RecommendBaseHolder) viewHolder).bindHolder(mList.get(position),position);
        }

    }
    @Override
    public int getItemCount() {
        return mList.size();
    }

}
