/*
 * Shows broadcast messages in a RecyclerView with one extra footer row after them. The full list
 * given to the constructor is kept as DataSourse, while the inherited mData is replaced by a new
 * list that RanageData fills with the entries passing the current BroadCastType filter;
 * setBroadCastType refilters and refreshes. Each message row shows sender, text, avatar, date and
 * either confirmation counts or a confirm button. Footer and message rows report clicks through
 * the listener from setOnItemClick, and the confirm button reports through onConfirmClick.
 */
package com.rennolio.dc_oa.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.model.BroadCastModel;
import com.rennolio.dc_oa.Activity.Broadcast.BroadCastListActivity;
import com.rennolio.dc_oa.Helper.DBHelper;
import com.rennolio.dc_oa.Helper.DateHelper;
import com.rennolio.dc_oa.Helper.UserProfileHelper;
import com.rennolio.dc_oa.R;
import com.rey.material.widget.Button;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class BroadCastListAdapter extends CommonAdpterRecycler<BroadCastModel> {
    /**
     * Unfiltered source list; RanageData rebuilds mData from it, so entries added here show only
     * after the next refilter.
     */
    private List<BroadCastModel> DataSourse;
    RecyclerViewHolder.OnItemClick mOnItemClick;
    BroadCastListActivity.BroadCastType mBroadCastType;
    onConfirmClick mOnConfirmClick;

    public BroadCastListAdapter(Context mContext, List<BroadCastModel> mDataSourse) {
        super(mContext, mDataSourse, R.layout.adapter_broadcast);
        DataSourse = mDataSourse;
        // mData must be a separate list: the base class received mDataSourse as mData, and
        // clearing it in RanageData would otherwise empty the source as well.
        mData = new ArrayList<>();
        mBroadCastType = BroadCastListActivity.BroadCastType.ALL;
        RanageData();
    }

    public List<BroadCastModel> getDataSourse() {
        return DataSourse;
    }

    /**
     * A null type keeps the current filter, but the list is still rebuilt and the view notified.
     */
    public void setBroadCastType(BroadCastListActivity.BroadCastType mBroadCastType) {
        if (mBroadCastType != null)
            this.mBroadCastType = mBroadCastType;
        RanageData();
        notifyDataSetChanged();
    }

    /**
     * Rebuilds mData from DataSourse for the current filter: ALL copies everything, and no loop
     * condition matches ALL. SEND keeps messages whose sender code equals the logged-in employee
     * code, RECEIVE keeps the rest, and UN_CONFIRM keeps received messages not yet confirmed.
     * Example: with two own and three received messages, one of them confirmed, SEND gives 2,
     * RECEIVE 3 and UN_CONFIRM 2.
     */
    private void RanageData() {
        mData.clear();
        if (mBroadCastType == BroadCastListActivity.BroadCastType.ALL)
            mData.addAll(DataSourse);
        String userEmpCode = DBHelper.getInstance().getLoginEmpCode();
        for (BroadCastModel mBroadModel : DataSourse) {
            if (mBroadCastType == BroadCastListActivity.BroadCastType.SEND && mBroadModel.getFromCode().equals(userEmpCode))
                mData.add(mBroadModel);
            if (mBroadCastType == BroadCastListActivity.BroadCastType.RECEIVE && !mBroadModel.getFromCode().equals(userEmpCode))
                mData.add(mBroadModel);
            if (mBroadCastType == BroadCastListActivity.BroadCastType.UN_CONFIRM && !mBroadModel.getFromCode().equals(userEmpCode) && !mBroadModel.isConfirm())
                mData.add(mBroadModel);
        }
    }

    /**
     * Id of the last message of the unfiltered source, so the same id comes back whatever filter
     * is showing; an empty source makes get(-1) throw IndexOutOfBoundsException.
     */
    public String getLastId() {
        return String.valueOf(DataSourse.get(DataSourse.size() - 1).getId());
    }

    /**
     * Type 0 marks the footer, the last position; every message row is type 1. With 3 messages the
     * count is 4 and position 3 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        return position == getItemCount() - 1 ? 0 : 1;
    }

    /**
     * The footer inflates its own more-layout; message rows use the base layout.
     */
    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == 0 ?
                new RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_broadcast_more, parent, false))
                :
                super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Adds one for the footer, but an empty filtered list shows nothing at all rather than a lone
     * footer.
     */
    @Override
    public int getItemCount() {
        return super.getItemCount() == 0 ? 0 : super.getItemCount() + 1;
    }


    @Override
    public void SetRecyclerViews(RecyclerViewHolder holder, BroadCastModel mitem, final int position) {
        // For the footer the item passed in is null, since its position equals mData.size() and
        // getItemByPostion returns null there, so only the click target is wired.
        if (getItemViewType(position) == 0) {
            holder.setOnClickView(R.id.id_rl_more);
            holder.setOnItemClick(mOnItemClick);

        } else {


            RelativeLayout mRelativeLayout = holder.getViews(R.id.rl_header);
            TextView send_Person = holder.getViews(R.id.tv_send_person);
            TextView content = holder.getViews(R.id.tv_content);
            TextView inConfirm = holder.getViews(R.id.tv_in_confirm);
            TextView unConfirm = holder.getViews(R.id.tv_un_confirm);
            TextView datetime = holder.getViews(R.id.tv_date);
            Button bt_confirm = holder.getViews(R.id.bt_confirm);
            RelativeLayout rl_confirm_info = holder.getViews(R.id.rl_confirm_info);
            RelativeLayout rl_confirm_bt = holder.getViews(R.id.rl_confirm_bt);

            send_Person.setText(mitem.getFromName());
            content.setText(mitem.getMediaTxt());
            UserProfileHelper.getInstance().setUserAvatarBr(mContext, mitem.getFromCode(), mRelativeLayout, 0);

            // Whether this user sent the message decides between counts and a plain confirmed
            // label below.
            boolean isFromUser = mitem.getFromCode().equals(DBHelper.getInstance().getLoginEmpCode());


            if (!mitem.isConfirm()) {

                inConfirm.setVisibility(View.GONE);
                unConfirm.setVisibility(View.GONE);
            } else {
                // The sender sees counts: the all-confirmed text when nobody is left, else
                // separate confirmed and unconfirmed labels, each hidden when its count is 0.
                // Example: 3 confirmed and 2 unconfirmed show both labels; 4 and 0 show only the
                // all-confirmed text.
                if (isFromUser) {
                    if (mitem.getUnConfirm() == 0)
                        inConfirm.setText(String.format(mContext.getString(R.string.broadcast_adapter_allconfirm), mitem.getConfirm()));
                    else {
                        inConfirm.setText(mitem.getConfirm() == 0 ? "" : String.format(mContext.getString(R.string.broadcast_adapter_inconfirm), mitem.getConfirm()));
                        unConfirm.setText(mitem.getUnConfirm() == 0 ? "" : String.format(mContext.getString(R.string.broadcast_adapter_unconfirm), mitem.getUnConfirm()));
                    }

                    inConfirm.setVisibility(mitem.getConfirm() == 0 ? View.GONE : View.VISIBLE);
                    unConfirm.setVisibility(mitem.getUnConfirm() == 0 ? View.GONE : View.VISIBLE);
                } else {
                    if (mitem.isConfirm())
                        inConfirm.setText(mContext.getString(R.string.broadcast_adapter_inconfirm_show_noindex));
                    inConfirm.setVisibility(View.VISIBLE);
                    unConfirm.setVisibility(View.GONE);
                }
            }

            // Confirmation info and the confirm button never show together: the button shows only
            // while isConfirm() is false.
            rl_confirm_info.setVisibility(
                    mitem.isConfirm() ? View.VISIBLE : View.GONE
            );
            rl_confirm_bt.setVisibility(
                    mitem.isConfirm() ? View.GONE : View.VISIBLE
            );

            // The listener captures the position from this bind and passes the id as text; a click
            // does nothing until setOnConfirmClick has been called.
            bt_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnConfirmClick != null)
                        mOnConfirmClick.onConfirm(String.valueOf(mitem.getId()), position);
                }
            });

            // On ParseException the stack trace is printed and the date view keeps its previous
            // text.
            try {
                datetime.setText(DateHelper.Date(mitem.getCreateDate()));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            holder.setOnClickView(R.id.id_adapter_broadcast);
            holder.setOnItemClick(mOnItemClick);
        }


    }

    public void setOnItemClick(RecyclerViewHolder.OnItemClick mOnItemClick) {
        this.mOnItemClick = mOnItemClick;
    }

    public void setOnConfirmClick(onConfirmClick mOnConfirmClick) {
        this.mOnConfirmClick = mOnConfirmClick;
    }

    public interface onConfirmClick {
        void onConfirm(String id, int position);
    }
}
