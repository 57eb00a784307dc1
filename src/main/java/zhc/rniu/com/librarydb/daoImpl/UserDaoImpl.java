/*
 * Keeps the logged-in user in the table and reads and edits it as a single-user record. Each
 * getter calls find and uses only the first row. Each update method looks up that row's EmpCode
 * through getULEmpCode and passes set and where maps to UpdateInfo, so updates act on whichever
 * row find returns first. Both update paths write IsLogin as "0" for logged in and "1" for logged
 * out.
 */
package zhc.rniu.com.librarydb.daoImpl;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.model.AddRessModel;
import com.model.UserLogin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zhc.rniu.com.librarydb.Helper.BaseDaoImpl;
import zhc.rniu.com.librarydb.Helper.DBHelper;
import zhc.rniu.com.librarydb.dao.UserDao;

public class UserDaoImpl extends BaseDaoImpl<UserLogin> implements UserDao {


    public UserDaoImpl(Context context) {
        super(new DBHelper(context));
    }

    @Override
    public void InsertByList(List<UserLogin> list) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            ContentValues cv = new ContentValues();
            String Sql = "select EmpCode from " + tableName + "  where EmpCode = ?";
            for (UserLogin model : list) {
                // Each new user is flagged as logged in before its values are copied into cv.
                if (!IsExistBydb(db, Sql, new String[]{model.getEmpCode()})) {
                    model.setIsLogin(true);
                    Log.d(TAG, "[insert]: inset into " + tableName + " " + model.toString());
                    setContentValues(model, cv, "create");
                    db.insert(tableName, null, cv);
                } else {
                    // stops at the first user that is already stored
                    Log.d(TAG, "[insert]: data repeat ");
                    break;
                }
            }
            // This is also reached after a break. Rows inserted before the first duplicate are
            // committed, while the duplicate and every later user are skipped. An exception rolls
            // back the whole batch instead.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d(TAG, "[insert] into DB Exception.");
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }

    @Override
    public UserLogin getUserLogin() {
        List<UserLogin> listUserLogin = find();
        // Returns null when the table holds no rows. If there are several rows, only the first
        // from find is used.
        return listUserLogin.size() > 0 ? listUserLogin.get(0) : null;
    }

    @Override
    public String getULEmpCode() {
        List<UserLogin> listUserLogin = find();
        return listUserLogin.size() > 0 ? listUserLogin.get(0).getEmpCode() : null;
    }

    @Override
    public String getULRealName() {
        List<UserLogin> listUserLogin = find();
        return listUserLogin.size() > 0 ? listUserLogin.get(0).getRealName() : null;
    }


    public void UpdateLoginState(Boolean IsLogin) {
        // IsLogin is stored inverted: 0 means logged in
        Map<String, String> SetMap = new HashMap<>();
        SetMap.put("IsLogin", String.valueOf(IsLogin ? 0 : 1));
        Map<String, String> WhereMap = new HashMap<>();
        // EmpCode comes from a fresh read of the first row, so this runs one query before the
        // update.
        WhereMap.put("EmpCode", getULEmpCode());
        super.UpdateInfo(SetMap, WhereMap);
    }


    @Override
    public void UpdateUserMobileNumber(String MBNumber) {
        Map<String, String> SetMap = new HashMap<>();
        SetMap.put("Mobile1", MBNumber);
        Map<String, String> WhereMap = new HashMap<>();
        WhereMap.put("EmpCode", getULEmpCode());
        UpdateInfo(SetMap, WhereMap);
    }


    @Override
    public void UpdateUserPassword(String Password) {
        Map<String, String> SetMap = new HashMap<>();
        SetMap.put("Password", Password);
        Map<String, String> WhereMap = new HashMap<>();
        WhereMap.put("EmpCode", getULEmpCode());
        UpdateInfo(SetMap, WhereMap);
    }

    @Override
    public void UpdateUerCompanyType(String CompanyType) {
        Map<String, String> SetMap = new HashMap<>();
        SetMap.put("CompanyType", CompanyType);
        Map<String, String> WhereMap = new HashMap<>();
        WhereMap.put("EmpCode", getULEmpCode());
        UpdateInfo(SetMap, WhereMap);
    }

    @Override
    public void UpdataUserInfoByAddress(AddRessModel model) {
        // The stored row is read before the update so that some of its values can be written back.
        UserLogin userLogin = getUserLogin();
        Map<String, String> SetMap = new HashMap<>();
        SetMap.put("UserName", model.getUserName());
        SetMap.put("RealName", model.getRealName());
        SetMap.put("Telephone1", model.getTelephone1());
        SetMap.put("ShortMobile", model.getShortMobile());
        SetMap.put("CompanyName", model.getCompanyName());
        SetMap.put("DeptCode", model.getDeptCode());
        SetMap.put("EditDate", model.getUpdateData());
        SetMap.put("JobName", model.getJobName());
        SetMap.put("Email", model.getEmail());

        // Password, IsTwoLevePs, IsLogin and CompanyType are copied from the stored row rather
        // than from the address model, so they are rewritten with their current values. For
        // example, a user whose IsLogin() is true is written with IsLogin "0".
        SetMap.put("Password", userLogin.getPassword());
        SetMap.put("IsTwoLevePs", userLogin.getIsTwoLevePs());
        SetMap.put("IsLogin", userLogin.IsLogin() ? "0" : "1");
        SetMap.put("CompanyType", userLogin.getCompanyType());

        Map<String, String> WhereMap = new HashMap<>();
        WhereMap.put("EmpCode", getULEmpCode());
        UpdateInfo(SetMap, WhereMap);
    }

}
