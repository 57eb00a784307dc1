package zhc.rniu.com.librarydb.dao;

import android.database.sqlite.SQLiteDatabase;

import com.model.Notice.FujModel;

import java.util.List;

import org.json.JSONArray;

import zhc.rniu.com.librarydb.Helper.RniuBaseDao;

/**
 *
 * 附件实体类 Dao 接口
 */
public interface FujDao extends RniuBaseDao<FujModel> {
    /*****
    *  根据JSON 插入批量附件
     */
    public void InsertFujByJson(JSONArray jsonArray, String Type,String TimeColumn);


    /****
     * 根据DB ,TableId 和 Type 生成相应的 FujModel Model 并插入
     * @param db ,SQLiteDatabase DataBase
     * @param TableId, FujModel  ForeignKey
     * @param AttachFile, AttachFile Column Value
     * @param Type,FujModel Type Column Value
     */
    public void InsertFuj(SQLiteDatabase db,String TableId,String AttachFile,String Type,String CreateDate);

    /*****
     *根据 通知 主键 Id ，附件类型 获取附件 Model 集合
     *@return
     */
    public List<FujModel> FindFujByIdAndType(String Id, String Type);

}
