/*
 * Resets either the password or the phone number, chosen by the AdpterHeadTitleModel passed in
 * under "resetinfo". InitView reads that model for the toolbar title. It then gets the field label
 * by removing the reset button text from the title and sets the hints and input types. The button
 * handler checks that both fields are filled, long enough and equal. Only then does it call
 * AddRessOperation, with only the matching parameter filled in. On success the stored user record
 * is updated after a two-second delay and the screen closes.
 */
package com.rennolio.dc_oa.Activity.Set;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import com.gc.materialdesign.views.ButtonRectangle;
import com.model.AdpterItem.AdpterHeadTitleModel;
import com.rennolio.dc_oa.Activity.BaseAvtivity;
import com.rennolio.dc_oa.Helper.ActionHelper;
import com.rennolio.dc_oa.Helper.DBHelper;
import com.rennolio.dc_oa.R;
import com.rennolio.dc_oa.Util.RuinDialog;
import com.rennolio.dc_oa.Util.RuinToast;
import com.selderex.core.listen.ActionCallbackListen;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_reset)
public class ResetActivity extends BaseAvtivity {
    @ViewById(R.id.reset_activity_bt_signin)
    ButtonRectangle mBtReset;
    @ViewById(R.id.reset_activity_Til_first)
    TextInputLayout mTilFirst;
    @ViewById(R.id.reset_activity_Til_second)
    TextInputLayout mTilSecond;
    @ViewById(R.id.reset_activity_Et_first)
    EditText mEtFirst;
    @ViewById(R.id.reset_activity_Et_second)
    EditText mEtSecond;
    /**
     * Key with the same value as the literal that AccountSaftActivity uses to put the model.
     */
    public static final String RESESTINFO = "resetinfo";
    /**
     * Set in InitToolbar and dereferenced in InitEditText, so the activity must be started with
     * this extra.
     */
    private AdpterHeadTitleModel resetinfo = null;
    /**
     * Label taken from the title. It is also compared with the password label string to choose
     * between password and phone checks.
     */
    private String mInputType;

    @AfterViews
    @Override
    public void InitView() {
        // InitToolbar must run first because it loads resetinfo, which InitEditText reads.
        InitToolbar();
        InitEditText();
    }

    private void InitToolbar() {
        super.initToolbar();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            resetinfo = (AdpterHeadTitleModel) bundle.getSerializable(RESESTINFO);
            setToolbarTitle(resetinfo.getTitle());
        }
    }

    private void InitEditText() {
        // Every occurrence of the reset button text is removed from the title; what remains names
        // the field in both hints and in the empty-field errors.
        mInputType = resetinfo.getTitle().replace(getString(R.string.reset_activity_bt_reset), "");
        mTilFirst.setHint(mInputType);
        mTilSecond.setHint(getString(R.string.reset_activity_et_comfig) + mInputType);
        // Password mode masks both fields; any other title gets the phone keypad.
        if (resetinfo.getTitle().equals(getString(R.string.adpter_item_accountsaft_reset_passord))) {
            mEtFirst.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mEtSecond.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            mEtFirst.setInputType(InputType.TYPE_CLASS_PHONE);
            mEtSecond.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        mBtReset.setRippleSpeed(80f);
    }

    @Click
    void reset_activity_bt_signin() {
        // Clears the errors from an earlier tap so only the current problem is shown.
        mTilFirst.setError(null);
        mTilSecond.setError(null);
        String first_text = mEtFirst.getText().toString();
        String second_text = mEtSecond.getText().toString();
        // Checks stop at the first failure and mark that field: emptiness first, then length, then
        // equality.
        if (TextUtils.isEmpty(first_text)) {
            mTilFirst.setError(mInputType + getString(R.string.reset_activity_error_noempty));
        } else if (TextUtils.isEmpty(second_text)) {
            mTilSecond.setError(mInputType + getString(R.string.reset_activity_error_noempty));
        } else {
            if (mInputType.equals(getString(R.string.reset_activity_inputytpe_pw))) {
                // Passwords need at least 4 characters; e.g. "abc" in the first field fails before
                // the second field is checked.
                if (first_text.length() < 4) {
                    mTilFirst.setError(getString(R.string.reset_activity_error_pword_nolong));
                    return;
                } else if (second_text.length() < 4) {
                    mTilSecond.setError(getString(R.string.reset_activity_error_pword_nolong));
                    return;
                }
            } else {
                // Phone entries must be exactly 11 characters; only the length is checked.
                if (first_text.length() != 11) {
                    mTilFirst.setError(getString(R.string.reset_activity_error_phone_nolong));
                    return;
                } else if (second_text.length() != 11) {
                    mTilSecond.setError(getString(R.string.reset_activity_error_phone_nolong));
                    return;
                }
            }
            // A mismatch is reported on the confirmation field.
            if (!first_text.equals(second_text)) {
                mTilSecond.setError(getString(R.string.reset_activity_error_twoinput));
            } else {
                // The dialog is hidden in both callbacks of the request.
                RuinDialog.ShowDillog(this, "正在重置...");
                Reset_servise(second_text);
            }
        }
    }

    private void Reset_servise(String parameter) {
        // Only one of the two parameters is filled; the other is sent as an empty string.
        String parameter_password = "";
        String parameter_phone = "";
        if (mInputType.equals(getString(R.string.reset_activity_inputytpe_pw))) {
            parameter_password = parameter;
        } else {
            parameter_phone = parameter;
        }
        final String phoneNumber = parameter_phone;
        final String password = parameter_password;
        ActionHelper.getInstance().getUserActionApi().AddRessOperation(parameter_password, parameter_phone, new ActionCallbackListen<List<Void>>() {
            @Override
            public void onSuccess(List<Void> data) {
                // Waits 2000 ms before closing so the progress dialog stays up; the timer thread
                // then posts back to the UI thread and cancels the timer, so the thread ends.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The stored user keeps what was reset: the new number, or the
                                // new password for the next sign-in.
                                UpdateUserLoginMobileNumber(phoneNumber);
                                // The password is stored only in password mode, and
                                // UpdateUserLoginMobileNumber skips an empty number, so each mode
                                // updates only its own field.
                                if (!TextUtils.isEmpty(password)) {
                                    DBHelper.getInstance().getUserDao().UpdateUserPassword(password);
                                }
                                RuinToast.Show("重置成功");
                                RuinDialog.HideDialog(ResetActivity.this);
                                // Closing returns to the screen that started this one.
                                finish();
                            }
                        });
                        timer.cancel();
                    }
                }, 2000);

            }

            @Override
            public void onFailure(String event, String Msg) {
                // On failure the screen stays open so the user can try again, and the server
                // message is appended to the toast.
                RuinDialog.HideDialog(ResetActivity.this);
                RuinToast.Show("重置失败：" + "Msg:" + Msg);
            }
        });
    }

    private void UpdateUserLoginMobileNumber(final String Number) {
        if (!TextUtils.isEmpty(Number)) {
            // The number is written to the database on its own thread, so the write may finish
            // after finish() has been called.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    DBHelper.getInstance().getUserDao().UpdateUserMobileNumber(Number);
                }
            }).start();
        }
    }
}
