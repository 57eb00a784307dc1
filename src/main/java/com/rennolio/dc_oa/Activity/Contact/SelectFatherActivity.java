/*
 * Base class for the contact-picking screens; it manages the toolbar commit button used in
 * selection mode. When SelectHelper reports selection mode, initToolbar shows the button, and
 * refresh_bt_select keeps its enabled state and count label in step with SelectHelper. A click
 * hands off to ContactMainActivity and then closes the screen.
 */
package com.rennolio.dc_oa.Activity.Contact;

import android.view.View;
import android.widget.Button;

import com.rennolio.dc_oa.Activity.BaseAvtivity;
import com.rennolio.dc_oa.R;
import com.rennolio.dc_oa.Util.ChioseImage.OtherUtils;

public class SelectFatherActivity extends BaseAvtivity implements View.OnClickListener{
    public Button bt_select;
    public static final String SELECT_INTENT_ISSELECT ="isselect";
    @Override
    public void InitView() {
        super.InitView();
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        if(SelectHelper.getInstance().IsSelect()){//选中模式
            bt_select = (Button) findViewById(R.id.toolbar_commit);
            bt_select.setVisibility(View.VISIBLE);
            refresh_bt_select();
        }
    }

    public void refresh_bt_select(){
        // With 3 picks the button is enabled and its label is bt_commit_num formatted with 3; with
        // 0 picks it is disabled.
        if (SelectHelper.getInstance().IsSelect()&&bt_select!=null) {
            int i = SelectHelper.getInstance().getSelectSize();
            if(i>0){
                bt_select.setEnabled(true);
            }else {
                bt_select.setEnabled(false);
            }
            bt_select.setText(OtherUtils.formatResourceString(getApplicationContext(),R.string.bt_commit_num,i));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Forwards the commit to the live ContactMainActivity, if there is one, passing a null
        // view, before this screen closes.
        if(ContactMainActivity.getInstance()!=null){
            ContactMainActivity.getInstance().onClick(null);
        }
        finish();
    }
}
