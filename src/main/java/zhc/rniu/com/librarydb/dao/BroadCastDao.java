package zhc.rniu.com.librarydb.dao;

import com.model.BroadCastModel;

import java.util.List;

import zhc.rniu.com.librarydb.Helper.RniuBaseDao;

/**
 *      通知 Dao 接口
 */
public interface BroadCastDao extends RniuBaseDao<BroadCastModel> {

    /*****
     *获取数据库中的更新时间或创建时间
     *@return
     */
    public String getUpdateDate(Boolean type);

    /*****
     *根据 通知 主键 Id 获取通知 Model
     *@return
     */
    public BroadCastModel getBroadCastModelById(String Id);

    /*****
     *根据 Id 获取更早的 20 条通知
     *@return
     */
    public List<BroadCastModel> getMoreDataById(String Id);
}
