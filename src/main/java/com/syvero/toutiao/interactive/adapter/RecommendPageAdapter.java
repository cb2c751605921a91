/*
 * Feeds a RecyclerView with recommend items and picks a card layout for each item from its show
 * type. getItemViewType reads the show type, onCreateViewHolder maps that number to a holder class
 * and layout, and onBindViewHolder hands the item and its position to the holder's bindHolder. Any
 * unlisted show type, and any null item, falls back to a holder around an empty View.
 */
package com.syvero.toutiao.interactive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvero.toutiao.interactive.R;
import com.syvero.interact.interactive.bean.RecommendOutput;
import com.syvero.toutiao.interactive.holder.RecommendBannerHolder;
import com.syvero.toutiao.interactive.holder.RecommendBaseHolder;
import com.syvero.toutiao.interactive.holder.RecommendBeautifulHolder;
import com.syvero.toutiao.interactive.holder.RecommendNewsLessPicHolder;
import com.syvero.toutiao.interactive.holder.RecommendNewsMorePicHolder;
import com.syvero.toutiao.interactive.holder.RecommendOneTwoHolder;

import java.util.ArrayList;
import java.util.List;

public class RecommendPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    protected List<RecommendOutput> mList;
    protected Context mContext;

    public RecommendPageAdapter(Context context) {
        this.mContext = context;
        mList = new ArrayList<>();
    }


    public void update(List<RecommendOutput> list) {
        // A null list becomes an empty list, so getItemCount and getItemViewType never see null. A
        // non-null list is kept by reference, so later changes to it show only after another
        // notify call.
        mList = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 10:
                holder = new RecommendNewsLessPicHolder(getHolderView(R.layout.tt_topline_showtype_news_lesspic, parent), mContext);
                break;
            case 11:
                holder = new RecommendNewsMorePicHolder(getHolderView(R.layout.tt_topline_showtype_news_morepic, parent), mContext);
                break;
            case 20:
                holder =new RecommendBannerHolder(getHolderView(R.layout.tt_recommend_showtype_banner, parent),mContext);
                break;
            case 21:
                holder =new RecommendBeautifulHolder(getHolderView(R.layout.tt_recommend_showtype_beautiful, parent),mContext,false);
                break;
            case 22:
                // Types 21 and 22 share one layout and holder class and differ only in the boolean
                // passed to the holder.
                holder =new RecommendBeautifulHolder(getHolderView(R.layout.tt_recommend_showtype_beautiful, parent),mContext,true);
                break;
            case 23:
                holder =new RecommendOneTwoHolder(getHolderView(R.layout.tt_recommend_showtype_onetwo, parent),mContext);
                break;
            default:
                // Type 0 from a null item and any unknown type end up here; the bare View has no
                // content.
                holder = new RecommendBaseHolder(new View(mContext), mContext);
                break;
        }
        return holder;
    }

    protected View getHolderView(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(layoutId, parent, false);
    }
    @Override
    public int getItemViewType(int position) {
        // A null entry maps to 0, which onCreateViewHolder sends to the default case.
        return mList.get(position) == null ? 0 : mList.get(position).getShowType();
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders that are not RecommendBaseHolder instances are left unbound; the item passed can
        // be null for the default holder.
        if (null != holder && holder instanceof RecommendBaseHolder) {
            ((RecommendBaseHolder)holder).bindHolder(mList.get(position),position);
        }
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }
}
