/*
 * Stores and reads AppModel rows keyed by MCode through BaseDaoImpl. InsertByList writes a batch
 * in one transaction, replacing any stored row with the same MCode and passing each Date through
 * strToDateLong first; the lookups filter, sort or take the first match of find's result.
 */
package zhc.rniu.com.librarydb.daoImpl;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.model.AppModel;

import java.util.List;

import zhc.rniu.com.librarydb.Helper.BaseDaoImpl;
import zhc.rniu.com.librarydb.Helper.DBHelper;
import zhc.rniu.com.librarydb.dao.AppDao;

public class AppDaoImpl extends BaseDaoImpl<AppModel> implements AppDao {
    public AppDaoImpl(Context context) {
        super(new DBHelper(context));
    }

    /**
     * A stored row with the same MCode is deleted before insert, so the last model with that code
     * in the list survives; any exception rolls back the whole batch.
     */
    @Override
    public void InsertByList(List<AppModel> list) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            //开始事务，批量插入数据
            db.beginTransaction();
            ContentValues cv = new ContentValues();
            String SqlExist = "select MCode from " + tableName + "  where MCode = ?";
            String SqlDelect = null;
            for (AppModel appModel : list) {

                if (IsExistBydb(db, SqlExist, new String[]{String.valueOf(appModel.getMCode())})) { //判断是否已经存在
                    Log.d(TAG, "[insert]: data repeat and Delect");
                    SqlDelect = " MCode = ?";
                    DeleteBydb(db, SqlDelect, new String[]{String.valueOf(appModel.getMCode())});
                }
                // Date is rewritten on the model itself before its values are copied, so the
                // caller's object changes too.
                appModel.setDate(strToDateLong(appModel.getDate()));
                Log.d(TAG, "[insert]: inset into " + tableName + " " + appModel.getMName());
                setContentValues(appModel, cv, "create");
                db.insert(tableName, null, cv);
            }
            //事务结束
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
    public String getMaxDate() {
        // No limit is set: every row is loaded and only the first, with the largest Date in sort
        // order, is used; an empty table gives "".
        String orderby = "Date desc ";
        List<AppModel> listCreateData = find(null, null, null, null, null, orderby, null);
        return listCreateData != null && listCreateData.size() > 0 ? listCreateData.get(0).getDate() : "";
    }

    @Override
    public List<AppModel> findApp() {
        // Matches the exact text "True" in IsAvailable; the highest SerialNumber comes first.
        String selection = " IsAvailable = ? ";
        String [] selectionArgs = new String[]{"True"};
        String orderby = "SerialNumber desc";
        return find(null,selection,selectionArgs,null,null,orderby,null);
    }

    @Override
    public AppModel getAppByName(String AppName) {
        // The same argument is tried as a name or a code; the first match is returned, or null
        // when there is none.
        String selection = " MName = ? or MCode = ?";
        String [] selectionArgs = new String[]{AppName, AppName};
        List<AppModel> list = find(null,selection,selectionArgs,null,null,null,null);
        return list != null && list.size() != 0 ? list.get(0): null;
    }
}
