/*
 * RecyclerView adapter that shows each selected employee code as that user's avatar and reports
 * clicks on the row to the listener set through setOnItemClick.
 */
package com.rennolio.dc_oa.Adpter;

import android.content.Context;
import android.widget.RelativeLayout;

import com.rennolio.dc_oa.Helper.UserInfoHelper;
import com.rennolio.dc_oa.Helper.UserProfileHelper;
import com.rennolio.dc_oa.R;

import java.util.List;

public class SelectResultAdpter extends CommonAdpterRecycler<String> {
    RecyclerViewHolder.OnItemClick onItemClick;

    /**
     * Takes the list before the context, the reverse of the base constructor's order.
     */
    public SelectResultAdpter(List<String> mdata, Context mContext) {
        super(mContext, mdata, R.layout.adpter_selectactivity_record);
    }

    public void setOnItemClick(RecyclerViewHolder.OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public void SetRecyclerViews(RecyclerViewHolder holder, String item, int position) {
        RelativeLayout textView = holder.getViews(R.id.adpter_select_tv_name);
        // The code is resolved to the user's address data through UserInfoHelper before the avatar
        // is drawn.
        UserProfileHelper.getInstance().setUserAvatarBr(mContext, UserInfoHelper.getInstance().getUserMap(item), textView, 0);
        holder.setOnClickView(R.id.adpter_select_rl_partent);
        holder.setOnItemClick(onItemClick);
    }
}
