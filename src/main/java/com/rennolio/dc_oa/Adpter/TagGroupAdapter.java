/*
 * ListView adapter that shows each group's name and group avatar in the tag-group layout. It binds
 * rows the same way as GroupAdapter but draws the avatar with the adapter's own context.
 */
package com.rennolio.dc_oa.Adpter;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.model.GroupModel;
import com.rennolio.dc_oa.Helper.UserProfileHelper;
import com.rennolio.dc_oa.R;

import java.util.List;

public class TagGroupAdapter extends CommonAdpter<GroupModel> {
    public TagGroupAdapter(Context mContext, List<GroupModel> mData) {
        super(mContext, mData, R.layout.adapter_tag_group);
    }

    @Override
    public void SetView(ViewHolder holder, GroupModel mitem, int position) {
        RelativeLayout rl_head = holder.getViews(R.id.rl_header);
        TextView group_name = holder.getViews(R.id.group_name);
        UserProfileHelper.getInstance().setUserAcatarBtGroup(mContext, mitem.getGroupId(), rl_head);
        group_name.setText(mitem.getGroupName());

    }
}
