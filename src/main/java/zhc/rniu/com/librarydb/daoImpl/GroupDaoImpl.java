/*
 * Stores and reads group rows through the inherited BaseDaoImpl helpers. InsertByList writes a
 * batch in one SQLite transaction and deletes any row with the same GroupId before inserting, so
 * the batch acts as an upsert keyed on GroupId. The read methods build a selection, pass it to
 * find, and return either the first row or the whole list.
 */
package zhc.rniu.com.librarydb.daoImpl;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.model.GroupModel;

import java.util.List;

import zhc.rniu.com.librarydb.Helper.BaseDaoImpl;
import zhc.rniu.com.librarydb.Helper.DBHelper;
import zhc.rniu.com.librarydb.dao.GroupDao;

public class GroupDaoImpl extends BaseDaoImpl<GroupModel> implements GroupDao {

    public GroupDaoImpl(Context context) {
        super(new DBHelper(context));
    }

    @Override
    public void InsertByList(List<GroupModel> list) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            ContentValues cv = new ContentValues();
            String Sql = "select GroupId from " + tableName + "  where GroupId = ?";
            for (GroupModel model : list) {
                // an existing group is replaced by the new one
                if (IsExistBydb(db, Sql, new String[]{model.getGroupId()})) {
                    Log.d(TAG, "[insert]: data repeat ");
                    String selection = " GroupId = ?";
                    // The delete and the following insert run on the same db inside the same
                    // transaction, so a later failure also restores the deleted row.
                    DeleteBydb(db, selection, new String[]{model.getGroupId()});
                }
                Log.d(TAG, "[insert]: inset into " + tableName + " " + model.toString());
                setContentValues(model, cv, "create");
                db.insert(tableName, null, cv);
            }
            // This is reached only after every row is written. If any step throws, endTransaction
            // rolls back the whole batch, and the exception is only logged.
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
    public GroupModel getGroupById(String Id) {
        String selection = " GroupId = ? ";
        String[] selectionArgs = new String[]{Id};
        List<GroupModel> listCreateData = super.find(null, selection, selectionArgs, null, null, null, null);
        // Returns null when find returns null or when no row matches. If several rows match, the
        // first one returned by find wins.
        return listCreateData != null && listCreateData.size() > 0 ? listCreateData.get(0) : null;
    }

    @Override
    public boolean isExist(String Id) {
        String Sql = "select GroupId from " + tableName + "  where GroupId = ?";
        return super.isExist(Sql, new String[]{Id});
    }

    @Override
    public String getMaxDate() {
        String OrderBy = "CreateDate desc ";
        List<GroupModel> listCreateData = super.find(null, null, null, null, null, OrderBy, null);
        // Rows are sorted by CreateDate descending, so the first row holds the greatest date. An
        // empty table gives "" rather than null.
        return listCreateData != null && listCreateData.size() > 0 ? listCreateData.get(0).getCreateDate() : "";
    }

    @Override
    public void DeleteGroupById(String Id) {
        String sqlStr = " delete from " + tableName + " where  GroupId = ?";
        Log.e(TAG, "[delete]:" + sqlStr);
        super.execSql(sqlStr, new String[]{Id});
    }

    @Override
    public List<GroupModel> getTagGroup() {
        String selection = " IsTag = ? ";
        String[] selectionArgs = new String[]{"0"};
        // Only rows whose IsTag column equals the string "0" are returned, and the list comes
        // straight from find.
        List<GroupModel> listCreateData = super.find(null, selection, selectionArgs, null, null, null, null);
        return listCreateData;
    }
}
