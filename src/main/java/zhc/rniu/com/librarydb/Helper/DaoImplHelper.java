/*
 * Holds a Context and creates one UserDaoImpl from it on first request, returning that same
 * instance on every later getUserDao call.
 */
package zhc.rniu.com.librarydb.Helper;

import android.content.Context;

import zhc.rniu.com.librarydb.daoImpl.UserDaoImpl;

/**
 * 数据库工作类,数据连接助手类
 */
public class DaoImplHelper {
    private Context context;
    public  UserDaoImpl userDao;
    public DaoImplHelper(Context context) {
        this.context=context;
    }

    public UserDaoImpl getUserDao() {
        if(userDao==null){
            userDao=new UserDaoImpl(context);
        }
        return userDao;
    }
}
