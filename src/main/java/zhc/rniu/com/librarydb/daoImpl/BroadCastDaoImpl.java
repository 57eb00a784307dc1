/*
 * Keeps notices as BroadCastModel rows keyed by Id and serves them in pages ordered by CreateDate.
 * InsertByList replaces rows with matching Ids inside one transaction after passing both dates
 * through strToDateLong. findByDate returns the newest twenty, and getMoreDataById takes a
 * notice's CreateDate as the anchor for the next twenty older ones, so paging depends on how the
 * stored CreateDate values compare.
 */
package zhc.rniu.com.librarydb.daoImpl;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.model.BroadCastModel;

import java.util.List;
import java.util.Map;

import zhc.rniu.com.librarydb.Helper.BaseDaoImpl;
import zhc.rniu.com.librarydb.Helper.DBHelper;
import zhc.rniu.com.librarydb.dao.BroadCastDao;

public class BroadCastDaoImpl extends BaseDaoImpl<BroadCastModel> implements BroadCastDao {

    public BroadCastDaoImpl(Context context) {
        super(new DBHelper(context));
    }

    /**
     * Same replace-by-Id batch as the other DAOs: any exception rolls back all rows, and a
     * repeated Id within the list leaves its last copy.
     */
    @Override
    public void InsertByList(List<BroadCastModel> list) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            //开始事务，批量插入数据
            db.beginTransaction();
            ContentValues cv = new ContentValues();
            String SqlExist = "select Id from " + tableName + "  where Id = ?";
            String SqlDelect = null;
            for (BroadCastModel broadCastModel : list) {
                if (IsExistBydb(db, SqlExist, new String[]{ String.valueOf(broadCastModel.getId()) })) { //判断是否已经存在
                    Log.d(TAG, "[insert]: data repeat and Delect");
                    SqlDelect = " Id = ?";
                    DeleteBydb(db, SqlDelect, new String[]{ String.valueOf(broadCastModel.getId())});
                }
                // Both dates on the caller's model are overwritten with the converted form before
                // being copied into cv.
                broadCastModel.setCreateDate(strToDateLong(broadCastModel.getCreateDate()));
                broadCastModel.setUpdateDate(strToDateLong(broadCastModel.getUpdateDate()));
                Log.d(TAG, "[insert]: inset into " + tableName + " " + broadCastModel.toString());
                setContentValues(broadCastModel, cv, "create");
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
    public List<BroadCastModel> findByDate() {

        // First page: limit "20" with the newest CreateDate first.
        String orderBy = " CreateDate desc ";
        return find(null ,null ,null ,null, null,orderBy,"20");
    }

    @Override
    public String getUpdateDate(Boolean type) {
        // type true reads UpdateDate sorted descending, giving the newest; false reads CreateDate
        // in ascending order, giving the oldest.
        String cloumn = "";
        if (type) {
            cloumn = "UpdateDate ";
        } else {
            cloumn = " CreateDate ";
        }
        String orderby = "";
        if (type) {
            orderby = "UpdateDate desc";
        } else {
            orderby = " CreateDate ";
        }
        String sql = "select " + cloumn + " from " + tableName + " order by " + orderby;
        List<Map<String, String>> result = query2MapList(sql, null);
        // The first row's value is read under the lowercase column key; an empty table yields "".
        return result != null && result.size() > 0 ? result.get(0).get(type ? "updatedate" : "createdate") : "";
    }

    @Override
    public BroadCastModel getBroadCastModelById(String Id) {
        BroadCastModel model = null;
        // A null or empty Id, or an Id with no row, returns null.
        if (!TextUtils.isEmpty(Id)) {
            String selection = " Id = ? ";
            String [] selectionArgs = new String[]{Id};
            List<BroadCastModel> result = find(null,selection,selectionArgs,null,null,null,null);
            if(result != null && result.size() > 0){
                model = result.get(0);
            }
        }
        return model;
    }

    @Override
    public List<BroadCastModel> getMoreDataById(String Id) {
        // Returns null, not an empty list, when Id is empty or unknown; otherwise returns find's
        // result as is.
        List<BroadCastModel> list = null;
        if(!TextUtils.isEmpty(Id)){
            BroadCastModel model = getBroadCastModelById(Id);
            if (model != null) {
                // Strictly older than the anchor: notices with exactly the anchor's CreateDate are
                // left out of the next page.
                String selection  = " CreateDate < ? " +" ";
                String [] selectionArgs = new String[]{model.getCreateDate()};
                String orderBy = " CreateDate desc ";
                List<BroadCastModel> result = find(null ,selection,selectionArgs,null, null,orderBy,"20");
                list = result;
            }
        }
        return list;
    }

}
