/*
 * Base RecyclerView adapter that inflates one row layout for every view type and hands each bound
 * position, with its item, to the subclass's SetRecyclerViews.
 */
package com.rennolio.dc_oa.Adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 万能适配器
 *
 * @param <T>
 */
public abstract class CommonAdpterRecycler<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    protected Context mContext;
    protected List<T> mData;
    private int LayoutId;


    public CommonAdpterRecycler(Context mContext, List<T> mData, int LayoutId) {
        this.mContext = mContext;
        this.mData = mData;
        this.LayoutId = LayoutId;

    }


    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(LayoutId, parent, false);
        return new RecyclerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        SetRecyclerViews(holder, getItemByPostion(position), position);
    }

    /**
     * Returns null for positions past the list instead of throwing, so a subclass can report more
     * rows than mData holds, as BroadCastListAdapter does for its footer.
     */
    public T getItemByPostion(int postion) {
        return postion < mData.size() ? mData.get(postion) : null;
    }

    public abstract void SetRecyclerViews(RecyclerViewHolder holder, T mitem, int position);


    @Override
    public int getItemCount() {
        return mData.size();
    }
}
