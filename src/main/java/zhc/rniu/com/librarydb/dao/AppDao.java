/*
 * Declares AppModel access: available apps in SerialNumber order, the latest stored Date, and
 * lookup by name or code.
 */
package zhc.rniu.com.librarydb.dao;

import com.model.AppModel;

import java.util.List;

import zhc.rniu.com.librarydb.Helper.RniuBaseDao;

public interface AppDao extends RniuBaseDao<AppModel> {
    /****
     * 获取可用应用信息，按 SerialNumber 倒序
     * @return
     */
    public List<AppModel> findApp();

    public String getMaxDate();

    //根据应用名或code 获取对应的应用信息
    public AppModel getAppByName(String AppName);
}
