/*
 * Holds server address entries and picks out the one in use. InsertByList adds a batch in one
 * transaction with no duplicate check. getUrl and getUrlTitle read the first row whose IsUse
 * column is "0". UpdateIsuseUrl swaps the flags of one in-use entry and one unused entry through
 * two UpdateInfo calls.
 */
package zhc.rniu.com.librarydb.daoImpl;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.model.WebsetModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zhc.rniu.com.librarydb.Helper.BaseDaoImpl;
import zhc.rniu.com.librarydb.Helper.DBHelper;
import zhc.rniu.com.librarydb.dao.WebSetDao;

public class WebSetDaoImpl extends BaseDaoImpl<WebsetModel> implements WebSetDao {

    public WebSetDaoImpl(Context context) {
        super(new DBHelper(context));
    }

    @Override
    public void InsertByList(List<WebsetModel> list) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            ContentValues cv = new ContentValues();
            for (WebsetModel model : list) {
                Log.d(TAG, "[insert]: inset into " + tableName + " " + model.toString());
                setContentValues(model, cv, "create");
                // Every model is inserted. An exception rolls back the batch and is only logged.
                db.insert(tableName, null, cv);
            }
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
    public String getUrl() {
        String Url = "";
        try {
            String selection = " IsUse = ? ";
            String[] selectionArgs = {"0"};
            // When no row matches, get(0) throws and the catch below leaves Url at "".
            Url = super.find(null, selection, selectionArgs, null, null, null, null).get(0).getIp();
        } catch (Exception ex) {
            // no URL in use: an empty string is returned
        }
        return Url;
    }

    @Override
    public String getUrlTitle() {
        String Title = "";
        try {
            String selection = " IsUse = ? ";
            String[] selectionArgs = {"0"};
            Title = super.find(null, selection, selectionArgs, null, null, null, null).get(0).getTitle();
        } catch (Exception ex) {
            // no URL in use: an empty string is returned
        }
        return Title;
    }

    @Override
    public void UpdateIsuseUrl() {
        List<WebsetModel> find = super.find();
        String IsUrl = null;
        String UnUrl = null;
        for (WebsetModel model : find) {
            if (model.IsUse()) {
                Log.d(TAG, "Us:" + model);
                // Each loop pass overwrites the id, so when several rows are of one kind, only the
                // last in list order is kept and changed.
                IsUrl = String.valueOf(model.getId());
            } else {
                Log.d(TAG, "UnUs:" + model);
                UnUrl = String.valueOf(model.getId());
            }
        }
        // swaps the IsUse flags of the two entries
        if (TextUtils.isEmpty(IsUrl) || TextUtils.isEmpty(UnUrl)) {
            // If there are no rows, or every row is in use, or every row is unused, nothing is
            // changed.
            return;
        } else {
            Map<String, String> SetMap = new HashMap<>();
            SetMap.put("IsUse", String.valueOf(0));
            Map<String, String> WhereMap = new HashMap<>();
            WhereMap.put("Id", UnUrl);
            // Example: rows Id 1 with IsUse() true and Id 2 with IsUse() false give Id 2 an IsUse
            // of 0, and then Id 1 an IsUse of 1.
            UpdateInfo(SetMap, WhereMap);

            Map<String, String> SetMap2 = new HashMap<>();
            SetMap2.put("IsUse", String.valueOf(1));
            Map<String, String> WhereMap2 = new HashMap<>();
            WhereMap2.put("Id", IsUrl);
            UpdateInfo(SetMap2, WhereMap2);
        }
    }

}
