/*
 * Screen for writing a broadcast message: the user types or dictates text, picks recipients shown
 * as tags, sets the reply and call options, and sends everything through the broadcast action API.
 * Input moves between three modes held in mInputType (TEXT, VOICE, CLOSE), and UpdateTop is the
 * single place that switches layout, soft keyboard and speech recognizer to match. Tab selections,
 * touches on the text area and keyboard show or hide events all lead into UpdateTop, some of them
 * through the handler so the tab change happens on a later pass. The editable field is mirrored
 * into a read-only TextView on every change, and recognized speech is appended to the editable
 * field. On a successful send the first returned model opens the content screen and this one
 * finishes.
 */
package com.rennolio.dc_oa.Activity.Broadcast;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.model.BroadCastModel;
import com.rennolio.dc_oa.Activity.BaseAvtivity;
import com.rennolio.dc_oa.Activity.Contact.ContactMainActivity_;
import com.rennolio.dc_oa.Activity.Contact.SelectHelper;
import com.rennolio.dc_oa.Activity.Contact.SelectListResult_;
import com.rennolio.dc_oa.Activity.Contact.SelectType;
import com.rennolio.dc_oa.Helper.ActionHelper;
import com.rennolio.dc_oa.Helper.AlertDialogClick;
import com.rennolio.dc_oa.Helper.DBHelper;
import com.rennolio.dc_oa.Helper.RLog;
import com.rennolio.dc_oa.R;
import com.rennolio.dc_oa.Util.JsonParser;
import com.rennolio.dc_oa.Util.RuinDialog;
import com.rennolio.dc_oa.Util.RuinToast;
import com.rennolio.dc_oa.beans.SelectResultModel;
import com.rennolio.dc_oa.widget.KeyboardLayout;
import com.rey.material.widget.Switch;
import com.selderex.core.listen.ActionCallbackListen;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_broadcast_edit)
public class BroadcastEditActivity extends BaseAvtivity implements View.OnClickListener, TextWatcher {

    /**
     * Request code used by both picker screens in ibt_revice; onActivityResult acts only on this
     * code.
     */
    private static final int REQUEST_CODE_ADD_USER = 0;

    /**
     * Message code for the handler; TabScroll sends it and drops new requests while one is still
     * queued.
     */
    private static final int HANDLER_MESSAGE_TABSCROLL = 0;

    @ViewById(R.id.rl_reback_switch)
    Switch reback_sw;

    @ViewById(R.id.rl_call_switch)
    Switch call_sw;

    /**
     * Reply flag sent with the broadcast; starts true, is copied into reback_sw in InitView, and
     * is flipped by rl_reback.
     */
    boolean is_reback = true;

    /**
     * Call flag; it reaches the server only when isOpenLandingCall is true, otherwise false is
     * sent.
     */
    boolean is_call = true;

    @ViewById(R.id.voice_finish)
    Button btVoiceFinish;

    @ViewById(R.id.voice_input)
    ImageView voice_input;

    @ViewById(R.id.voice_info)
    TextView tvVoiceInfo;

    @ViewById(R.id.voice_delete)
    ImageButton btVoiceDelete;

    @ViewById(R.id.voice_back)
    ImageButton btVoiceBack;

    @ViewById(R.id.keyboard_layout)
    KeyboardLayout mKeyboardLayout;

    @ViewById(R.id.ll_top_container)
    LinearLayout ll_top_container;

    @ViewById(R.id.rl_call)
    RelativeLayout rl_call;

    @ViewById(R.id.toolbar_edit_finish)
    Button btFinishInput;

    @ViewById(R.id.ll_switch_btns)
    RelativeLayout rl_tabview;//tabLayout所在的布局

    @ViewById(R.id.id_rl_voice)
    RelativeLayout rl_voice;//语音识别的布局

    @ViewById(R.id.et_content)
    EditText mEditText;

    @ViewById(R.id.tv_content)
    TextView mTextEditView;

    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    @ViewById(R.id.toolbar_commit)
    Button toolbar_commit;

    @ViewById(R.id.broadcase_activity_rl_broadcast_tab)
    TabLayout mTabLayout;

