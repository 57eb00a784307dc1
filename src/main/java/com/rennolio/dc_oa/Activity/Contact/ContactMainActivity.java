/*
 * Shows the contact home screen: a fixed set of group entries followed by stored contacts that
 * SelectHelper's range filter lets through. When SelectHelper is in select mode, the user can also
 * pick employees, whose codes collect in a horizontal strip and are returned to the caller through
 * setResult. SelectHelper is a singleton and holds the shared state. Picks made here or in the
 * search fragment are pushed into it, and this activity is told of changes through onSelect and
 * onSelectList. The rows load on a worker thread and are applied on the UI thread. The views are
 * built only once, on the first load. Search text goes to a watcher that the search fragment
 * registered with the helper. That fragment reports back through onFinish, onSelect and onScroll,
 * and the contact list stays hidden while the search box holds text.
 */
package com.rennolio.dc_oa.Activity.Contact;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennolio.dc_oa.Adpter.ContactAdpter;
import com.rennolio.dc_oa.Adpter.ContactViewHolder;
import com.rennolio.dc_oa.Adpter.RecyclerViewHolder;
import com.rennolio.dc_oa.Adpter.SelectResultAdpter;
import com.rennolio.dc_oa.Helper.DBHelper;
import com.rennolio.dc_oa.Helper.RLog;
import com.rennolio.dc_oa.R;
import com.rennolio.dc_oa.Util.ChioseImage.OtherUtils;
import com.rennolio.dc_oa.Util.MyLayoutManager;
import com.rennolio.dc_oa.Util.RuinDialog;
import com.rennolio.dc_oa.beans.ContactBean;
import com.rennolio.dc_oa.beans.SelectResultModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_contact_main)
public class ContactMainActivity extends SelectFatherActivity implements onSelectChange, onSearchFinish, View.OnFocusChangeListener {
    /**
     * Assigned in InitView and handed out by getInstance, so it stays null until the views of an
     * instance have been set up.
     */
    public static ContactMainActivity instance = null;

    @ViewById(R.id.select_activity_et_search)
    EditText Search_Edit;
    @ViewById(R.id.select_activity_view_searchline)
    View Search_line;
    @ViewById(R.id.contact_main_activity_rylv_record)
    ListView mListView;
    @ViewById(R.id.select_activity_rylv_record)
    RecyclerView mSelectRecyclerView;
    @ViewById(R.id.activity_pb)
    ProgressBar progressBar;
    @ViewById(R.id.select_activity_iv)
    ImageView mImageView_search_empty;

    ContactAdpter mContactAdpter;
    SelectResultAdpter mSelectResultAdpter;
    MyLayoutManager mLayoutManagerSelect;

    public static ContactMainActivity getInstance() {
        return instance;
    }

    /**
     * Employee codes shown in the selection strip, in the order they were picked. onSelect refuses
     * duplicates, and finish clears the list.
     */
    List<String> mData = new ArrayList<>();
    /**
     * Rows of the main list, shared with ContactAdpter. They are replaced only inside the
     * UI-thread runnables of InitData.
     */
    final List<ContactBean> mdata = new ArrayList<>();
    private List<ContactBean> mContactBeen;
    /**
     * Set just before a row of this list pushes a pick to the helper. The following onSelect then
     * skips redrawing the main list, because the tapped checkbox already shows the change.
     * onSelect resets the flag afterwards.
     */
    private Boolean isThisActivitySelect = false;

    /**
     * Cleared when a text change replaces or removes at least one character. The next DEL key
     * press then only resets it instead of removing the last pick.
     */
    private Boolean isDelectByKey = true;

    @Override
    @AfterViews
    public void InitView() {
        super.InitView();
        setToolbarTitle(getString(R.string.homepage_tab_contact));
        instance = ContactMainActivity.this;
    }

