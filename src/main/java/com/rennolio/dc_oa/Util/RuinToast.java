/*
 * Shows short text messages in one shared toast with a custom layout, placed at the top of the
 * screen and offset by the action-bar size dimension. Show builds the toast on first use through
 * makeToast and afterwards only swaps the text, so repeated calls reuse one Toast and one inflated
 * view. All state is static and tied to the application context.
 */
package com.rennolio.dc_oa.Util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennolio.dc_oa.Application.RuinApplication;
import com.rennolio.dc_oa.R;

public class RuinToast{

    private static int mScreenWidth;
    private static int mScreenHeight;
    private static LinearLayout.LayoutParams params;
    private static TextView toastText;
    private static View toastView;
    private static Toast toast = null;

    public RuinToast(Context context){

    }

    /**
     * value must not be null, because its toString() is called.
     */
    public static void Show(Object value){
        if (toast == null){
            makeToast(value.toString());
        }else{
            toastText.setText(value.toString());
        }
        toast.show();
    }

    public static void makeToast(String value){
        // The view and its screen-wide layout are built once; later makeToast calls reuse them but
        // still create a new Toast.
        if (toastView == null) {
            RuinToast.calcScreenSize();
            LayoutInflater inflater = (LayoutInflater) RuinApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            RuinToast.params = new LinearLayout.LayoutParams(RuinToast.mScreenWidth, LinearLayout.LayoutParams.FILL_PARENT);
            toastView = inflater.inflate(R.layout.toast_layout, null);
        }
        toastText = (TextView) toastView.findViewById(R.id.TextViewInfo);
        toastText.setLayoutParams(RuinToast.params);
        toastText.setText(value);
        toast = new Toast(RuinApplication.getInstance());
        float height = RuinApplication.getInstance().getResources().getDimension(R.dimen.activity_actionBarSize);
        toast.setGravity(Gravity.TOP, 0, (int)height);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        toast.show();
    }

    private static void calcScreenSize(){
        DisplayMetrics dm = RuinApplication.getInstance().getResources().getDisplayMetrics();
        RuinToast.mScreenWidth = dm.widthPixels;
        RuinToast.mScreenHeight = dm.heightPixels;

    }
}