    @ViewById(R.id.broadcase_activity_container)
    ViewPager mViewPager;

    /**
     * Height in pixels given to the voice panel; 400 is used until the keyboard listener reports a
     * real keyboard height.
     */
    int mKeyboardHeight = 400;

    @ViewById(R.id.id_flowlayout)
    TagFlowLayout mTagFlowLayout;

    /**
     * Stays false until the server answers 1, so the call option is ignored if the request fails
     * or has not returned yet.
     */
    boolean isOpenLandingCall = false;

    /**
     * Selected recipients, shared by the tag view, the send request and the picker screens; a
     * picker result replaces the whole list.
     */
    List<SelectResultModel> mVals = new ArrayList<>();

    private TagAdapter mTagAdapter = null;

    @Override
    @AfterViews
    public void InitView() {
        // Runs after views are bound; the server query is asynchronous and only changes the call
        // row's visibility when it answers.
        super.InitView();
        setToolbarTitle(getString(R.string.broadcast_edit_toobar_title));
        getIsOpenLandingCallByServer();
        reback_sw.setOnClickListener(this);
        call_sw.setOnClickListener(this);
        btVoiceFinish.setOnClickListener(this);
        btVoiceBack.setOnClickListener(this);
        btVoiceDelete.setOnClickListener(this);
        mEditText.addTextChangedListener(this);
        reback_sw.setChecked(is_reback);
        call_sw.setChecked(is_call);
        // The tag adapter must exist before onActivityResult can refresh it, since that method
        // calls mTagAdapter directly.
        InitFlowLayout();
        initTabLayout();
    }

    @Override
    public void initToolbar() {
        // Wires the send button and the finish input button to onClick, so both go through the
        // same switch.
        super.initToolbar();
        toolbar_commit.setEnabled(true);
        setToolbarViewTitle(R.id.toolbar_commit, getString(R.string.broadcast_activity_toobar_send));
        setToolbarViewOnClick(R.id.toolbar_commit, this);
        btFinishInput.setOnClickListener(this);
    }

    public static final String INTENT_TEXT = "intent_text";

    @Override
    public void initIntent() {
        super.initIntent();
        Intent intent = this.getIntent();
        if (intent != null) {
            // The same text goes to both views so the read-only copy matches before any edit fires
            // afterTextChanged.
            mEditText.setText(intent.getStringExtra(INTENT_TEXT));
            mTextEditView.setText(intent.getStringExtra(INTENT_TEXT));
        }
    }

    @Click
    void rl_reback() {
        is_reback = !is_reback;
        reback_sw.setChecked(is_reback);
    }

    @Click
    void rl_call() {
        is_call = !is_call;
        call_sw.setChecked(is_call);
    }


