package com.rennolio.dc_oa.Activity.Contact;

import com.rennolio.dc_oa.R;

import org.androidannotations.annotations.EActivity;

/**
 * The whole company directory with the letter index, to browse or to pick people from.
 */
@EActivity(R.layout.activity_organizational_detail)
public class CompanyAddressActivity extends OrganizationalDetailActivity {

    @Override
    public void initIntent() {
        setToolbarTitle(getString(R.string.contact_group_compantaddress));
    }

    @Override
    protected String getListSql() {
        // Rows are ordered by Sur, then RealName, so rows with the same Sur sit together for the
        // letter index.
        return "select EmpCode,Sur from AddRessModel_table order by Sur,RealName ";
    }
}
