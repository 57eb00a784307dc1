/*
 * Shows an account-security screen as a vertical list: a blank placeholder row, then one row for
 * resetting the password and one for resetting the phone number. InitView runs once the views are
 * injected. It sets the toolbar title and then builds the models, adapter, layout manager,
 * dividers and click handler. Tapping a non-placeholder row sends that row's model to
 * ResetActivity_ under the "resetinfo" key, and ResetActivity_ uses the model's title to choose
 * its mode. The adapter hides the content of the placeholder row and fills in the icon and title
 * for the other rows.
 */
package com.rennolio.dc_oa.Activity.Set;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.model.AdpterItem.AdpterHeadTitleModel;
import com.rennolio.dc_oa.Activity.BaseAvtivity;
import com.rennolio.dc_oa.Adpter.CommonAdpterRecycler;
import com.rennolio.dc_oa.Adpter.RecyclerViewHolder;
import com.rennolio.dc_oa.R;
import com.rennolio.dc_oa.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_account_saft)
public class AccountSaftActivity extends BaseAvtivity {

    @ViewById(R.id.asaft_activity_rclv)
    RecyclerView recyclerView;

    @AfterViews
    @Override
    public void InitView() {
        InitToolbar();
        InitRecyler();
    }

    private void InitToolbar() {
        super.initToolbar();
        setToolbarTitle(getString(R.string.title_activity_accountsaft));
    }

    private void InitRecyler() {

        // The placeholder has no image and no title; the adapter hides its content block when
        // IsEmpty() is true.
        final List<AdpterHeadTitleModel> mData = new ArrayList<>();
        mData.add(new AdpterHeadTitleModel(0, null, true));
        mData.add(new AdpterHeadTitleModel(
                R.drawable.minesafe_changepass,
                getString(R.string.adpter_item_accountsaft_reset_passord), false));
        mData.add(new AdpterHeadTitleModel(
                R.drawable.minesafe_changephone,
                getString(R.string.adpter_item_accountsaft_reset_phone), false));

        // mData is final because the click handler reads it by position, so list indexes and
        // adapter positions must stay the same.
        MyAdpter myadpter = new MyAdpter(this, mData,
                R.layout.adpter_accountsaft);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        //addItemDecoration
        DividerItemDecoration decoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, 16, new int[]{0, 1});
        // Every row, including the blank placeholder at position 0, forwards clicks here; the
        // placeholder has nothing to reset.
        myadpter.setOnItemClick(new RecyclerViewHolder.OnItemClick() {
            @Override
            public void onClick(View v, int position, RecyclerViewHolder holder) {
                if (position == 0)
                    return;
                Intent intent = new Intent(AccountSaftActivity.this,ResetActivity_.class);
                Bundle bundle = new Bundle();
                // The whole model is passed; ResetActivity reads it back with its RESESTINFO key,
                // which has the same value, and uses its title to pick password or phone mode.
                bundle.putSerializable("resetinfo", mData.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        recyclerView.addItemDecoration(decoration);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(myadpter);
    }

    /**
     * Binds each AdpterHeadTitleModel into an R.layout.adpter_accountsaft row through
     * SetRecyclerViews.
     */
    private class MyAdpter extends CommonAdpterRecycler<AdpterHeadTitleModel> {

        /**
         * Set from InitRecyler before the adapter is attached; it is handed to the holder on every
         * bind, so a listener set later reaches only rows bound after that.
         */
        RecyclerViewHolder.OnItemClick onItemClick;

        public MyAdpter(Context mContext, List<AdpterHeadTitleModel> mData, int layoutId) {
            super(mContext, mData, layoutId);
        }

        @Override
        public void SetRecyclerViews(RecyclerViewHolder holder, AdpterHeadTitleModel item, int position) {
            RelativeLayout rl_show = holder.getViews(R.id.adpterasaft_rl_show);
            ImageView iv_head = holder.getViews(R.id.adpterasaft_iv_head);
            TextView tv_title = holder.getViews(R.id.adpterasaft_tv_title);

            // The else branch makes the block visible again because holders are reused and a
            // reused holder may have been hidden for the placeholder.
            if (item.IsEmpty()) {
                rl_show.setVisibility(View.GONE);
            } else {
                rl_show.setVisibility(View.VISIBLE);
                iv_head.setImageResource(item.getImage());
                tv_title.setText(item.getTitle());
            }

            // The ripple layout is the click target, and the listener is reattached on every bind.
            holder.setOnClickView(R.id.adpterasaft_layoutripple);
            holder.setOnItemClick(onItemClick);
        }

        public void setOnItemClick(RecyclerViewHolder.OnItemClick onItemClick) {
            this.onItemClick = onItemClick;
        }
    }
}
