/*
 * Shows one colleague's profile from a serialized AddRessModel passed in the launching intent: a
 * toolbar, an avatar header, and a RecyclerView of contact and personal rows grouped under section
 * headers. InitView reads the model, then InitRcecycler builds the rows, which set the shared
 * DealNUmber field when a call button or row is tapped. Call, doSendSMSTo and the context-menu
 * handler all act on DealNUmber, so a row must set it before any of them has a number to use. The
 * send-message button opens a chat with this user and closes the screen.
 */
package com.rennolio.dc_oa.Activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.model.AddRessModel;
import com.model.AdpterItem.UserInfoDisModel;
import com.rennolio.dc_oa.Activity.Chat.ChatActivity_;
import com.rennolio.dc_oa.Adpter.CommonAdpterRecycler;
import com.rennolio.dc_oa.Adpter.RecyclerViewHolder;
import com.rennolio.dc_oa.Helper.DBHelper;
import com.rennolio.dc_oa.Helper.UserProfileHelper;
import com.rennolio.dc_oa.R;
import com.rennolio.dc_oa.Util.ChioseImage.PhotoPreviewActivity;
import com.rennolio.dc_oa.Util.MyLayoutManager;
import com.rennolio.dc_oa.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_user_info_display)
public class UserInfoDisplayActivity extends BaseAvtivity {
    /**
     * Extras key under which the caller stores the AddRessModel that this screen displays.
     */
    public static final String INTENTGETINFO="getinfo";
    @ViewById(R.id.userinfoactivity_toolbar)
    Toolbar toolbar;
    @ViewById(R.id.userinfoactivity_header)
    RelativeLayout mRelativeLayout;
    @ViewById(R.id.userinfoactivity_name)
    TextView head_small;
    @ViewById(R.id.userinfoactivity_rclv)
    RecyclerView recyclerView;
    @ViewById(R.id.userinfoactivity_bt_sendmsg)
    Button SendMeg;
    AddRessModel userInfo;
    @AfterViews
    @Override
    public void InitView() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitle("");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userInfo = (AddRessModel) bundle.getSerializable(INTENTGETINFO);
        }
        // The avatar is drawn into the header layout using the employee code, and the user's real
        // name goes in the name view.
        UserProfileHelper.getInstance().setUserAvatarBr(this, userInfo.getEmpCode(), mRelativeLayout, (int) getResources().getDimension(R.dimen.R18sp),true);
        head_small.setText(userInfo.getRealName());
        InitRcecycler();
        // The header opens a full-size photo preview only when the user has a profile picture
        // path; otherwise tapping it does nothing.
        if(!TextUtils.isEmpty(userInfo.getProfile())) {
            mRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The stored profile value is a path relative to the server's URL header, so
                    // the two are joined to form the full image address.
                    PhotoPreviewActivity.preview(UserInfoDisplayActivity.this, DBHelper.getInstance().getUrlHeader() + userInfo.getProfile());
                }
            });
        }
    }
    /**
     * Each row background is registered for a context menu, so this inflates the same copy,
     * message and save menu for every contact row.
     */
    public void onCreateContextMenu(ContextMenu menu, View view,ContextMenu.ContextMenuInfo menuInfo)
    {
        this.getMenuInflater().inflate(R.menu.user_display_phone, menu);
    }
    public boolean onContextItemSelected(MenuItem item) {
        // With no number chosen from a row there is nothing to copy, text or save, so the menu
        // falls through to the default handling.
        if(TextUtils.isEmpty(DealNUmber))
        {
            return super.onContextItemSelected(item);
        }
        if(item.getItemId()== R.id.user_dis_text_copy){
            ClipboardManager myClipboard=(ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
            ClipData myClip = ClipData.newPlainText("text", DealNUmber);
            myClipboard.setPrimaryClip(myClip);
        } else if (item.getItemId()== R.id.user_dis_msg_number) {
            doSendSMSTo(DealNUmber);
        }
        else if (item.getItemId()== R.id.user_dis_save) {
            // Opens the system contacts insert-or-edit screen, filled in with this user's real
            // name and the chosen number.
            Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
            intent.setType("vnd.android.cursor.item/person");
            intent.setType("vnd.android.cursor.item/contact");
            intent.setType("vnd.android.cursor.item/raw_contact");
            intent.putExtra(android.provider.ContactsContract.Intents.Insert.NAME, userInfo.getRealName());
            intent.putExtra(android.provider.ContactsContract.Intents.Insert.PHONE, DealNUmber);
            startActivity(intent);
        }
        return super.onContextItemSelected(item);
    }
    public void doSendSMSTo(String phoneNumber) {
        // Numbers that PhoneNumberUtils.isGlobalPhoneNumber rejects are ignored without any
        // message, and the SMS screen opens with an empty body.
        if(PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber))
        {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"+phoneNumber));
            intent.putExtra("sms_body", "");
            startActivity(intent);
        }
    }
    public void Call()
    {
        String number= DealNUmber;
        if(!PhoneNumberUtils.isGlobalPhoneNumber(number))
        {
            return;
        }
        // ACTION_DIAL only fills in the number in the dialer, and the user still has to press
        // call, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+number));
        startActivity(intent);
    }
    /**
     * Number or text of the row last tapped, set by the row-click and call-button handlers and
     * read by Call and the context menu.
     */
    String DealNUmber;

    private String CONTACTWAY = null;
    private String PERSIONINFO = null;
    private String EMPTYPE = null;

    /**
     * Builds a flat list in which header rows have type EMPTYPE and each detail row's type is the
     * title of its section header. That lets the adapter and click handlers tell a row's section
     * from its type alone.
     */
    private void InitRcecycler() {
        CONTACTWAY = getString(R.string.userinfodisplay_adpter_itemtitle_contactway);
        PERSIONINFO = getString(R.string.userinfodisplay_adpter_itemtitle_perioaninfo);
        EMPTYPE = "EMPTYPE";
        final List<UserInfoDisModel> mData = new ArrayList<>();
        // The contact header is added first and removed later if no contact rows follow it, so an
        // empty section never shows.
        mData.add(new UserInfoDisModel(EMPTYPE, CONTACTWAY, ""));
        boolean isRemoveContactShow=true;
        // All three phone fields appear only when the user has made the phone public. The email
        // row is added without that check.
        if (!TextUtils.isEmpty(userInfo.getMobile1())&&userInfo.IsOpenPhone()) {
            mData.add(new UserInfoDisModel(CONTACTWAY, getString(R.string.userinfodisplay_adpter_itemtitle_mobile), userInfo.getMobile1()));
            isRemoveContactShow=false;
        }
        if (!TextUtils.isEmpty(userInfo.getShortMobile())&&userInfo.IsOpenPhone()) {
            mData.add(new UserInfoDisModel(CONTACTWAY, getString(R.string.userinfodisplay_adpter_itemtitle_ShortMobile), userInfo.getShortMobile()));
            isRemoveContactShow=false;
        }
        if (!TextUtils.isEmpty(userInfo.getTelephone1())&&userInfo.IsOpenPhone()) {
            mData.add(new UserInfoDisModel(CONTACTWAY, getString(R.string.userinfodisplay_adpter_itemtitle_Telephone), userInfo.getTelephone1()));
            isRemoveContactShow=false;
        }
        if (!TextUtils.isEmpty(userInfo.getEmail())) {
            mData.add(new UserInfoDisModel(CONTACTWAY, getString(R.string.userinfodisplay_adpter_itemtitle_email), userInfo.getEmail()));
            isRemoveContactShow=false;
        }
        if(isRemoveContactShow)
        {
            mData.remove(0);
        }
        // The personal-info header is always added, even when the job and department rows are both
        // empty.
        mData.add(new UserInfoDisModel(EMPTYPE, PERSIONINFO, ""));
        if (!TextUtils.isEmpty(userInfo.getJobName())) {
            mData.add(new UserInfoDisModel(PERSIONINFO, getString(R.string.userinfodisplay_adpter_itemtitle_job), userInfo.getJobName()));
        }
        if (!TextUtils.isEmpty(userInfo.getDepartmentName())) {
            mData.add(new UserInfoDisModel(PERSIONINFO, getString(R.string.userinfodisplay_adpter_itemtitle_deptname), userInfo.getDepartmentName()));
        }
        // Finds the index of the last row before the second header. For example, with contact
        // header 0, mobile 1, email 2 and personal header 3, the loop stops at i = 3 and e = 2. If
        // the contact section was removed, no later header exists, so e stays -1.
        int e = -1;
        for (int i = 1; i < mData.size(); i++) {
            if (mData.get(i).getType().equals(EMPTYPE)) {
                e = i - 1;
                break;
            }
        }
        // The index is wrapped in an array because the divider decoration takes an int array.
        final int[] empty = {e};
        final UserInfoAdpter adpter = new UserInfoAdpter(this, mData, R.layout.adpter_userinfodisplay);
        MyLayoutManager linearLayoutManager = new MyLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration decoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, 16, empty);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adpter);
        adpter.setOnBtClick(new OnBtClick() {
            @Override
            public void onClick(View v, int position) {
                // The call button reads the value of the row it belongs to, then dials it.
                DealNUmber = mData.get(position).getInfo();
                Call();
            }
        });
        adpter.setOnItemClick(new RecyclerViewHolder.OnItemClick() {
            @Override
            public void onClick(View v, int position, RecyclerViewHolder holder) {
                 // Only contact rows other than email open the number menu, and personal-info rows
                 // ignore taps. Rows are matched by their displayed title, so the title strings
                 // here must match the ones used when the list was built.
                 if(adpter.getItemByPostion(position).getType().equals(CONTACTWAY)&&
                        !adpter.getItemByPostion(position).getTitle().equals(getString(R.string.userinfodisplay_adpter_itemtitle_email)))
                 {
                     v.showContextMenu();
                     // The menu item is picked later, after this assignment has run, so
                     // onContextItemSelected sees this row's number.
                     DealNUmber=mData.get(position).getInfo();
                 }
            }
        });
    }

    /**
     * Adapter for the profile list that inflates a header layout or a detail layout for each row.
     * It forwards call-button taps and row taps to the listeners that the activity sets.
     */
    public class UserInfoAdpter extends CommonAdpterRecycler<UserInfoDisModel> {
        public static final int LAYOUT_HEADER = 0;
        public static final int LAYOUT_INFO = 1;
        RecyclerViewHolder.OnItemClick mOnItemClick;
        OnBtClick onBtClick;

        public UserInfoAdpter(Context mContext, List<UserInfoDisModel> mData, int layoutId) {
            super(mContext, mData, layoutId);
        }

        @Override
        public int getItemViewType(int position) {
            // Header rows are those built with type EMPTYPE, and every other row uses the detail
            // layout.
            return getItemByPostion(position).getType().equals(EMPTYPE) ? LAYOUT_HEADER : LAYOUT_INFO;
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == LAYOUT_HEADER) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adpter_userinfodisplay_header, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adpter_userinfodisplay, parent, false);
            }
            return new RecyclerViewHolder(view);
        }

        @Override
        public void SetRecyclerViews(RecyclerViewHolder holder, final UserInfoDisModel item, final int position) {
            if (getItemViewType(position) == LAYOUT_HEADER) {
                TextView tv_HeaderLine = holder.getViews(R.id.adpteruserinfo_tv_headerline);
                tv_HeaderLine.setText(item.getTitle());
            } else {
                holder.setText(R.id.adpteruserinfo_tv_title, item.getTitle());
                holder.setText(R.id.adpteruserinfo_tv_info, item.getInfo());
                ImageButton imageButton_call = holder.getViews(R.id.adpteruserinfo_ivbt_makecall);
                // Only the mobile, short-number and telephone rows get a visible call button.
                // Email, job and department rows hide it, because holders are reused and would
                // otherwise keep a button from an earlier row.
                if (item.getTitle().equals(getString(R.string.userinfodisplay_adpter_itemtitle_mobile))||
                        item.getTitle().equals(getString(R.string.userinfodisplay_adpter_itemtitle_ShortMobile))||
                        item.getTitle().equals(getString(R.string.userinfodisplay_adpter_itemtitle_Telephone))
                        ) {
                    imageButton_call.setVisibility(View.VISIBLE);
                } else {
                    imageButton_call.setVisibility(View.GONE);
                }
                 if(item.getTitle().equals(getString(R.string.userinfodisplay_adpter_itemtitle_mobile))||
                        item.getTitle().equals(getString(R.string.userinfodisplay_adpter_itemtitle_Telephone))||
                        item.getTitle().equals(getString(R.string.userinfodisplay_adpter_itemtitle_ShortMobile)
                ))
                 {
                     // The listener captures this bind's position, and rebinding the holder
                     // replaces it, so a tap always reports the row currently shown.
                     imageButton_call.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {
                             if (onBtClick != null) {
                                 onBtClick.onClick(v, position);
                             }
                         }
                     });
                 }
                RelativeLayout relativeLayout=holder.getViews(R.id.adpteruserinfo_rl_bg);
                // Row taps go through the holder's click view to the activity's item-click
                // handler, which decides whether to open the menu.
                holder.setOnClickView(R.id.adpteruserinfo_rl_bg);
                holder.setOnItemClick(mOnItemClick);
                registerForContextMenu(relativeLayout);
                relativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // a long press acts as a tap, so the menu acts on the number of the row pressed
                        return v.performClick();
                    }
                });

            }
        }

        public void setOnItemClick(RecyclerViewHolder.OnItemClick onItemClick) {
            mOnItemClick = onItemClick;
        }

        public void setOnBtClick(OnBtClick onBtClick) {
            this.onBtClick = onBtClick;
        }
    }

    /**
     * Callback for a row's call button, given the adapter position of the row.
     */
    public interface OnBtClick {
        void onClick(View v, int position);
    }

    @Click
    void userinfoactivity_bt_sendmsg() {
        if(userInfo!=null) {
            Intent intent = new Intent(this, ChatActivity_.class);
            // The chat screen identifies the user as company type plus "-" plus employee code, and
            // this profile screen is closed once the chat opens.
            intent.putExtra("userId", DBHelper.getInstance().getCompanyType() + "-" + userInfo.getEmpCode());
            startActivity(intent);
            finish();
        }
    }
}