    @Override
    public void initIntent() {
        super.initIntent();
        // The helper must be initialised from the launching intent before IsSelect is asked. Only
        // in select mode does this activity receive selection changes.
        SelectHelper.getInstance().init(getIntent(), this);
        if (SelectHelper.getInstance().IsSelect()) {
            SelectHelper.getInstance().setOnSelectChange(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        RLog.LogNow("ContactMainActivity  onCreate ");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the helper's context and search callback point at this activity
        // whenever it is in front. A full load happens only while no adapter exists; later reloads
        // go through Refresh.
        SelectHelper.getInstance().setContext(this);
        SelectHelper.getInstance().setOnSearchFinish(this);
        RLog.LogNow("ContactMainActivity  onResume ");
        if (mContactAdpter == null) {
            InitData();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        RLog.LogNow("ContactMainActivity  onPause ");
    }

    @Override
    public void onStop() {
        super.onStop();
        RLog.LogNow("ContactMainActivity  onStop ");
    }

    @Override
    public void onStart() {
        super.onStart();
        RLog.LogNow("ContactMainActivity  onStart ");
    }

    @Override
    public void finish() {
        super.finish();
        SelectHelper.getInstance().onSelectFinish();
        mData.clear();
        RLog.LogNow("ContactMainActivity  finish ");
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        // The confirm button is wired and the toolbar is shown only in select mode; otherwise the
        // toolbar is gone.
        if (SelectHelper.getInstance().IsSelect()) {
            bt_select.setOnClickListener(this);
        }
        toolbar.setVisibility(SelectHelper.getInstance().IsSelect() ? View.VISIBLE : View.GONE);
    }

    /**
     * Two watchers are added to the field: the helper's watcher, which drives the search fragment,
     * and a local one that tracks deletions and hides the contact list while text is present.
     */
    private void InitSearch() {
        Search_Edit.setOnFocusChangeListener(this);
        Search_Edit.addTextChangedListener(SelectHelper.getInstance().getTextWatcher());
        Search_Edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // count is the number of existing characters about to be replaced, so any value of
                // 1 or more means a deletion or replacement. Ordinary typing has count 0.
                if (count >= 1) {
                    isDelectByKey = false;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    mListView.setVisibility(View.VISIBLE);
                } else {
                    mListView.setVisibility(View.GONE);
                }
            }
        });
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touching the contact list during a search ends the search. Returning false lets
                // the list still handle the touch.
                if (Search_Edit.isFocused()) {
                    Search_Edit.setText(null);
                    Search_Edit.clearFocus();
                    ContactMainActivity.this.closeInputMethod();
                }
                return false;
            }
        });
    }

    /**
     * Handles the confirm button. The result intent is built on a worker thread while a dialog is
     * shown. The result is then set, the dialog hidden and the activity finished on the UI thread.
     */
    @Override
    public void onClick(View view) {
        RuinDialog.ShowDillog(this);

        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                final Intent inertIntent = SelectHelper.getInstance().getBunldeByFinish(intent);

                ContactMainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The caller identifies this result by RESULT_SELECT.
                        setResult(SelectHelper.RESULT_SELECT, inertIntent);
                        RuinDialog.HideDialog(ContactMainActivity.this);
                        finish();
                    }
                });
            }
        }).start();
    }

    /**
     * Called by the search fragment outside select mode after a tap. It ends the search only when
     * the box holds text.
     */
    @Override
    public void onFinish() {
        if (!TextUtils.isEmpty(Search_Edit.getText())) {
            Search_Edit.setText(null);
            Search_Edit.clearFocus();
            mListView.setVisibility(View.VISIBLE);
            closeInputMethod();
        }
    }

    @Override
    public void onSelect() {
        Search_Edit.setText(null);
        mListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScroll() {
        if (Search_Edit.isFocused()) {
            Search_Edit.clearFocus();
            closeInputMethod();
        }
    }

    /**
     * 隐藏键盘
     */
    private void closeInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // isActive() without a view reports whether any view is active for the input method. The
        // hide uses the search field's window token.
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(Search_Edit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void refresh_bt_select() {
        // Outside select mode, or before the toolbar button exists, there is nothing to update.
        if (!SelectHelper.getInstance().IsSelect() || bt_select == null) {
            return;
        }
        int size = SelectHelper.getInstance().getSelectSize();
        // The button is enabled only with at least one pick. The same count is formatted into the
        // bt_commit_num label.
        if (size > 0) {
            bt_select.setEnabled(true);
        } else {
            bt_select.setEnabled(false);
        }
        bt_select.setText(OtherUtils.formatResourceString(getApplicationContext(), R.string.bt_commit_num, size));
    }

    /**
     * Builds the fixed rows once and caches them. These are type-1 entries for company address and
     * organization structure, then "my groups" unless the helper is in radio mode, then a type-2
     * row with no text. Without radio mode, rows 0–3 are fixed and contacts start at 4; with it,
     * rows 0–2 are fixed and contacts start at 3.
     */
    public List<ContactBean> getContactBeen() {
        if (mContactBeen == null) {
            mContactBeen = new ArrayList<>();
            mContactBeen.add(new ContactBean(getString(R.string.contact_group_compantaddress), 1, R.drawable.icon_contact_friends));
            mContactBeen.add(new ContactBean(getString(R.string.contact_group_organizationstructure), 1, R.drawable.icon_contact_local));

            if (!SelectHelper.getInstance().IsRadio()) {
                mContactBeen.add(new ContactBean(getString(R.string.contact_group_mygroups), 1, R.drawable.icon_contact_group));
            }
            mContactBeen.add(new ContactBean(null, 2, 0));
        }
        return mContactBeen;
    }

    private void InitData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The rows are built on the worker thread and put into mdata on the UI thread,
                // where the adapter draws them.
                final List<ContactBean> rows = new ArrayList<>();
                rows.addAll(getContactBeen());
                // Reads the indexed address records and keeps the ones the helper's range filter
                // allows. Each kept record becomes a type-3 row that carries only its "empcode"
                // value.
                List<Map<String, String>> listbySelect = SelectHelper.getInstance().RangeFilterByListMap(DBHelper.getInstance().getAddRessDao().getAddRessBySelectIndex());
                if (listbySelect.size() > 0) {
                    for (Map<String, String> map : listbySelect) {
                        rows.add(new ContactBean(3, map.get("empcode"), null));
                    }
                }
                // On the first load the views are built; later loads only refresh the list. A
                // load that started before the first one built the views only refreshes too.
                if (mContactAdpter == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mdata.clear();
                            mdata.addAll(rows);
                            if (mContactAdpter != null) {
                                mContactAdpter.notifyDataSetChanged();
                                return;
                            }
                            // The main adapter must exist before the strip is set up. Replaying
                            // the pre-selected codes calls onSelect, which redraws mContactAdpter.
                            // Search wiring comes last.
                            InitRecylerView();
                            InitSelectRecylerView();
                            InitSearch();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mdata.clear();
                            mdata.addAll(rows);
                            mContactAdpter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Reloads the rows and keeps the existing views, through the second branch of InitData.
     */
    public void Refresh() {
        InitData();
    }

    private void InitRecylerView() {
        mContactAdpter = new ContactAdpter(ContactMainActivity.this, mdata);
        TextView textView = new TextView(ContactMainActivity.this);
        // A blank header 45dp tall is added before setAdapter, because older platform versions
        // reject header views added after an adapter.
        textView.setHeight((int) getResources().getDimension(R.dimen.R45dp));
        mListView.addHeaderView(textView);
        mListView.setAdapter(mContactAdpter);
        mListView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        mContactAdpter.setOnItemClick(new ContactAdpter.mOnItemClick() {
            @Override
            public void onClick(View v, int position, ContactViewHolder holder) {
                // Dispatch depends on the row order from getContactBeen: type-1 rows at positions
                // 0, 1 and 2 open their screens. In radio mode position 2 holds the type-2 row, so
                // the groups branch is not reached.
                if (mContactAdpter.getItemViewType(position) == 1 && position == 0) {
                    Intent intent = new Intent(ContactMainActivity.this, CompanyAddressActivity_.class);
                    ContactMainActivity.this.startActivity(intent);
                } else if (mContactAdpter.getItemViewType(position) == 1 && position == 1) {
                    Intent intent = new Intent(ContactMainActivity.this, OrganizationalActivity_.class);
                    ContactMainActivity.this.startActivity(intent);
                } else if (mContactAdpter.getItemViewType(position) == 1 && position == 2) {
                    Intent intent = new Intent(ContactMainActivity.this, MyGroupsActivity_.class);
                    ContactMainActivity.this.startActivity(intent);
                } else if (mContactAdpter.getItemViewType(position) == 3) {
                    // The checkbox is flipped first and its new state is sent to the helper as the
                    // pick for this row's employee code.
                    isThisActivitySelect = true;
                    holder.user_check.setChecked(!holder.user_check.isChecked());
                    SelectHelper.getInstance().setSelectMap(mdata.get(position).getEmpCode(), null, holder.user_check.isChecked());
                }

            }
        });
    }

    private void InitSelectRecylerView() {
        mSelectResultAdpter = new SelectResultAdpter(mData, ContactMainActivity.this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The pixel width is multiplied by density. For example, 1080 px at density 3.0 gives
        // 3240, which is passed to MyLayoutManager.
        float width = dm.widthPixels * dm.density;
        mLayoutManagerSelect = new MyLayoutManager(ContactMainActivity.this, (int) width);
        mLayoutManagerSelect.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSelectRecyclerView.setLayoutManager(mLayoutManagerSelect);
        mSelectRecyclerView.setAdapter(mSelectResultAdpter);
        mSelectRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Codes that were already selected when the screen opened are replayed through onSelect,
        // so the strip starts with them.
        if (SelectHelper.getInstance().IsSelect()) {
            List<SelectResultModel> resultModels = SelectHelper.getInstance().getReadyselect();
            if (resultModels != null) {
                for (SelectResultModel resultModel : resultModels) {
                    if (resultModel != null) {
                        if (!TextUtils.isEmpty(resultModel.getEmpCode())) {
                            onSelect(resultModel.getEmpCode(), true);
                        }
                    }
                }
            }
        }
        mSelectResultAdpter.setOnItemClick(new RecyclerViewHolder.OnItemClick() {
            @Override
            public void onClick(View v, int position, RecyclerViewHolder holder) {
                try {
                    // Tapping a strip item unpicks that code through the helper rather than
                    // editing mData directly.
                    SelectHelper.getInstance().setSelectMap(mData.get(position), null, false);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onSelect(String model, Boolean isSelect) {
        // Codes for which getIsUnable returns false are ignored completely, including the button
        // and visibility updates.
        if (!SelectHelper.getInstance().getIsUnable(model)) {
            return;
        }
        if (model != null) {
            if (isSelect) {
                if (mData.contains(model)) {
                    return;
                }
                // The new code goes at the end. With 2 codes present, index 2 is the new slot, and
                // the strip scrolls to it.
                int inserindex = mData.size();
                mSelectResultAdpter.notifyItemInserted(inserindex);
                mData.add(model);
                mSelectResultAdpter.notifyItemChanged(inserindex, mSelectResultAdpter.getItemCount());
                mLayoutManagerSelect.scrollToPosition(mData.size() - 1);
            } else {
                // Removal uses a full refresh, because the removed code can be at any index.
                mData.remove(model);
                mSelectResultAdpter.notifyDataSetChanged();
            }
            // The main list is redrawn only for changes from elsewhere, such as the strip, search
            // or helper.
            if (!isThisActivitySelect) {
                mContactAdpter.notifyDataSetChanged();
            }
            isThisActivitySelect = false;
        }
        refresh_bt_select();

        // An empty strip is replaced by the placeholder image.
        if (mSelectResultAdpter.getItemCount() > 0) {
            mSelectRecyclerView.setVisibility(View.VISIBLE);
            mImageView_search_empty.setVisibility(View.GONE);
        } else {
            mImageView_search_empty.setVisibility(View.VISIBLE);
            mSelectRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSelectList(List<String> models, Boolean isSelect) {
        if (models != null) {
            for (String model : models) {
                onSelect(model, isSelect);
            }
        }
        mSelectResultAdpter.notifyDataSetChanged();
        mLayoutManagerSelect.scrollToPosition(mSelectResultAdpter.getItemCount() - 1);
        refresh_bt_select();

        if (mSelectResultAdpter.getItemCount() > 0) {
            mSelectRecyclerView.setVisibility(View.VISIBLE);
            mImageView_search_empty.setVisibility(View.GONE);
        } else {
            mImageView_search_empty.setVisibility(View.VISIBLE);
            mSelectRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * When the DEL key is pressed in select mode, the most recent pick is removed. This is skipped
     * once when the key press just deleted search text.
     */
    private void RemoveSelectByDelete() {
        if (!isDelectByKey) {
            isDelectByKey = true;
            return;
        }
        if (!SelectHelper.getInstance().IsSelect()) {
            return;
        }

        if (mSelectResultAdpter.getItemCount() > 0) {
            SelectHelper.getInstance().setSelectMap(mData.get(mSelectResultAdpter.getItemCount() - 1), null, false);
            isDelectByKey = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // DEL is always consumed, whether or not a pick was removed.
            case KeyEvent.KEYCODE_DEL: {
                RemoveSelectByDelete();
                return true;
            }
            case KeyEvent.KEYCODE_BACK: {
                // Back first clears an active search instead of leaving the screen.
                if (!TextUtils.isEmpty(Search_Edit.getText())) {
                    Search_Edit.setText(null);
                    Search_Edit.clearFocus();
                    mListView.setVisibility(View.VISIBLE);
                    closeInputMethod();
                    return true;
                }
                // Outside select mode, back sends the task to the background and opens the home
                // screen, so this activity is not finished. In select mode, default handling
                // applies.
                if (!SelectHelper.getInstance().IsSelect()) {
                    moveTaskToBack(false);
                    Intent i = new Intent(Intent.ACTION_MAIN);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addCategory(Intent.CATEGORY_HOME);
                    startActivity(i);
                    return true;
                }
                break;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if (b) {
            // The line under the search field switches between its focused and normal drawables.
            Search_line.setBackground(ContextCompat.getDrawable(ContactMainActivity.this, R.drawable.login_edit_line_focus));
        } else {
            Search_line.setBackground(ContextCompat.getDrawable(ContactMainActivity.this, R.drawable.login_edit_line_noml));
        }
    }
}