    /**
     * Builds the tag adapter over mVals: up to MaxCount names are shown, then one summary tag at
     * index MaxCount. With MaxCount 2 and five recipients, getCount returns 3, tags 0 and 1 show
     * names and tag 2 shows the "more" text with 5; with two recipients only the two names appear.
     */
    void InitFlowLayout() {
        mTagAdapter = new TagAdapter<SelectResultModel>(mVals) {

            @Override
            public View getView(FlowLayout parent, final int position, SelectResultModel s) {
                RelativeLayout rl = (RelativeLayout) LayoutInflater.from(BroadcastEditActivity.this)
                        .inflate(
                                R.layout.flowlayout, mTagFlowLayout, false);
                TextView tv = (TextView) rl.findViewById(R.id.id_tv);
                // The tag at index MaxCount shows the total count instead of a name, even when
                // exactly MaxCount + 1 recipients exist.
                if (position == MaxCount) {
                    tv.setText(String.format(getString(R.string.select_person_more_data), mVals.size()));
                } else {
                    tv.setText(s.getUserName());
                }
                return rl;
            }

            @Override
            public int getCount() {
                // Caps the visible tags at MaxCount + 1, the names plus the summary tag.
                return super.getCount() > (MaxCount + 1) ? (MaxCount + 1) : super.getCount();
            }

            @Override
            public SelectResultModel getItem(int position) {
                return position < mVals.size() ? super.getItem(position) : null;
            }
        };
        mTagFlowLayout.setAdapter(mTagAdapter);
        mTagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, final int position, FlowLayout parent) {
                // A name tag asks to confirm removal of that recipient; the summary tag opens the
                // recipient screen instead.
                if (MaxCount != position) {
                    String alert_str = String.format(getString(R.string.broadcast_activity_alert_delete_person), mVals.get(position).getUserName());
                    DBHelper.getInstance().getSimplAlertDialog(BroadcastEditActivity.this, alert_str,
                            new AlertDialogClick() {
                                @Override
                                public void onPositiveButtonClick() {
                                    // Removes by the tapped index and redraws the tags, so the
                                    // counts in the summary update as well.
                                    mVals.remove(position);
                                    mTagAdapter.notifyDataChanged();
                                }

                                @Override
                                public void onSetNegativeButtonClick() {
                                }
                            });
                } else {
                    ibt_revice();
                }
                return true;
            }
        });
    }

    @Click
    void ibt_revice() {
        // The picker screens receive a separate copy, so mVals changes only through
        // onActivityResult.
        ArrayList<SelectResultModel> selects = new ArrayList<>();
        selects.addAll(mVals);
        // With more than MaxCount recipients the full list screen opens; otherwise the contact
        // picker opens in CHECK mode preloaded with the current choice.
        if (mVals.size() > MaxCount) {
            Intent intent = new Intent(BroadcastEditActivity.this, SelectListResult_.class);
            intent.putParcelableArrayListExtra("intent_select", selects);
            startActivityForResult(intent, REQUEST_CODE_ADD_USER);
        } else {
            Intent intent = new Intent(this, ContactMainActivity_.class);
            startActivityForResult(SelectHelper.getInstance().getBunldeByStart(intent, SelectType.CHECK, selects), REQUEST_CODE_ADD_USER);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_reback_switch:
                rl_reback();
                break;
            case R.id.rl_call_switch:
                rl_call();
                break;
            case R.id.voice_back:
                TabScroll(0);
                break;
            case R.id.voice_finish:
                // The button label doubles as state: StartYf sets the finish label while
                // listening, so a tap then returns to the text tab; the continue or retry labels
                // set by onEndOfSpeech and onError make a tap restart recognition.
                if (btVoiceFinish.getText().equals(getString(R.string.voice_bt_finish))) {
                    TabScroll(0);
                } else {
                    StartYf();
                }
                break;
            case R.id.voice_delete:
                // Sends a DEL key down to the edit field so deletion works like a backspace at the
                // cursor while the keyboard is hidden.
                int action = KeyEvent.ACTION_DOWN;
                int code = KeyEvent.KEYCODE_DEL;
                KeyEvent event = new KeyEvent(action, code);
                mEditText.onKeyDown(code, event);
                break;
            case R.id.toolbar_commit:
                // false means the large-recipient reply check has not been shown yet for this
                // send.
                SendBroadCast(false);
                break;
            case R.id.toolbar_edit_finish:
                UpdateTop(InputType.CLOSE);
                break;
        }
    }

    /**
     * When reply is on and there are 10 or more recipients, a dialog comes first: yes turns reply
     * off and sends, no sends with reply kept. Both paths call again with IsAllow true, so the
     * dialog appears at most once per send.
     */
    private void SendBroadCast(boolean IsAllow) {
        if (is_reback && !IsAllow && mVals.size() >= 10) {
            DBHelper.getInstance().getSimplAlertDialogByIsOrNo(getContext(), getString(R.string.broadcast_edit_receive_rule),
                    new AlertDialogClick() {
                        @Override
                        public void onPositiveButtonClick() {
                            reback_sw.setChecked(false);
                            is_reback = false;
                            SendBroadCast(true);
                        }

                        @Override
                        public void onSetNegativeButtonClick() {
                            SendBroadCast(true);
                        }
                    }
            );
        } else {
            RuinDialog.ShowDillog(this, getString(R.string.broadcast_send_loading));
            // Joins employee codes with a trailing semicolon after each, e.g. codes A1 and B2 give
            // "A1;B2;"; with no recipients an empty string is sent.
            StringBuffer buffer = new StringBuffer();
            for (SelectResultModel val : mVals) {
                buffer.append(val.getEmpCode() + ";");
            }
            String toCode = buffer.toString();
            String mText = mEditText.getText().toString();
            ActionHelper.getInstance()
                    .getBroadCastActionApi()
                    .SendBroadCast(toCode, isOpenLandingCall ? is_call : false, is_reback, mText,
                            new ActionCallbackListen<List<BroadCastModel>>() {
                                @Override
                                public void onSuccess(List<BroadCastModel> data) {
                                    RuinToast.Show(getString(R.string.broadcast_send_success));
                                    RuinDialog.HideDialog(BroadcastEditActivity.this);
                                    // The loading dialog is hidden before navigation, so it is
                                    // closed even when data is empty and the screen stays.
                                    sendBroadcastSuccess(data);
                                }

                                @Override
                                public void onFailure(String event, String Msg) {
                                    RLog.Log("Msg:" + Msg);
                                    RuinToast.Show(getString(R.string.broadcast_send_error) + Msg);
                                    // On failure the screen stays with its text and recipients, so
                                    // the user can send again.
                                    RuinDialog.HideDialog(BroadcastEditActivity.this);
                                }
                            });
        }
    }

    /**
     * Only the first returned model is passed on; with null or empty data nothing opens and this
     * screen remains.
     */
    void sendBroadcastSuccess(List<BroadCastModel> data) {
        if (data != null && data.size() > 0) {
            Intent intent = new Intent(BroadcastEditActivity.this, BroadcastContentActivity_.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("intent_model", data.get(0));
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
    }

    private void getIsOpenLandingCallByServer() {
        ActionHelper.getInstance()
                .getBroadCastActionApi()
                .IsOpenLandingCall(new ActionCallbackListen<Integer>() {
                    @Override
                    public void onSuccess(Integer data) {
                        // Any value other than 1 disables the call option and hides its row; on
                        // failure the row keeps its layout visibility.
                        isOpenLandingCall = data == 1;
                        rl_call.setVisibility(isOpenLandingCall ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFailure(String event, String Msg) {

                    }
                });
    }

    private Context getContext() {
        return this;
    }

    private void initTabLayout() {
        // Keyboard starts hidden, and ADJUST_RESIZE lets KeyboardLayout measure the keyboard
        // height through its own resize.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The two pages are blank views; the pager exists only to drive the text and voice tabs.
        ArrayList<View> mlistview = new ArrayList<>();
        mlistview.add(0, new TextView(this));
        mlistview.add(1, new TextView(this));
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(mlistview);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(0);

        mTabLayout.addTab(mTabLayout.newTab());
        mTabLayout.addTab(mTabLayout.newTab());
        // setupWithViewPager rebuilds the tabs from the adapter, so their titles come from
        // getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);

        mEditText.setOnTouchListener(EditTouch);
        mTextEditView.setOnTouchListener(EditTouch);
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A selection changes input mode only while isTabScrollAndRefresh is true;
                // afterwards the gate is reset from isTextWhenClose, which UpdateTop keeps.
                if (isTabScrollAndRefresh) {
                    if (tab.getPosition() == 0) {
                        UpdateTop(InputType.TEXT);
                    } else {
                        UpdateTop(InputType.VOICE);
                    }
                }
                isTabScrollAndRefresh = isTextWhenClose;
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mKeyboardLayout.setKeyboardListener(new KeyboardLayout.KeyboardLayoutListener() {
            @Override
            public void onKeyboardStateChanged(boolean isActive, int keyboardHeight) {
                // When the keyboard appears with a new height, the voice panel is resized to it so
                // switching to voice keeps the same layout height; when it hides in text mode,
                // input is closed.
                if (isActive) {
                    if (mKeyboardHeight != keyboardHeight) {
                        mKeyboardHeight = keyboardHeight;
                        UpdateVoiceRlHeight();
                    }
                } else if (mInputType == InputType.TEXT) {
                    UpdateTop(InputType.CLOSE);
                }
            }
        });
    }

    /**
     * Pager adapter over a fixed list of views: each view is its own page key, so isViewFromObject
     * compares identity, and POSITION_NONE makes the pager recreate pages on every data change.
     */
    public class MyPagerAdapter extends PagerAdapter {

        List<View> listview = new ArrayList<>();

        public MyPagerAdapter(List<View> list) {
            this.listview = list;
        }

        @Override
        public boolean isViewFromObject(View v, Object obj) {
            return v == obj;
        }

        @Override
        public int getCount() {
            return listview.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(listview.get(position), 0);
            return listview.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object obj) {
            container.removeView(listview.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles for the text tab and the voice tab; other positions fall back to the default
            // title.
            switch (position) {
                case 0:
                    return "文字";
                case 1:
                    return "语音";
            }
            return super.getPageTitle(position);
        }
    }

    /**
     * Selection is posted to the handler so it runs after the current click or touch finishes; two
     * requests in the same pass select only once.
     */
    private void TabScroll(int position) {
        if (!handler.hasMessages(HANDLER_MESSAGE_TABSCROLL)) {
            Message msg = handler.obtainMessage(HANDLER_MESSAGE_TABSCROLL);
            msg.arg1 = position;
            handler.sendMessage(msg);
        }
    }

    private void UpdateVoiceRlHeight() {
        // The cast requires rl_voice to sit in a LinearLayout; any other parent would throw here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_voice.getLayoutParams();
        layoutParams.height = mKeyboardHeight;
        rl_voice.setLayoutParams(layoutParams);
    }

    /**
     * Gate read by the tab listener: when false, a tab selection leaves the input mode alone.
     */
    boolean isTabScrollAndRefresh = true;

    /**
     * Set true by TEXT and VOICE and recomputed by CLOSE; it feeds the tab gate above.
     */
    boolean isTextWhenClose = true;

    /**
     * Switches input mode in a fixed order: layout for the mode, then recognizer started only for
     * VOICE and stopped otherwise, pager reset to the text tab on CLOSE, mode stored, and the edit
     * field shown only in TEXT mode.
     */
    private void UpdateTop(InputType inputType) {
        switch (inputType) {
            case TEXT:
                Input_text();
                isTextWhenClose = true;
                break;
            case VOICE:
                ViewVisiblity(true);
                // ADJUST_NOTHING keeps the window from resizing when the keyboard hides, so the
                // voice panel takes its place at mKeyboardHeight.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEditText.getApplicationWindowToken(), 0);
                rl_voice.setVisibility(View.VISIBLE);
                isTextWhenClose = true;
                break;
            case CLOSE:
                // With the keyboard up, only the keyboard is hidden here; without it, the voice
                // panel is hidden directly.
                if (mKeyboardLayout.isKeyboardActive()) {
                    ViewVisiblity(false);
                    closeInputMethod();
                } else {
                    ViewVisiblity(false);
                    rl_voice.setVisibility(View.GONE);
                }
                // The flag records whether the mode being closed was text.
                isTextWhenClose = mInputType == InputType.TEXT;
                break;
            default:
                ViewVisiblity(false);
                break;
        }
        if (inputType == InputType.VOICE) {
            StartYf();
        } else {
            stopXfy();
        }
        if (inputType == InputType.CLOSE) {
            mViewPager.setCurrentItem(0);
        }
        // The mode is stored only after the steps above, so the CLOSE branch still sees the mode
        // being left.
        mInputType = inputType;
        EditTextVisibility(inputType);
    }

    /**
     * true shows the input layout (tabs and finish button, send button and top area hidden); false
     * restores the normal layout.
     */
    private void ViewVisiblity(boolean isVis) {
        if (isVis) {
            toolbar_commit.setVisibility(View.GONE);
            ll_top_container.setVisibility(View.GONE);
            btFinishInput.setVisibility(View.VISIBLE);
            rl_tabview.setVisibility(View.VISIBLE);
        } else {
            toolbar_commit.setVisibility(View.VISIBLE);
            ll_top_container.setVisibility(View.VISIBLE);
            rl_tabview.setVisibility(View.GONE);
            btFinishInput.setVisibility(View.GONE);
        }
    }

    private void EditTextVisibility(InputType mInputType) {
        boolean isEdit = mInputType == InputType.TEXT;
        mEditText.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        mTextEditView.setVisibility(!isEdit ? View.VISIBLE : View.GONE);
    }

    @Override
    public void finish() {
        // Hides the keyboard before the window goes away, for every finish path including after a
        // successful send.
        closeInputMethod();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The recognizer holds the microphone session and this screen; it is released with it.
        if (mIat != null) {
            mIat.destroy();
        }
    }

    //region 输入方式
    enum InputType {
        /**
         * CLOSE means no input panel is open and is the starting mode.
         */
        TEXT, VOICE, CLOSE
    }

    private InputType mInputType = InputType.CLOSE;
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_MESSAGE_TABSCROLL:
                    // arg1 carries the tab index set in TabScroll; an out-of-range index is
                    // ignored.
                    TabLayout.Tab tab = mTabLayout.getTabAt(msg.arg1);
                    if (tab != null) {
                        tab.select();
                    }
                    break;
            }
        }
    };

    /**
     * True between opening the keyboard and the delayed sleep task, so Input_text does not toggle
     * the keyboard twice.
     */
    boolean isSleep = false;

    private Runnable sleep = new Runnable() {

        // Runs 200 ms after the keyboard is asked to open: shows the input layout, hides the voice
        // panel, restores ADJUST_RESIZE that VOICE replaced, and focuses the edit field.
        @Override
        public void run() {
            ViewVisiblity(true);
            rl_voice.setVisibility(View.GONE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            isSleep = false;
            mEditText.setFocusable(true);
            mEditText.setFocusableInTouchMode(true);
            mEditText.requestFocus();
        }
    };
    private View.OnTouchListener EditTouch = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Copies the close state into the tab gate first, so the tab change below follows what
            // was closed last.
            isTabScrollAndRefresh = isTextWhenClose;
            // From CLOSE the text mode opens directly; from VOICE only the text tab is selected
            // and the tab listener does the switch.
            if (mInputType == InputType.CLOSE) {
                TabScroll(0);
                UpdateTop(InputType.TEXT);
            } else if (mInputType == InputType.VOICE) {
                TabScroll(0);
            }
            // Returning false lets the view still handle the touch, so cursor placement keeps
            // working.
            return false;
        }
    };

    private void Input_text() {
        // The keyboard is opened when it is hidden and no delayed setup is pending; isSleep blocks
        // a second toggle while the 200 ms task is waiting.
        if (!mKeyboardLayout.isKeyboardActive() && !isSleep) {
            isSleep = true;
            openInputMethod();
            handler.postDelayed(sleep, 200);
        }
    }

    private void closeInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // isActive() with no argument asks whether any view is active in the input method.
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void openInputMethod() {
        // 输入法
        InputMethodManager imm = (InputMethodManager) mEditText
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // 切换软键盘的显示状态
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Keeps the read-only copy equal to the edit field, including text appended by the
        // recognizer.
        mTextEditView.setText(s);
    }
    //endregion

    //region 语音识别
    private SpeechRecognizer mIat = null;

    /**
     * Creates the recognizer once and reuses it for later sessions; it is set for dictation in
     * Mandarin Chinese.
     */
    private void createPannelInstance() {
        if (mIat == null) {
            // 初始化识别对象
            mIat = SpeechRecognizer.createRecognizer(getContext(), null);
            mIat.setParameter("domain", "iat");
            // 设置语音输入语言，zh_cn为简体中文
            mIat.setParameter("language", "zh_cn");
            // 设置方言
            mIat.setParameter("accent", "mandarin ");
        }
    }

    private RecognizerListener mRecoListener = new RecognizerListener() {

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // Each volume report picks a waveform frame for the microphone image.
            UpdateVoiceBg(volume);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }

        @Override
        public void onEndOfSpeech() {
            // After speech ends the labels change, so the next voice_finish tap starts listening
            // again.
            tvVoiceInfo.setText(getString(R.string.voice_restart));
            btVoiceFinish.setText(getString(R.string.voice_bt_contine));
        }

        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            if (null != results) {
                String engine = null;
                String text = "cloud".equalsIgnoreCase(engine) ?
                        JsonParser.parseGrammarResult(results.getResultString()) :
                        JsonParser.parseLocalGrammarResult(results.getResultString());
                // Each result is appended to the current text and the cursor moved to the end,
                // e.g. "hello" then "world" gives "helloworld".
                StringBuffer sb = new StringBuffer();
                sb.append(mEditText.getText().toString());
                sb.append(text);
                mEditText.setText(sb.toString());
                Selection.setSelection(mEditText.getText(), sb.length());
            }
        }

        @Override
        public void onError(SpeechError error) {
            // The error text is shown and the button gets the retry label, so the next tap
            // restarts listening.
            error.printStackTrace();
            tvVoiceInfo.setText(error.getErrorDescription());
            btVoiceFinish.setText(getString(R.string.voice_bt_retry));
        }
    };

    /**
     * 重新开始
     */
    private void StartYf() {
        // Creates the recognizer on demand; a nonzero return from startListening is shown as a
        // toast, with code 21001 given its own message.
        createPannelInstance();
        btVoiceFinish.setText(getString(R.string.voice_bt_finish));
        tvVoiceInfo.setText(getString(R.string.voice_receiveing));
        int ret = mIat.startListening(mRecoListener);
        if (ret != 0) {
            if (ret == 21001) {
                RuinToast.Show("未安装则跳转到提示安装页面");
            } else {
                RuinToast.Show("识别失败,错误码: " + ret);
            }
        }
    }

    /**
     * 停止当前语音转文字
     */
    private void stopXfy() {
        // Does nothing when the recognizer was never created or is not listening.
        if (mIat != null) {
            if (mIat.isListening())
                mIat.stopListening();
        }
    }

    /**
     * Integer-halves the volume to choose a frame: 7 gives 3 and frame03, 20 or 21 give 10 and the
     * max frame; values outside 0 to 21 match no case and leave the image unchanged.
     */
    private void UpdateVoiceBg(int vloume) {
        switch (vloume / 2) {
            case 0:
                voice_input.setBackgroundResource(R.drawable.voiceinput_waveform_frame00);
                break;
            case 1:
                voice_input.setBackgroundResource(R.drawable.voiceinput_waveform_frame01);
                break;
            case 2:
                voice_input.setBackgroundResource(R.drawable.voiceinput_waveform_frame02);
                break;
            case 3:
                voice_input.setBackgroundResource(R.drawable.voiceinput_waveform_frame03);
                break;
            case 4:
                voice_input.setBackgroundResource(R.drawable.voiceinput_waveform_frame04);
                break;
            case 5:
                voice_input.setBackgroundResource(R.drawable.voiceinput_waveform_frame05);
                break;
            case 6:
                voice_input.setBackgroundResource(R.drawable.voiceinput_waveform_frame06);
                break;
            case 7:
                voice_input.setBackgroundResource(R.drawable.voiceinput_waveform_frame07);
                break;
            case 8:
                voice_input.setBackgroundResource(R.drawable.voiceinput_waveform_frame08);
                break;
            case 9:
                voice_input.setBackgroundResource(R.drawable.voiceinput_waveform_frame09);
                break;
            case 10:
                voice_input.setBackgroundResource(R.drawable.voiceinput_waveform_frame_max);
                break;
        }
    }
    //endregion


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_SELECT is treated as a finished selection; any other code leaves the
        // current recipients untouched. The returned list replaces mVals completely rather than
        // merging with it.
        if (resultCode == SelectHelper.RESULT_SELECT) {
            switch (requestCode) {
                case REQUEST_CODE_ADD_USER:
                    // The returned list replaces mVals, and the tags are redrawn from it.
                    ArrayList<SelectResultModel> Select = SelectHelper.getInstance().getSelectResultByIntent(data);
                    mVals.clear();
                    mVals.addAll(Select);
                    mTagAdapter.notifyDataChanged();
                    break;
            }
        }
    }

    /**
     * Number of recipient names shown as tags before the summary tag; more recipients than this
     * also route ibt_revice to the full list screen.
     */
    public static final int MaxCount = 2;
}
