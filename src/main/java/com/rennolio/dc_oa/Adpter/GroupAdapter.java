/*
 * ListView adapter that shows each group's name and group avatar in the tag-group row layout.
 */
package com.rennolio.dc_oa.Adpter;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.model.GroupModel;
import com.rennolio.dc_oa.Helper.UserProfileHelper;
import com.rennolio.dc_oa.R;

import java.util.List;

public class GroupAdapter extends CommonAdpter<GroupModel> {


    public GroupAdapter(Context mContext, List<GroupModel> mData) {
        super(mContext, mData, R.layout.adapter_tag_group);
    }

    @Override
    public void SetView(ViewHolder holder, GroupModel mitem, int position) {
        RelativeLayout rl_head = holder.getViews(R.id.rl_header);
        TextView group_name = holder.getViews(R.id.group_name);
        group_name.setText(mitem.getGroupName());

        // The avatar is drawn with BMapManager.getContext() from the Baidu map SDK rather than the
        // adapter's mContext.
        UserProfileHelper.getInstance().setUserAcatarBtGroup(BMapManager.getContext(), mitem.getGroupId(), rl_head);


    }
}
