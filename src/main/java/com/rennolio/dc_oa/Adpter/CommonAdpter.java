/*
 * Base ListView adapter that holds a context, a data list and a row layout, and shows at most
 * DisplayNumber items of the list. getView gets a holder for LayoutId through ViewHolder.get and
 * hands it, with the item, to the subclass's SetView. ChangeList swaps the list but does not
 * refresh. notifyDataSetChanged refreshes and then calls the optional onAdpterFinish callback.
 */
package com.rennolio.dc_oa.Adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 万能适配器
 *
 * @param <T>
 */
public abstract class CommonAdpter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mData;
    protected int LayoutId;
    private int DisplayNumber;
    private onAdpterFinish onAdpterFinish;

    public CommonAdpter(Context mContext, List<T> mData, int LayoutId) {
        this.mContext = mContext;
        this.mData = mData;
        this.LayoutId = LayoutId;
        // The cap is fixed at the list's size now, so items added to the same list later stay
        // hidden until ChangeList resets it.
        this.DisplayNumber = mData.size();
    }

    public CommonAdpter(Context mContext, List<T> mData, int LayoutId, int DisplayNumber) {
        this.mContext = mContext;
        this.mData = mData;
        this.LayoutId = LayoutId;
        this.DisplayNumber = DisplayNumber;
    }

    public Context getmContext() {
        return mContext;
    }

    public void ChangeList(List<T> mData) {
        this.mData = mData;
        DisplayNumber = this.mData.size();
    }

    public void ChangeList(List<T> mData, int DisplayNumber) {
        this.mData = mData;
        this.DisplayNumber = DisplayNumber;
    }

    @Override
    public int getCount() {
        // Count is the smaller of the cap and the list size: a cap of 5 with 8 items shows 5, and
        // with 3 items shows 3.
        return DisplayNumber <= mData.size() ? DisplayNumber : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = ViewHolder.get(convertView, parent, position, LayoutId, mContext);
        SetView(mViewHolder, getItem(position), position);
        return mViewHolder.getmConvertView();
    }


    public abstract void SetView(ViewHolder holder, T mitem, int position);

    public interface onAdpterFinish {
        void onFinish();
    }

    public void setOnAdpterFinish(CommonAdpter.onAdpterFinish mOnAdpterFinish) {
        this.onAdpterFinish = mOnAdpterFinish;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (onAdpterFinish != null)
            onAdpterFinish.onFinish();
    }
}
