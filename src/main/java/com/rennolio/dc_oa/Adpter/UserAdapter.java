/*
 * Binds contact rows, which are maps holding "empcode" and "sur", into a selectable sidebar list.
 * Each bind looks up the user model by its code, fills in name, department and avatar, ties the
 * checkbox to SelectHelper, and shows a letter header only where a "sur" group starts. Checkbox
 * and background clicks both go to one optional listener, along with the bound position and
 * holder.
 */
package com.rennolio.dc_oa.Adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.model.AddRessModel;
import com.rennolio.dc_oa.Activity.Contact.SelectHelper;
import com.rennolio.dc_oa.Helper.DBHelper;
import com.rennolio.dc_oa.Helper.UserInfoHelper;
import com.rennolio.dc_oa.R;
import com.thinkcool.circletextimageview.CircleTextImageView;

import java.util.List;
import java.util.Map;

public class UserAdapter extends SelectSidebarAdpter<Map<String, String>> {


    public UserAdapter(Context mContext, List<Map<String, String>> mData, int LayoutId) {
        super(mContext, mData, LayoutId);

    }

    @Override
    public String getHeader(int position) {

        return mData.get(position).get("sur");
    }

    @Override
    public void SetRecyclerViews(final RecyclerViewHolder holder, Map<String, String> Item, final int position) {
        RelativeLayout adpter_sepll_bg = holder.getViews(R.id.adpter_sepll_bg);
        CircleTextImageView imageView = holder.getViews(R.id.new_adpter_sepll_tv_header);
        TextView tv_HeaderLine = holder.getViews(R.id.adpter_sepll_tv_headerline);
        CheckBox checkBox = holder.getViews(R.id.adpter_sepll_checkbox);
        // The row is resolved through UserInfoHelper by "empcode". The lines below dereference the
        // result, so every code must resolve to a user.
        AddRessModel item = UserInfoHelper.getInstance().getUserMap(Item.get("empcode"));
        holder.setOnClickView(R.id.adpter_sepll_bg);
        // Runs on every bind, because a recycled row still carries the previous user's checkbox.
        SelectHelper.getInstance().setSelectMapByCheck(item.getEmpCode(), checkBox);
        String realname = item.getRealName();
        holder.setText(R.id.adpter_sepll_tv_name,realname );
        holder.setText(R.id.adpter_sepll_tv_dept, item.getDepartmentName());
        // For code "E01" the URL is the DB URL header plus "/AttachFile/EmpPhoto/E01.png"; the
        // default avatar shows until the image loads.
        String userHead = "/AttachFile/EmpPhoto/" + item.getEmpCode() + ".png";
        String url = DBHelper.getInstance().getUrlHeader() + userHead;
        Glide.with(mContext).load(url).dontAnimate().placeholder(R.drawable.ease_default_avatar).into(imageView);

        // 先判断前一个的Sur 是否有值  再进行判断和前一个是否一样  再赋值
        String header = item.getSur();
        // The model's header is compared with the previous map's "sur". For groups "A","A","B",
        // rows 0 and 2 show "A" and "B" and row 1 hides its header; a null header past row 0 is
        // hidden too.
        if (position == 0 || (header != null && !header.equals( mData.get(position - 1).get("sur")))) {
            if (TextUtils.isEmpty(header)) {
                tv_HeaderLine.setVisibility(View.GONE);
            } else {
                tv_HeaderLine.setVisibility(View.VISIBLE);
                tv_HeaderLine.setText(header);
            }
        } else {
            tv_HeaderLine.setVisibility(View.GONE);
        }
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.setChecked(!checkBox.isChecked());
                // The listener is read at click time, so it may be set after rows are bound;
                // position is the value captured when this row was bound.
                if (mOnItemClick != null) {
                    mOnItemClick.onClick(v, position, holder);
                }
            }
        });
        adpter_sepll_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClick != null) {
                    mOnItemClick.onClick(v, position, holder);
                }

            }
        });
    }

    /**
     * One listener serves all rows; while it is null, row clicks reach no one.
     */
    RecyclerViewHolder.OnItemClick mOnItemClick;

    public void setOnItemClick(RecyclerViewHolder.OnItemClick onItemClick) {
        mOnItemClick = onItemClick;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }
}
