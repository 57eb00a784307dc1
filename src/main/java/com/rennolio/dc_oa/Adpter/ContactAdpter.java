/*
 * Contact-list ListView adapter with three row kinds chosen by each ContactBean's getType(): 1 is
 * a group entry with title and image, 2 is the fixed 常用联系人 header, and 3 is a user with name,
 * department, avatar and checkbox. getView inflates the layout for the kind and fills a
 * ContactViewHolder, then mSetView binds the data and wires clicks. Group rows, user rows and user
 * checkboxes all report to the mOnItemClick callback with the position and holder, and user
 * checkboxes take their state from SelectHelper's shared selection.
 */
package com.rennolio.dc_oa.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.model.AddRessModel;
import com.rennolio.dc_oa.Activity.Contact.SelectHelper;
import com.rennolio.dc_oa.Helper.UserInfoHelper;
import com.rennolio.dc_oa.Helper.UserProfileHelper;
import com.rennolio.dc_oa.R;
import com.rennolio.dc_oa.beans.ContactBean;

import java.util.List;

public class ContactAdpter extends CommonAdpter<ContactBean> {

    /**
     * Receives clicks from group rows, user rows and checkboxes; while null, clicks are ignored.
     */
    mOnItemClick onItemClick;

    public void setOnItemClick(mOnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }


    public ContactAdpter(Context mContext, List<ContactBean> mData) {
        // The empty-row layout given here is used only by the inherited getView, which this class
        // overrides.
        super(mContext, mData, R.layout.adpter_contact_empty_row);
    }

    /**
     * Left empty because getView is overridden and binding happens in mSetView.
     */
    @Override
    public void SetView(ViewHolder holder, ContactBean mitem, int position) {

    }

    /**
     * Returns the bean's own type; the values getView handles are 1, 2 and 3.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }
    @Override
    public View getView(final int position,  View convertView, final ViewGroup parent) {

          // Every call inflates a new row and ignores the recycled convertView, so a row never
          // carries views from another kind; for any other type the passed convertView is returned
          // unchanged.
          if (getItemViewType(position) == 1) {
                ContactViewHolder holder = new ContactViewHolder();

                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adpter_contact_group_row, parent, false);


                holder.group_title = (TextView) convertView.findViewById(R.id.adpter_contact_tv_title);
                holder.group_image = (ImageView) convertView.findViewById(R.id.adpter_contact_iv);
                holder.group_bg= (RelativeLayout) convertView.findViewById(R.id.adpter_contact_lr_bg);
                mSetView(holder,getItem(position),position);
            } else if (getItemViewType(position) == 2) {
               ContactViewHolder holder = new ContactViewHolder();

               convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adpter_user_header, parent, false);
               holder.user_text= (TextView) convertView.findViewById(R.id.adpter_user_headerline);
                convertView.setTag(holder);
                // The header row has no data, so null is passed as the item.
                mSetView(holder,null,position);
            } else if (getItemViewType(position) == 3) {
                ContactViewHolder holder = new ContactViewHolder();

                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adpter_contact_user_row, parent, false);

                holder.user_name = (TextView) convertView.findViewById(R.id.adpter_user_tv_name);
                holder.user_dept = (TextView) convertView.findViewById(R.id.adpter_user_tv_dept);
                holder.user_bg= (LinearLayout) convertView.findViewById(R.id.adapter_contact_user_row);
                holder.user_avata= (RelativeLayout) convertView.findViewById(R.id.adpter_user_tv_header);

                holder.user_check= (CheckBox) convertView.findViewById(R.id.adpter_user_checkbox);
                convertView.setTag(holder);
                mSetView(holder,getItem(position),position);
            }
        return convertView;
    }
    /**
     * Binds a holder filled by getView; only the fields for the row's type are set, the others are
     * null.
     */
    public void mSetView(final ContactViewHolder holder, ContactBean mitem, final int position) {
        if (getItemViewType(position) == 1) {
            holder.group_title.setText(mitem.getTitle());
            holder.group_image.setImageResource(mitem.getImage());
            holder.group_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClick!=null)
                        onItemClick.onClick(v,position,holder);
                }
            });
        }else  if (getItemViewType(position) == 2) {
            holder.user_text.setText("常用联系人");
        }else if (getItemViewType(position) == 3) {
            // Display data comes from UserInfoHelper by employee code, not from the bean, which
            // supplies only the code.
            AddRessModel addRessModel= UserInfoHelper.getInstance().getUserMap(mitem.getEmpCode());
            String realName = addRessModel.getRealName();

            holder.user_name.setText(realName);
            holder.user_dept.setText(addRessModel.getDepartmentName());
            UserProfileHelper.getInstance().setUserAvatarBr(mContext, addRessModel, holder.user_avata,0);
            // Checkbox clicks report the checkbox as the view, so the listener can tell them apart
            // from whole-row clicks.
            holder.user_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.user_check.setChecked(!holder.user_check.isChecked());
                    if(onItemClick!=null)
                        onItemClick.onClick(v,position,holder);
                }
            });
            // The checkbox starts from the shared selection state, so selection survives
            // rebinding; after setOnClickListener, so a box it locks stays unclickable.
            SelectHelper.getInstance().setSelectMapByCheck(addRessModel.getEmpCode(),holder.user_check);
            // Whole-row click for user rows, reporting the row layout as the view.
            holder.user_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClick!=null)
                        onItemClick.onClick(v,position,holder);

                }
            });
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }


    /**
     * Callback for row and checkbox clicks; the holder is passed so the listener can reach the
     * row's checkbox and text views.
     */
    public interface mOnItemClick {
        public void onClick(View view, int position, ContactViewHolder holder);

    }
}
