/*
 * Lists department names for the contact picker and shows, per department, either how many members
 * there are or how many are selected. In multi-select mode each row gets a checkbox that is
 * checked when every member is selected in SelectHelper, and a click toggles the selection of the
 * department's members within range. Otherwise the checkbox area is hidden and only a member count
 * is shown. Member employee codes come from a query on AddRessModel_table by DepartmentName, and
 * unfiltered results are kept in the static deptMap.
 */
package com.rennolio.dc_oa.Adpter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennolio.dc_oa.Activity.Contact.SelectHelper;
import com.rennolio.dc_oa.Helper.DBHelper;
import com.rennolio.dc_oa.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupAdpter extends CommonAdpter<String> {
    /**
     * This is a static cache of each department's unfiltered members, shared by every instance and
     * cleared when a new one is made. A range-filtered list is never cached, since the range differs from
     * picker to picker.
     */
    private static HashMap<String, List<String>> deptMap = new HashMap<>();

    public GroupAdpter(Context mContext, List<String> mData) {
        super(mContext, mData, R.layout.adaper_organizational);
        // A new department list reads the members again, so contact changes since show.
        deptMap.clear();
    }

    @Override
    public void SetView(ViewHolder holder, final String mitem, int position) {
        TextView group_title = holder.getViews(R.id.adpter_contact_tv_title);
        final RelativeLayout adpter_rl_check_bg = holder.getViews(R.id.adpter_rl_check_bg);

        final TextView tv_num = holder.getViews(R.id.adpter_contact_tv_num);

        final CheckBox adpter_checkbox = holder.getViews(R.id.adpter_checkbox);

        group_title.setText(mitem);

        // Multi-select means selection is on and single-choice mode is off.
        if (SelectHelper.getInstance().IsSelect() && !SelectHelper.getInstance().IsRadio()) {
            adpter_checkbox.setChecked(getDepterIsCheck(mitem));
            adpter_rl_check_bg.setVisibility(View.VISIBLE);
            adpter_rl_check_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new state is the opposite of what the box shows, so a fully selected
                    // department is cleared and any other gets all its in-range members selected;
                    // the box itself is not changed here.
                    SelectHelper.getInstance().setSelectMap(null, getGroupChild(mitem, true), !adpter_checkbox.isChecked());
                }
            });
            final int[] select_nums = getChilSelectNum(mitem);

            // select_num is filled with the selected count first and the total second.
            tv_num.setText(String.format(mContext.getString(R.string.select_num), select_nums[0], select_nums[1]));
        } else {
            // INVISIBLE keeps the checkbox's space, so the row layout matches the multi-select
            // rows.
            adpter_rl_check_bg.setVisibility(View.INVISIBLE);

            // The member count here is range-filtered when SelectHelper has a range, and the full
            // count otherwise.
            tv_num.setText(String.format(mContext.getString(R.string.select_n_num),getGroupChild(mitem, SelectHelper.getInstance().isRange()).size()));
        }
    }

    /**
     * True only when every member is selected; a department with no members counts as checked,
     * since the loop never runs.
     */
    private Boolean getDepterIsCheck(String deptername) {
        List<String> result = getGroupChild(deptername, false);
        for (String s : result) {
            if (!SelectHelper.getInstance().getSelectMap(s)) return false;
        }
        return true;
    }

    /**
     * Returns a department's employee codes, from the cache when unfiltered; with isRange the rows
     * first pass through SelectHelper's RangeFilterByListMap. A null query result gives an empty
     * list, which is also cached when unfiltered.
     */
    private List<String> getGroupChild(String deptername, boolean isRange) {
        List<String> result;
        if (!isRange && deptMap.containsKey(deptername)) return deptMap.get(deptername);
        result = new ArrayList<>();
        // quotes are doubled so the department name stays a single SQL literal
        String sql = "select EmpCode from AddRessModel_table where DepartmentName = '" + String.valueOf(deptername).replace("'", "''") + "'  ";
        List<Map<String, String>> listMap;
        if (isRange)
            listMap = SelectHelper.getInstance().RangeFilterByListMap(DBHelper.getInstance().getAddRessDao().query2MapList(sql, null));
        else
            listMap = DBHelper.getInstance().getAddRessDao().query2MapList(sql, null);
        if (listMap != null)
            for (Map<String, String> map : listMap) {
                // Each row's code is read under the lower-case key empcode.
                result.add(map.get("empcode"));
            }
        if (!isRange) deptMap.put(deptername, result);
        return result;
    }

    /**
     * Returns {selected, total} over the unfiltered members: 5 members with 2 selected gives {2,
     * 5}.
     */
    public int[] getChilSelectNum(String deptername) {
        int allnums = 0;
        int selectnums = 0;
        List<String> result = getGroupChild(deptername, false);
        for (String s : result) {
            if (SelectHelper.getInstance().getSelectMap(s)) selectnums++;
            allnums++;
        }
        return new int[]{selectnums, allnums};
    }
}
