/*
 * Declares address-book access for AddRessModel rows keyed by EmpCode on top of RniuBaseDao: batch
 * update and delete, department lists, ordered listings, recent-selection tracking, text search
 * and lookup by code.
 */
package zhc.rniu.com.librarydb.dao;

import com.model.AddRessModel;

import java.util.List;
import java.util.Map;

import zhc.rniu.com.librarydb.Helper.RniuBaseDao;

/**
 *@desc:  AddRessModel 接口
 */
public interface AddRessDao extends RniuBaseDao<AddRessModel> {

    public void UpdateAddRessInfo(List<AddRessModel> list);

    /**
     * DeleteId is a comma-separated list of EmpCode values; the result tells whether any row was
     * removed.
     */
    public Boolean DeleteUserInfo(String DeleteId);

    /*****
     * 获取所有人所属部门,按部门分组
     * @return
     */
    public List<AddRessModel> getDeptNames();

    /***
     * 获取所有人所属部门，去重处理
     * @return
     */
    public List<AddRessModel> getAllDeptname();

    /*****
     * 获取所有通讯录排序后的数据，按姓氏首字母排序
     * @return
     */
    public List<AddRessModel> getAddRessBySur();

    /*****
     * 获取所有通讯录排序后的数据，按部门名称排序
     * @return
     */
    public List<AddRessModel> getAddRessGroupDeptDescSur();

    /*****
     * 获取所有通讯录排序后的数据，按部门名称倒序，返回 Map 集合
     * @return
     */
    public List<Map<String ,String >> getAddRessGroupDeptDescSurToMap();

    /**
     * Stamps the given codes with the current time, which getAddRessBySelectIndex then ranks
     * newest first.
     */
    public void UpdateSelectIndex(String[] EmpCode);
    public List<Map<String ,String >> getAddRessBySelectIndex();
    public String getMaxData();
    public List<Map<String,String>> Search(String strings);
    public List<AddRessModel> getAddRessBySimple();
     public AddRessModel getAddRessModelByEmpCode(String EmpCode);
}
