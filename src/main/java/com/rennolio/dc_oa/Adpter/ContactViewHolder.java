/*
 * Plain field holder shared by group, header and user rows; getView sets only the fields of the
 * row it inflates and leaves the rest null.
 */
package com.rennolio.dc_oa.Adpter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ContactViewHolder{


    public TextView group_title;
    public ImageView group_image;
    public RelativeLayout group_bg;


    public LinearLayout user_bg;

    public TextView user_name;
    public TextView user_dept;
    RelativeLayout user_avata;
    public CheckBox user_check;
    TextView user_text;


}
