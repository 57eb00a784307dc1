/*
 * Reads and writes the address-book table of AddRessModel rows, keyed by EmpCode, through the
 * query helpers inherited from BaseDaoImpl. Batch inserts and deletes open one writable database
 * and one transaction, remove an existing row with the same EmpCode before acting, and roll back
 * the whole batch on any exception. Lookups return models or column maps sorted by surname,
 * department or the SelectIndex timestamp; UpdateSelectIndex writes that timestamp and
 * getAddRessBySelectIndex reads the newest twenty.
 */
package zhc.rniu.com.librarydb.daoImpl;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.model.AddRessModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zhc.rniu.com.librarydb.Helper.BaseDaoImpl;
import zhc.rniu.com.librarydb.Helper.DBHelper;
import zhc.rniu.com.librarydb.dao.AddRessDao;

/**
 * desc: 通讯录 Dao 实现类
 */
public class AddRessDaoImpl extends BaseDaoImpl<AddRessModel> implements AddRessDao {

    /**
     * Row cap for getAddRessBySelectIndex: with 20 the query ends in "limit 0,20".
     */
    public final int SelectTopIndex = 20;

    public AddRessDaoImpl(Context context) {
        super(new DBHelper(context));
    }

    /**
     * Replaces rows by EmpCode: a row already stored under a model's EmpCode is deleted, then the
     * model is inserted, so a list carrying the same EmpCode twice leaves only its last entry.
     */
    @Override
    public void InsertByList(List<AddRessModel> list) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            //开始事务，批量插入数据
            db.beginTransaction();
            // One ContentValues is refilled by setContentValues for every model instead of being
            // allocated per row.
            ContentValues cv = new ContentValues();
            String SqlExist = "select EmpCode from " + tableName + "  where EmpCode = ?";
            String SqlDelect = null;
            for (AddRessModel addRess : list) {
                if (IsExistBydb(db, SqlExist, new String[]{addRess.getEmpCode()})) { //判断是否已经存在
                    Log.d(TAG, "[insert]: data repeat and Delect");
                    SqlDelect = " EmpCode = ?";
                    DeleteBydb(db, SqlDelect, new String[]{addRess.getEmpCode()});
                }
                Log.d(TAG, "[insert]: inset into " + tableName + " " + addRess.toString());
                setContentValues(addRess, cv, "create");
                db.insert(tableName, null, cv);
            }
            //事务结束
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Reaching here skips setTransactionSuccessful, so endTransaction in finally rolls
            // back every row of this batch, not just the failing one.
            Log.d(TAG, "[insert] into DB Exception.");
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }

    }

    /**
     * Whole table ordered by Sur, with RealName breaking ties inside one surname.
     */
    @Override
    public List<AddRessModel> getAddRessBySur() {
        String orderBy = "Sur,RealName";
        return find(null, null, null, null, null, orderBy, null);
    }

    /**
     * 获取同样 员工代码的 一个 通讯录实体类
     */
    @Override
    public AddRessModel getAddRessModelByEmpCode(String EmpCode) {
        // Requires a row for EmpCode: get(0) is taken on find's result with no size check, and
        // when several rows share the code the first one returned wins.
        String selection = " EmpCode = ? ";
        String [] selectionArgs = new String[]{EmpCode};
        AddRessModel addRess = find(null
                , selection, selectionArgs,
                null, null, null, null).get(0);

        return addRess;
    }

    @Override
    public List<AddRessModel> getAllDeptname() {
        // DISTINCT travels inside the column text, so only DepartmentName is selected and each
        // department appears once.
        String[] columns = new String[]{" distinct DepartmentName"};
        return find(columns, null, null, null, null, null, null);
    }

    @Override
    public List<Map<String, String>> Search(String strings) {
        // Substring match over five columns: the input "li" becomes "%li%", bound once per
        // placeholder, so a hit in any one column returns the row.
        String selection = " EmpCode like  ? or AllSpell like  ? or RealName like  ? or DepartmentName like  ? or Mobile1 like  ?";
        strings = "%" + strings + "%";
        String[] selectionArgs = new String[]{strings, strings, strings, strings, strings};
        // Only empcode is selected, so each map in the result holds just that one column.
        String sql = "select empcode from  " + tableName + " where " + selection;
        return query2MapList(sql, selectionArgs);
    }

    @Override
    public List<AddRessModel> getAddRessBySimple() {
        // Only EmpCode is selected; the other fields of the returned models are not read from the
        // table.
        String[] columns = new String[]{" EmpCode"};
        return find(columns, null, null, null, null, null, null);

    }

    @Override
    public List<AddRessModel> getAddRessGroupDeptDescSur() {
        //排序方式
        String orderBy = "DepartmentName";
        // Plain ascending order on DepartmentName; no secondary sort on Sur is applied.
        return find(null, null, null
                , null, null, orderBy, null);
    }

    @Override
    public List<Map<String, String>> getAddRessGroupDeptDescSurToMap() {
        // The table is named literally rather than through tableName; rows come sorted by
        // DepartmentName descending with only three columns.
        String sql = "select EmpCode,RealName,DepartmentName from AddRessModel_table" +
                " order by DepartmentName desc ";
        return query2MapList(sql, null);
    }

    @Override
    public List<AddRessModel> getDeptNames() {
        // Grouping by DepartmentName yields one model per department, carrying only that column.
        List<AddRessModel> addRessItemModelList = find(new String[]{"DepartmentName"},
                null, null, "DepartmentName", null, null, null);
        return addRessItemModelList;
    }

    @Override
    public void UpdateSelectIndex(String[] EmpCode) {
        if (EmpCode == null || EmpCode.length == 0) {
            return;
        }
        StringBuffer sql = new StringBuffer();
        // The timestamp is spliced into the SQL text while the EmpCode values go in as bound
        // arguments.
        sql.append("update  AddRessModel_table set " +
                "SelectIndex = '" + NowTime() + "' " +
                "where EmpCode = ? ");
        for (String s : EmpCode) {
            sql.append(" or EmpCode = ? ");
        }
        execSql(sql.toString(), EmpCode);
    }

    /**
     * Current local time as fixed-width "yyyy-MM-dd HH:mm:ss" text, which sorts as a string in
     * time order; the SelectIndex desc ordering relies on that.
     */
    @SuppressLint("SimpleDateFormat")
    public String NowTime() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String mDateTime = formatter.format(cal.getTime());
        return mDateTime;
    }


    @Override
    public List<Map<String, String>> getAddRessBySelectIndex() {
        // Rows never stamped have a null SelectIndex and are excluded; the rest come newest first,
        // at most SelectTopIndex of them.
        String sql = " select  EmpCode from " + tableName + " where  SelectIndex"
                + " is not null order by SelectIndex desc  limit 0," + SelectTopIndex;
        return query2MapList(sql, null);
    }

    @Override
    public String getMaxData() {
        // Limit "0,1" fetches only the row with the largest UpdateData in sort order; an empty
        // table gives an empty string.
        String orderby = " UpdateData desc ";
        List<AddRessModel> listCreateData = find(null
                , null, null, null
                , null, orderby, "0,1");
        return listCreateData != null && listCreateData.size() > 0 ? listCreateData.get(0).getUpdateData() : "";
    }

    @Override
    public Boolean DeleteUserInfo(String DeleteId) {
        Log.d(TAG,"DELETE Userinfo:DeleteId:" + DeleteId);
        Boolean isDelete = false;
        // A comma is required: "A01" alone returns false with nothing deleted, while "A01,A02"
        // splits into two ids.
        if(TextUtils.isEmpty(DeleteId) || !DeleteId.contains(",")){
            return isDelete;
        }
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            //开始事务，批量删除数据
            db.beginTransaction();
            String SqlDelect = " EmpCode = ?";
            String SqlExist = "select EmpCode from " + tableName + "  where EmpCode = ?";
            for (String id : DeleteId.split(",")){
                //遇到空 id 时停止删除
                if(TextUtils.isEmpty(id)){
                    // Trailing empty parts vanish in split, but an inner gap halts the loop:
                    // "A01,,A02" deletes A01 only.
                    break;
                }
                // isDelete turns true only when at least one listed id had a row.
                if (IsExistBydb(db, SqlExist, new String[]{id})) { //判断是否已经存在
                    Log.d(TAG,"DELETE Userinfo:id" + id);
                    DeleteBydb(db, SqlDelect, new String[]{id});
                    isDelete = true;
                }
            }

            //事务结束
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d(TAG, "[insert] into DB Exception.");
            e.printStackTrace();
            // The transaction rolls back, so nothing was deleted.
            isDelete = false;
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
        return isDelete;
    }

    public void UpdateAddRessInfo(){
        Map<String,String> SetMap = new HashMap<String,String>();
        SetMap.put("IsOpenPhone","0");
        Map<String,String> WhereMap = new HashMap<String,String>();
        WhereMap.put("EmpCode","demo_user");
        UpdateInfo(SetMap,WhereMap);
    }

    /**
     * Issues one UpdateInfo call per model, matched on EmpCode and copying sixteen fields; EmpCode
     * itself is only the key and is never rewritten.
     */
    @Override
    public void UpdateAddRessInfo(List<AddRessModel> list) {
        for (AddRessModel addRessModel : list) {
            Log.e(TAG,"UpdateAddRessInfo:" + addRessModel.getEmpCode());
            Map<String,String> SetMap = new HashMap<String,String>();

            SetMap.put("UserName",addRessModel.getUserName());
            SetMap.put("RealName",addRessModel.getRealName());
            SetMap.put("IsOpenPhone",addRessModel.getIsOpenPhone());
            SetMap.put("AllSpell",addRessModel.getAllSpell());
            SetMap.put("AttendCode",addRessModel.getAttendCode());
            SetMap.put("Telephone1",addRessModel.getTelephone1());
            SetMap.put("ShortMobile",addRessModel.getShortMobile());
            SetMap.put("Mobile1",addRessModel.getMobile1());
            SetMap.put("CompanyName",addRessModel.getCompanyName());
            SetMap.put("DepartmentName",addRessModel.getDepartmentName());
            SetMap.put("DeptCode",addRessModel.getDeptCode());
            SetMap.put("UpdateData",addRessModel.getUpdateData());
            SetMap.put("JobName",addRessModel.getJobName());
            SetMap.put("Email",addRessModel.getEmail());
            SetMap.put("Sur",addRessModel.getSur());
            SetMap.put("Profile",addRessModel.getProfile());

            Map<String,String> WhereMap = new HashMap<String,String>();
            WhereMap.put("EmpCode",addRessModel.getEmpCode());

            UpdateInfo(SetMap,WhereMap);

        }
    }


}
