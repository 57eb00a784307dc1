/*
 * Declares access to the logged-in user's UserLogin record: reading it, its EmpCode and real name,
 * and updating it from an address-book entry or field by field.
 */
package zhc.rniu.com.librarydb.dao;

import com.model.AddRessModel;
import com.model.UserLogin;

import zhc.rniu.com.librarydb.Helper.RniuBaseDao;

/**
 * @desc: 获取更改当前登录用户的信息
 */
public interface UserDao  extends RniuBaseDao<UserLogin>{
    public UserLogin getUserLogin();
    //根据通讯录实体类更新当前 用户 实体类
    public void  UpdataUserInfoByAddress(AddRessModel CurrenModel);

    public void UpdateUerCompanyType(String ComType);
    public void UpdateUserMobileNumber(String ComType);
    public void UpdateUserPassword(String Password);
    public String getULEmpCode();
    public String getULRealName();
}
