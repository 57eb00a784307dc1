/*
 * Holds the shared state of one contact-picking session and the Intent plumbing around it. A
 * caller builds the launch Intent with getBunldeByStart. The picker screen calls init to read the
 * type, the preselected people, the allowed codes and the blocked codes. It then narrows lists
 * with RangeEmpCode and the RangeFilter methods, marks and draws rows with setSelectMap and
 * setSelectMapByCheck, and notifies listeners of changes. getBunldeByFinish packs the marked
 * people into the result and records them through DBHelper, and the receiver reads them back with
 * getSelectResultByIntent. Because one instance is shared, onSelectFinish must run between
 * sessions or old marks and listeners carry over.
 */
package com.rennolio.dc_oa.Activity.Contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;

import com.model.AddRessModel;
import com.rennolio.dc_oa.Activity.Set.MineActivity_;
import com.rennolio.dc_oa.Activity.UserInfoDisplayActivity_;
import com.rennolio.dc_oa.Helper.DBHelper;
import com.rennolio.dc_oa.Helper.UserInfoHelper;
import com.rennolio.dc_oa.R;
import com.rennolio.dc_oa.beans.SelectResultModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SelectHelper {
    /**
     * Used as the resultCode in setResult and checked in onActivityResult in place of the
     * platform's RESULT_OK.
     */
    public final static int RESULT_SELECT           = 100;                                      //返回选择值
    public final static String INTENT_SELECT_TYPE   = "select_type";                            //设定值
    public final static String INTENT_SELECT_READY  = "select_ready";                           //已选值
    public final static String INTENT_SELECT_RANGE  = "select_range";                           //限制值
    public final static String INTENT_SELECT_UNABLE = "select_unable";                          //不可点击
    public final static String INTENT_BACK_SELECT_RESULT = "select_back_result";          //返回

    /**
     * Created on the first getInstance call and then shared by every caller, so all fields below
     * outlive a single screen until onSelectFinish resets them.
     */
    public static SelectHelper instance;

    private onSearchFinish mOnSearchFinish;
    private Context mContext;

    private TextWatcher mTextWatcher;
    private List<String>  range;                                                                //限制搜索范围
    private List<String>  un_select;                                                            //不可点击
    public  SelectType mSelectType;                                                             //选择类型
    private List<SelectResultModel> readyselect ;                                               //默认选中
    private List<String>  SelectRange = new ArrayList<>();                                      //已选索引
    /**
     * Maps employee code to marked state; unmarking stores false instead of removing the key, so
     * counts and results must check the value, not just the key.
     */
    private Map<String, Boolean> SelectMap = new HashMap<String, Boolean>();                    //已选Map
    /**
     * Every registered listener is told of each mark change; setOnSelectChange keeps duplicates
     * out of this list.
     */
    private List<onSelectChange> mOnSelectChange = new ArrayList<onSelectChange>();             //监听改变

    private SelectHelper(){ }
    public static SelectHelper getInstance(){
        if(instance==null) instance = new SelectHelper();
        return instance;
    }

    /**
     * 设置初始化参数
     * @param context
     */
    public void init( Context context){

        this.mContext = context;
        // Only fills a missing type, so a type already read by init(Intent, Context) is kept; a
        // bundle without the type key leaves null here, which ends as NORMAL.
        if(mSelectType == null){
            mSelectType = SelectType.NORMAL;
        }
    }

    /***
     * 设置初始化参数 携带Intent
     * @param intent 携带参数
     * @param context
     */
    public void init(Intent intent, Context context){

        // With no Intent or no extras nothing is read, and the type, lists and marks left on this
        // shared instance by an earlier session stay in place.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // The enum travels as a Serializable extra put by getBunldeByStart; a missing key
                // gives null, which init(context) later turns into NORMAL.
                mSelectType = (SelectType)bundle.get(INTENT_SELECT_TYPE);
                // Preselection and both code lists are read only for RADIO or CHECK, because in
                // NORMAL mode setSelectMap opens a profile instead of marking.
                if (IsSelect())  {
                    readyselect = bundle.getParcelableArrayList(INTENT_SELECT_READY);
                    range = bundle.getStringArrayList(INTENT_SELECT_RANGE);
                    un_select = bundle.getStringArrayList(INTENT_SELECT_UNABLE);

                    //默认选中初始化
                    initReadySelect();
                }
            }
        }

        //上下文初始化
        init(context);
    }

    /**
     * 设置初始化参数 获取已选参数
     * @param intent 携带参数
     * @param Alreadyselect
     * @param context
     */
    public void init(Intent intent,List<SelectResultModel> Alreadyselect , Context context){
        // Passes null for the index array, so SelectRange keeps whatever it already holds.
        init(intent,null,Alreadyselect,context);
    }

    /**
     * 设置初始化参数 范围 已选参数展示
     * @param intent 携带参数
     * @param SelectRange  已选索引
     * @param Alreadyselect 初始化展示选中数据
     * @param context
     */
    public void init(Intent intent,String[] SelectRange,List<SelectResultModel> Alreadyselect , Context context){
        // Copied into an ArrayList because Arrays.asList is fixed-size and onSelectFinish later
        // calls clear on this list, which would throw UnsupportedOperationException on the
        // fixed-size view.
        if(SelectRange != null) this.SelectRange = new ArrayList<>(Arrays.asList(SelectRange));

        //上下文初始化
        init(intent,context);
        if(Alreadyselect != null){
            // Marked after init(intent, context) has set the type and context for this session.
            for (SelectResultModel selectResultModel :Alreadyselect) {
                setSelectMap(selectResultModel.getEmpCode() , true);
            }
        }
    }

    private void initReadySelect(){
        if(readyselect != null && readyselect.size()>0){
            for (SelectResultModel selectResultModel :readyselect) {
                // Null entries and empty codes are skipped; every other code goes through
                // setSelectMap, so blocked codes stay unmarked and listeners already registered
                // hear each mark.
                if(selectResultModel != null && !TextUtils.isEmpty(selectResultModel.getEmpCode())){
                    setSelectMap(selectResultModel.getEmpCode(),true);
                }
            }
        }
    }

    public List<SelectResultModel> getReadyselect(){
        return readyselect;
    }

    public boolean isRange(){
        // An empty list counts the same as no list: no restriction.
        return !(range == null || range.size() == 0 );
    }

    public Boolean IsRadio(){
        return mSelectType != null && mSelectType == SelectType.RADIO;
    }

    /**
     * 判断工号是否属于搜索内容
     * @param EmpCode
     * @return
     */
    public boolean RangeEmpCode(String EmpCode){
        // Outside RADIO and CHECK every code passes. In a select session an empty code fails, no
        // range lets any code pass, and otherwise membership decides: with range [A1, B2], A1
        // passes and C3 fails.
        boolean isSearch = true;
        if(IsSelect()){                                                                         //检验选择
            if(TextUtils.isEmpty(EmpCode)){
                isSearch = false;
            }else if(range == null || range.size() == 0 ||range.contains(EmpCode)){             //查询包含
                isSearch = true;
            }else{
                isSearch = false;
            }
        }

        return isSearch;
    }

    /**
     * List<AddRessModel> 数据过滤
     * @param list 搜索结果
     * @return
     */
    public List<AddRessModel> RangeFilter(List<AddRessModel> list){
        // When no filter applies, the same list object is returned. Otherwise a new list keeps
        // only rows whose code is in range, in input order: rows A1, C3, B2 with range [A1, B2]
        // give A1, B2.
        if(IsSelect() && range != null && range.size() != 0 && list != null && list.size()!= 0){
            List<AddRessModel> result = new ArrayList<>();
            for (AddRessModel addRessModel : list) {
                if(range.contains(addRessModel.getEmpCode())){
                    result.add(addRessModel);
                }
            }
            list = result;
        }

        return list;
    }

    /**
     * List<Map<String, String>> 数据过滤
     * @param list 过滤数据
     * @return
     */
    public List<Map<String, String>> RangeFilterByListMap(List<Map<String, String>> list){
        // Same rule as RangeFilter, with the code read from each map's empcode key.
        if(IsSelect() && range != null && range.size() != 0 && list != null && list.size()!= 0){
            List<Map<String, String>> result = new ArrayList<>();
            for (Map<String, String> addRess : list) {
                if(range.contains(addRess.get("empcode"))){
                    result.add(addRess);
                }
            }
            list = result;
        }

        return list;
    }

    /**
     * List<Map<String, String>> 部门过滤
     * @param list 过滤数据
     * @return
     */
    public List<String> RangeFilterDepterByListMap(List<Map<String, String>> list){
        // Stays null when no filter applies, so callers must handle null rather than an empty
        // list.
        List<String> list_Depater = null;
        if(IsSelect() && range != null && range.size() != 0 && list != null && list.size()!= 0){
            list_Depater = new ArrayList<>();
            for (Map<String, String> addRess : list) {
                // Collects each departmentname once, in first-seen order, from rows whose code is
                // in range: rows (A1, Sales), (B2, Sales), (C3, HR) with range [A1, B2] give
                // [Sales].
                if(range.contains(addRess.get("empcode")) && !list_Depater.contains(addRess.get("departmentname"))){
                    list_Depater.add(addRess.get("departmentname"));
                }
            }
        }

        return list_Depater;
    }
    /**
     * 选择结束清理数据 防止占用 内存过大
     */
    public void onSelectFinish(){
        // Resets the shared instance for the next session; range and readyselect are cleared in
        // place rather than set to null.
        SelectRange.clear();
        SelectMap.clear();
        mOnSelectChange.clear();
        setOnSearchFinish(null);
        mSelectType = SelectType.NORMAL;
        if(range != null) range.clear();
        if(readyselect != null) readyselect.clear();
    }


    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public Boolean IsSelect(){
        // A null type counts as not selecting.
        return mSelectType == SelectType.RADIO || mSelectType == SelectType.CHECK;
    }

    public TextWatcher getTextWatcher() {
        return mTextWatcher;
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        this.mTextWatcher = textWatcher;
    }

    /**
     * 设置已选索引 单个添加
     * @param EmpCode 工号
     * @param isSelect 是否选中
      */
    public void setSelectMap(String EmpCode,boolean isSelect) {
        setSelectMap(EmpCode, null, isSelect);
    }

    /**
     * 设置已选索引
     * @param name 工号
     * @param list 列表
     * @param isSelect 是否选中
     */
    public void setSelectMap(String name,List<String> list,Boolean isSelect) {                                                //已选索引
        // Outside a select session a tap means view the person, so the profile screen opens and
        // nothing is marked.
        if(!IsSelect()){
            IntentToUserInfo(name);
        }else if(getIsUnable(name)){                                                                                                     //检验不可点击
            // For RADIO, marking one code first unmarks every key already in the map. Each
            // recursive call passes false, so it stores false and notifies listeners without
            // recursing again. Only values of existing keys are replaced, so the map's structure
            // does not change during the iteration.
            if(mSelectType == SelectType.RADIO &&  isSelect){                                                                      //检验单选 , 移除上一条选择的
                Iterator iter = SelectMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    setSelectMap(entry.getKey().toString(), false);
                }
            }

            // A single code takes precedence over the list; the list path runs only when the name
            // is empty.
            if(!TextUtils.isEmpty(name)){
                SelectMap.put(name, isSelect);

                //监听抛出
                if(mOnSelectChange != null){
                    for (onSelectChange onSelectChange : mOnSelectChange) {
                        onSelectChange.onSelect(name, isSelect);
                    }
                }
            }else if(list !=null && list.size() >= 0){

                // Blocked codes in the list are skipped, but listeners still receive the whole
                // list as passed in.
                for (String str : list) {
                    if(getIsUnable(str)){
                        SelectMap.put(str, isSelect);
                    }
                }

                //监听抛出
                if(mOnSelectChange != null){
                    for (onSelectChange onSelectChange : mOnSelectChange) {
                        onSelectChange.onSelectList(list, isSelect);
                    }
                }
            }
        }
    }

    public Boolean getIsUnable(String str){
       // True when there is no blocked list or the code is absent from it: with blocked [A1], A1
       // gives false and B2 gives true.
       return un_select == null || !un_select.contains(str);
    }

    /**
     * 设置选择
     * @param name
     * @param checkBox
     */
    public void setSelectMapByCheck(String name,CheckBox checkBox){
        if(IsSelect()) {
            checkBox.setVisibility(View.VISIBLE);
            if (un_select != null) {                                                            //检验可否点击
                // A blocked code gets a non-clickable box with the disabled drawable; its checked
                // state is not set on this path.
                if (un_select.contains(name)) {
                    checkBox.setClickable(false);
                    checkBox.setBackgroundResource(R.drawable.checkbox_unable);
                } else {
                    checkBox.setClickable(true);
                    checkBox.setBackgroundResource(R.drawable.adpter_checkbox);
                    // A code that was never marked reads as unchecked.
                    checkBox.setChecked(SelectMap.get(name) != null ? SelectMap.get(name) : false);
                }
            } else {
                checkBox.setClickable(true);
                checkBox.setChecked(SelectMap.get(name) != null ? SelectMap.get(name) : false);
            }
        }else{
            checkBox.setVisibility(View.GONE);
        }
    }

    public Boolean getSelectMap(String name) {
        // Missing keys read as false.
        return SelectMap.get(name) != null ? SelectMap.get(name) : false;
    }


    /**
     * Counts only keys whose value is true, since unmarking keeps the key: A1 true and B2 false
     * give 1.
     */
    public int getSelectSize(){
        int size = 0;
        Iterator iter = SelectMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Boolean> entry = (Map.Entry) iter.next();
            if(entry.getValue()){
                size++;
            }
        }
        return size;
    }

    public void setOnSelectChange(onSelectChange onSelectChange){
        // Registering the same listener twice keeps one entry, so it is notified once per change.
        if (!mOnSelectChange.contains(onSelectChange)) {
            mOnSelectChange.add(onSelectChange);
        }
    }

    public void removeOnSelectChange(onSelectChange onSelectChange){
        if (mOnSelectChange.contains(onSelectChange)) {
            mOnSelectChange.remove(onSelectChange);
        }
    }


    public void setOnSearchFinish(onSearchFinish mOnSearchFinish) {
        this.mOnSearchFinish = mOnSearchFinish;
    }

    public onSearchFinish getOnSearchFinish() {
        return mOnSearchFinish;
    }

    public  void IntentToUserInfo(String EmpCode){
        // Uses the context stored by init or setContext, so one of them must have run first.
        IntentToUserInfo(mContext,EmpCode);
    }

    public  void IntentToUserInfo(Context context,String EmpCode){
        if(!TextUtils.isEmpty(EmpCode)){
            Intent intent;

            // The logged-in user's own code opens MineActivity_ with no extras. Any other code
            // opens UserInfoDisplayActivity_, with the user from UserInfoHelper under the getinfo
            // key.
            if(EmpCode.equals(DBHelper.getInstance().getLoginEmpCode())){
                intent = new Intent(context,MineActivity_.class);
            }else{
                intent = new Intent(context, UserInfoDisplayActivity_.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("getinfo",UserInfoHelper.getInstance().getUserMap(EmpCode));
                intent.putExtras(bundle);
            }

            context.startActivity(intent);
        }
    }

    public List<SelectResultModel> getSelectResult(){
        List<SelectResultModel> resultModels = new ArrayList<>();
        // Collects the codes marked true and resolves them in one UserInfoHelper lookup; the order
        // follows HashMap iteration, not the order in which people were marked.
        Iterator iter = SelectMap.entrySet().iterator();
        List<String> codes = new ArrayList<>();
        while (iter.hasNext()) {
            Map.Entry<String, Boolean> entry = (Map.Entry) iter.next();
            if(entry.getValue()){
               codes.add(entry.getKey());
            }
        }
        // Sized to the list, so toArray fills this array rather than allocating another.
        String[] codes2 = new String[codes.size()];
        List<AddRessModel> addRessModelList = UserInfoHelper.getInstance().getUserByList(codes.toArray(codes2));
        for (AddRessModel addRessModel :addRessModelList) {
            resultModels.add(new SelectResultModel(addRessModel));
        }

        return resultModels;
    }



    /**
     * 获取Bundle
     * @param intent
     * @param selectType
     * @return
     */
    public Intent getBunldeByStart(Intent intent , SelectType selectType){
        // The overloads pass null for the lists they omit, and null lists are not put, so the
        // picker finds those keys absent.
        return getBunldeByStart(intent,selectType,null);
    }

    public Intent getBunldeByStart(Intent intent , SelectType selectType,ArrayList<SelectResultModel> readyselect){
        return getBunldeByStart(intent,selectType,readyselect,null);
    }

    public Intent getBunldeByStart(Intent intent , SelectType selectType,ArrayList<SelectResultModel> readyselect,ArrayList<String> range){
        return getBunldeByStart(intent, selectType, readyselect, range,null);
    }

    public Intent getBunldeByStart(Intent intent , SelectType selectType,ArrayList<SelectResultModel> readyselect,ArrayList<String> range,ArrayList<String> un_select){
        Bundle bundle  = new Bundle();
        // The type goes straight onto the Intent, while the lists go into a Bundle merged by
        // putExtras; the passed Intent is changed and returned, not copied.
        intent.putExtra(SelectHelper.INTENT_SELECT_TYPE,selectType);                            //Select设定
        if(readyselect != null){ bundle.putParcelableArrayList(SelectHelper.INTENT_SELECT_READY, readyselect);}
        if(range != null){bundle.putStringArrayList(SelectHelper.INTENT_SELECT_RANGE,range);}
        if(un_select != null){bundle.putStringArrayList(SelectHelper.INTENT_SELECT_UNABLE,un_select);}
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 获取Bundle结果
     * @param intent
     * @return
     */
    public Intent getBunldeByFinish(Intent intent){
        Bundle bundle  = new Bundle();
        ArrayList<SelectResultModel> resultModels = new ArrayList<>();
        // Reads the shared instance's marks, so it must run before onSelectFinish clears them;
        // building the result also writes the chosen codes through UpdateSelectIndex, so each call
        // has a database side effect.
        resultModels.addAll(SelectHelper.getInstance().getSelectResult());
        bundle.putParcelableArrayList(SelectHelper.INTENT_BACK_SELECT_RESULT, resultModels);         //Select返回
        intent.putExtras(bundle);

        //更新通讯录选择记录
        UpdateUserSelect(resultModels);

        return intent;
    }

    /**
     * 获取选择回调消息
     * @param intent
     * @return
     */
    public ArrayList<SelectResultModel> getSelectResultByIntent(Intent intent){
        // Starts as an empty list, but a Bundle without the result key returns null from
        // getParcelableArrayList, so callers can still receive null.
        ArrayList<SelectResultModel> resultModels = new ArrayList<>();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                resultModels =  bundle.getParcelableArrayList(SelectHelper.INTENT_BACK_SELECT_RESULT);
            }
        }
        return resultModels;
    }


    private void UpdateUserSelect(ArrayList<SelectResultModel> resultModels){
        // Nothing is written for a null or empty result; any exception from the DAO is printed and
        // swallowed, so getBunldeByFinish still returns its Intent.
        if(resultModels != null && resultModels.size() != 0){
            String[] EmpCodes ;
            try {
                EmpCodes = new String[resultModels.size()];
                for (int i = 0 ;i < resultModels.size(); i++){
                    EmpCodes[i] = resultModels.get(i).getEmpCode();
                }
                DBHelper.getInstance().getAddRessDao().UpdateSelectIndex(EmpCodes);
            }catch (Exception e){ e.printStackTrace(); }
        }
    }
}
