/*
 * Keeps one spinner ProgressDialog per Context in a static map, creating it on first request, so
 * repeated show and hide calls for a screen reuse the same dialog. DissDialogOnDestroy dismisses
 * the dialog and drops the entry; without that call the map keeps holding both the context and its
 * dialog.
 */
package com.rennolio.dc_oa.Util;

import android.app.ProgressDialog;
import android.content.Context;

import com.rennolio.dc_oa.R;

import java.util.HashMap;
import java.util.Map;

public class RuinDialog {
    //每个Context对应的进度对话框
    public static Map<Context,ProgressDialog> pMap = null;
    //等待对话框
    public static void ShowDillog(Context context){
        getProgressDialog(context).show();
    }
    public static void HideDialog(Context context){
        getProgressDialog(context).dismiss();
    }
    public static void ShowDillog(Context context,String title){
        ProgressDialog progressDialog =  getProgressDialog(context);
        // The new message stays on the cached dialog, so a later ShowDillog(context) without a
        // title shows it again instead of the loading text.
        progressDialog.setMessage(title);
        progressDialog.show();
    }
    // 进度圆形等待对话框
    public static ProgressDialog getProgressDialog(Context context){
        if(pMap==null){
            pMap = new HashMap<>();
        }
        if(!pMap.containsKey(context)){
            ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.progressdialog_loading));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//设置圆形进度条
            progressDialog.setCanceledOnTouchOutside(false);
            // Neither the back key nor an outside touch closes the dialog; only HideDialog or
            // DissDialogOnDestroy do.
            progressDialog.setCancelable(false);//不响应返回键
            pMap.put(context,progressDialog);
        }
        return pMap.get(context);
    }

    public static void DissDialogOnDestroy(Context context){
        if(pMap!=null&&pMap.containsKey(context)){
            ProgressDialog progressDialog =  pMap.get(context);
            if(progressDialog!=null &&   progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            pMap.remove(context);
        }
    }
}
