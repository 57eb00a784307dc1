/*
 * Stores attachment rows parsed from a "path,name;path,name" string, with several rows sharing the
 * Id of the record they belong to plus a Type. InsertFujByJson opens one writable database and
 * transaction, reads Id, AttachFile and the time field named by TimeColumn from each JSON object,
 * and hands them to InsertFuj. InsertFuj swaps that Id's old rows for the new ones using the
 * shared FujCv buffer. FindFujByIdAndType reads them back by Id and Type.
 */
package zhc.rniu.com.librarydb.daoImpl;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.model.Notice.FujModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zhc.rniu.com.librarydb.Helper.BaseDaoImpl;
import zhc.rniu.com.librarydb.Helper.DBHelper;
import zhc.rniu.com.librarydb.dao.FujDao;

/*****
 * Fuj Dao 实现类
 */
public class FujDaoImpl extends BaseDaoImpl<FujModel> implements FujDao {
    /**
     * Reused for every inserted row; it is created in InsertFujByJson, which InsertFuj relies on
     * having run.
     */
    private ContentValues FujCv;

    public FujDaoImpl(Context context) {
        super(new DBHelper(context));
    }

    @Override
    public void InsertFujByJson(JSONArray jsonArray, String Type, String TimeColumn) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            // Created once and kept across calls, so later batches reuse the same buffer.
            if (FujCv == null) {
                FujCv = new ContentValues();
            }
            JSONObject json = null;

            int count = jsonArray.length();
            for (int i = 0; i < count; i++) {
                json = jsonArray.getJSONObject(i);
                // A missing key makes getString throw JSONException, which skips
                // setTransactionSuccessful and rolls back every object in the array.
                InsertFuj(db, json.getString("Id"), json.getString("AttachFile"), Type, json.getString(TimeColumn));
            }
            db.setTransactionSuccessful();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }

    @Override
    public void InsertFuj(SQLiteDatabase db, String TableId, String AttachFile, String Type, String CreateDate) {
        // Nothing is written when the Id, the attachment string or Type is empty; CreateDate may
        // be empty.
        if (TextUtils.isEmpty(TableId) || TextUtils.isEmpty(AttachFile) || TextUtils.isEmpty(Type)) {
            return;
        }
        try {
            String SqlExist = "select Id from " + tableName + "  where Id = ?";
            // The new set is read first, so an attachment string that does not parse leaves the
            // old rows. All attachment rows with this Id are removed, whatever their Type, before
            // the new set is inserted. The caller owns db and its transaction; it is not closed here.
            List<FujModel> mlist = MakeFujModelByAttachFile(TableId, AttachFile, Type, CreateDate);
            if (IsExistBydb(db, SqlExist, new String[]{TableId})) { //判断是否已经存在

                Log.d(TAG, "[insert]: data repeat ");
                db.delete(tableName, " Id = ? ", new String[]{TableId});
            }
            for (FujModel fujModel : mlist) {

                Log.d(TAG, "[insert]: inset into " + tableName + " " + fujModel.getPath());
                setContentValues(fujModel, FujCv, "create");
                db.insert(tableName, null, FujCv);

            }
        } catch (Exception e) {
            Log.d(TAG, "[insert] into DB Exception.");
            e.printStackTrace();
        }
    }

    @Override
    public List<FujModel> FindFujByIdAndType(String Id, String Type) {

        // Both Id and Type must match; rows for the same Id under another Type are left out.
        String selection = " Id = ? and Type = ?";
        String[] selectionArgs = new String[]{Id, Type};
        return find(null, selection, selectionArgs, null, null, null, null);
    }

    //根据附件字符串拆分成对应的附件实体类集合
    private List<FujModel> MakeFujModelByAttachFile(String Id, String AttachFile, String Type, String CreateDate) {
        List<FujModel> fujs = new ArrayList<FujModel>();
        // Example: "a/x.doc,x.doc;b/y.pdf,y.pdf;" gives two models, path a/x.doc with name x.doc
        // and path b/y.pdf with name y.pdf; the empty tail segment is skipped.
        String[] strFuj = AttachFile.split(";");           //分割附件字符串
        for (int i = 0; i < strFuj.length; i++) {
            if (!strFuj[i].isEmpty()) {
                // Only the first two comma parts are used; any further parts of a segment are
                // ignored.
                String[] str = strFuj[i].split(","); //将每一个附件拆分成路径和名称
                FujModel fInfo = new FujModel();
                fInfo.setId(Id);
                fInfo.setIsDow("0");
                // A segment without a comma makes str[1] throw, which InsertFuj catches before it
                // changes that Id's rows.
                fInfo.setName(str[1]);
                fInfo.setPath(str[0]);
                fInfo.setType(Type);
                fInfo.setCreateDate(CreateDate);
                Log.d(TAG, "[insert]: inset into " + tableName + " " + fInfo.toString());
                fujs.add(fInfo);
            }
        }
        return fujs;
    }
}
