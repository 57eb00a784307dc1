/*
 * Shows search results for the text typed into the activity's search field and lets the user tick
 * employees from them. The constructor registers mTextWatcher with SelectHelper, and
 * ContactMainActivity attaches that watcher to its field. The first text change builds the list;
 * each later non-empty text queries the address DAO, passes the rows through the helper's range
 * filter and refreshes the adapter. Every refresh also switches between the list and an error
 * text. Taps, scrolls and background touches are reported to the helper's OnSearchFinish listener.
 */
package com.rennolio.dc_oa.Activity.Contact;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.model.AddRessModel;
import com.rennolio.dc_oa.Adpter.CommonAdpter;
import com.rennolio.dc_oa.Adpter.ViewHolder;
import com.rennolio.dc_oa.Helper.DBHelper;
import com.rennolio.dc_oa.Helper.UserInfoHelper;
import com.rennolio.dc_oa.Helper.UserProfileHelper;
import com.rennolio.dc_oa.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_search)
public class FragmentSearch extends Fragment {

    @ViewById(R.id.search_rylv)
    ListView mListView;
    @ViewById(R.id.fragment_search_bg)
    FrameLayout mFrameLayout;
    @ViewById(R.id.search_tv_error)
    TextView tv_search_error;

    SearchRecyAdpter mContactAdpter;
    /**
     * Result rows, each a map holding at least "empcode". The adapter uses this same list.
     */
    List<Map<String, String>> mData = new ArrayList<>();

    public FragmentSearch() {
        // Registered at construction, before any views are injected. That is why the list is built
        // lazily from the watcher.
        SelectHelper.getInstance().setTextWatcher(this.mTextWatcher);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void InitRecy() {
        mFrameLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touching the background ends the search: onFinish outside select mode, onSelect
                // inside it. Returning false leaves the touch unconsumed.
                if (SelectHelper.getInstance().getOnSearchFinish() != null) {
                    if (!SelectHelper.getInstance().IsSelect()) {
                        SelectHelper.getInstance().getOnSearchFinish().onFinish();
                    } else {
                        SelectHelper.getInstance().getOnSearchFinish().onSelect();
                    }
                }
                return false;
            }
        });

        mContactAdpter = new SearchRecyAdpter(getActivity(), mData);
        TextView textView = new TextView(getContext());
        // A blank header 45dp tall, matching the one on the activity's contact list.
        textView.setHeight((int) getContext().getResources().getDimension(R.dimen.R45dp));
        mListView.addHeaderView(textView);
        mListView.setAdapter(mContactAdpter);
        mContactAdpter.setOnItemClick(new ViewHolder.OnItemClick() {
            @Override
            public void onClick(View v, int position, ViewHolder holder) {
                CheckBox checkBox = holder.getViews(R.id.adpter_sepll_checkbox);
                // The box is flipped only while clickable, but its state is sent to the helper
                // either way. An unclickable box therefore reports its unchanged state.
                if (checkBox.isClickable()) {
                    checkBox.setChecked(!checkBox.isChecked());
                }
                SelectHelper.getInstance().setSelectMap(mData.get(position).get("empcode"), null, checkBox.isChecked());
                if (SelectHelper.getInstance().getOnSearchFinish() != null) {
                    if (!SelectHelper.getInstance().IsSelect()) {
                        SelectHelper.getInstance().getOnSearchFinish().onFinish();
                    } else {
                        SelectHelper.getInstance().getOnSearchFinish().onSelect();
                    }
                }

            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Only user-driven scrolling (touch drag or fling) is reported, not the return to
                // idle.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    if (SelectHelper.getInstance().getOnSearchFinish() != null) {
                        SelectHelper.getInstance().getOnSearchFinish().onScroll();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }


    @Override
    public void onPause() {
        super.onPause();
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            // The watcher fires before injected views are used, so the list is built on the first
            // edit.
            if (mContactAdpter == null) {
                InitRecy();
            }
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Empty text leaves the previous results in place while the activity shows its own
            // list. The DAO query runs on the thread that delivers text changes.
            if (mContactAdpter != null && !TextUtils.isEmpty(editable)) {
                mData.clear();

                List<Map<String, String>> result = DBHelper.getInstance().getAddRessDao().Search(editable.toString());
                mData.addAll(SelectHelper.getInstance().RangeFilterByListMap(result));
                mContactAdpter.ChangeList(mData);
                mContactAdpter.notifyDataSetChanged();

                if (mContactAdpter.getCount() > 0) {
                    // Each new query jumps back to the top of the list.
                    mListView.setSelection(0);
                }
            }
        }
    };

    public void ShowSearchError() {
        // No results shows the error text in place of the list.
        if (mData.size()==0){
            tv_search_error.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }else {
            tv_search_error.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
    }

    public class SearchRecyAdpter extends CommonAdpter<Map<String, String>> {
        ViewHolder.OnItemClick onItemClick;

        public SearchRecyAdpter(Context mContext, List<Map<String, String>> mData) {
            super(mContext, mData, R.layout.adpter_sepll);
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 reports view type 0, and every other position reports view type 1.
            return position == 0 ? 0 : 1;
        }

        @Override
        public void SetView(final ViewHolder holder, Map<String, String> item, final int position) {
            RelativeLayout adapter_spell = holder.getViews(R.id.adapter_spell);
            RelativeLayout tv_Header = holder.getViews(R.id.adpter_sepll_tv_header);
            TextView tv_HeaderLine = holder.getViews(R.id.adpter_sepll_tv_headerline);
            final CheckBox checkBox = holder.getViews(R.id.adpter_sepll_checkbox);
            tv_HeaderLine.setVisibility(View.GONE);

            // Name, department and avatar come from the user record looked up by the row's
            // employee code.
            AddRessModel addRessModel = UserInfoHelper.getInstance().getUserMap(item.get("empcode"));
            // A tap on the box flips it and then goes through the same item callback as a tap on
            // the row.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkBox.setChecked(!checkBox.isChecked());
                    if (onItemClick != null) {
                        onItemClick.onClick(view, position, holder);
                    }
                }
            });
            // Sets the checkbox from the current selection. It may also change whether the box can
            // be clicked, so it comes after setOnClickListener, which would make it clickable.
            SelectHelper.getInstance().setSelectMapByCheck(addRessModel.getEmpCode(), checkBox);
            String realname = addRessModel.getRealName();

            holder.setText(R.id.adpter_sepll_tv_name, realname);
            holder.setText(R.id.adpter_sepll_tv_dept, addRessModel.getDepartmentName());
            UserProfileHelper.getInstance().setUserAvatarBr(mContext, addRessModel, tv_Header, 0);

            adapter_spell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClick != null) {
                        onItemClick.onClick(v, position, holder);
                    }
                }
            });
        }

        public void setOnItemClick(ViewHolder.OnItemClick onItemClick) {
            this.onItemClick = onItemClick;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            ShowSearchError();
        }
    }
}
