package com.rennolio.dc_oa.Adpter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * A row of a RecyclerView: its views found once by id, and the child whose click reports the row.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    /**
     * Views by id, each found once per row. An id not found caches null and is searched again next
     * time.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    private OnItemClick mOnItemClick;

    public interface OnItemClick {
        void onClick(View v, int position, RecyclerViewHolder holder);
    }

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails where the result is used.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getViews(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        return (T) view;
    }

    public void setText(int id, String text) {
        TextView textView = getViews(id);
        textView.setText(text);
    }

    /**
     * A click on the view id calls the OnItemClick set at that time.
     */
    public void setOnClickView(int id) {
        getViews(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set the click is ignored; the listener is read at click time,
                // not when this is called.
                if (mOnItemClick != null) {
                    mOnItemClick.onClick(v, getAdapterPosition(), RecyclerViewHolder.this);
                }
            }
        });
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        mOnItemClick = onItemClick;
    }
}
