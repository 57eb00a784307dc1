/*
 * Declares GroupModel access by Id, namely an existence check, a fetch and a delete, plus the
 * latest stored date and a tag-group list.
 */
package zhc.rniu.com.librarydb.dao;

import com.model.GroupModel;

import java.util.List;

import zhc.rniu.com.librarydb.Helper.RniuBaseDao;

public interface GroupDao extends RniuBaseDao<GroupModel> {


    public String getMaxDate();

    public boolean isExist(String Id);
    public void DeleteGroupById(String Id );
    public GroupModel getGroupById(String Id);
    public List<GroupModel> getTagGroup();
}
