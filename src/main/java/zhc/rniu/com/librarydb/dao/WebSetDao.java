/*
 * Declares WebsetModel access returning a URL and a URL title as strings, plus the no-argument
 * UpdateIsuseUrl.
 */
package zhc.rniu.com.librarydb.dao;

import com.model.WebsetModel;

import zhc.rniu.com.librarydb.Helper.RniuBaseDao;

/**
 *
 * WebSet DAO  接口
 */

public interface WebSetDao  extends RniuBaseDao<WebsetModel>{
    public String getUrl();
    public void UpdateIsuseUrl();
    public String getUrlTitle();
}
