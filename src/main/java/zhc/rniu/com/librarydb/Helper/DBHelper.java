/*
 * Names the SQLite file, sets its schema version and lists the model classes mapped to tables,
 * then passes all three to the MyDBHelper base. onUpgrade runs in one transaction and picks its
 * steps by the old version. UpdateTable rebuilds a table by renaming it, recreating it from its
 * class and copying the chosen columns back.
 */
package zhc.rniu.com.librarydb.Helper;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.model.AddRessModel;
import com.model.AppModel;
import com.model.BroadCastModel;
import com.model.GroupModel;
import com.model.Notice.FujModel;
import com.model.UserLogin;
import com.model.WebsetModel;
import com.tgb.lk.ahibernate.util.MyDBHelper;
import com.tgb.lk.ahibernate.util.TableHelper;

public class DBHelper extends MyDBHelper {
    private static final String DBNAME="dc.db";
    /**
     * Raising this number makes SQLite call onUpgrade on an existing database, passing the stored
     * version as oldVersion.
     */
    private static final int DBVERSION=6;

    private static final Class<?>[]  clazz={UserLogin.class,AddRessModel.class,
                                            FujModel.class,
                                            AppModel.class,
                                            WebsetModel.class,
                                            GroupModel.class,
                                            BroadCastModel.class};

    public DBHelper(Context context){
        super(context,DBNAME,null,DBVERSION,clazz);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            db.beginTransaction();
            // Databases older than version 5 go through the base class upgrade. A version-5
            // database only needs the BroadCastModel and GroupModel tables created, and any higher
            // version changes nothing here.
            if(oldVersion<5){
                super.onUpgrade(db,oldVersion,newVersion);
            }else if(oldVersion==5){
                TableHelper.createTable(db,BroadCastModel.class);
                TableHelper.createTable(db,GroupModel.class);
            }
            // This line runs only if no exception was thrown. If a step fails, the catch blocks
            // print the trace and endTransaction rolls back every change made in this call.
            db.setTransactionSuccessful();
        }catch (SQLException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            db.endTransaction();
        }
    }


    private <T> void UpdateTable(SQLiteDatabase db,String table_Name, Class<T> clazz,String[] oldColumn){
        //将旧表重命名为temp;
        String sql="ALTER  TABLE " + table_Name + " RENAME  TO "+ table_Name+"_temp";
        // Renaming first keeps the old rows in place while createTable builds the new table under
        // the original name.
        db.execSQL(sql);
        //创建新表
        TableHelper.createTable(db,clazz);

        StringBuffer SqlInsertData= new StringBuffer();
        SqlInsertData.append(" INSERT INTO "+table_Name);

        StringBuffer OldColumn=new StringBuffer();
        StringBuffer OldColumnSelect=new StringBuffer();

        // Builds the column list twice, once in brackets for INSERT and once bare for SELECT. For
        // {id, name, age} this gives " ( id , name , age ) " and "id , name , age", so both sides
        // name the same columns in the same order.
        for(int i=0;i<oldColumn.length;i++){
            if(i==0){
                OldColumn.append(" ( "+oldColumn[i]+" , ");
                OldColumnSelect.append(oldColumn[i]+" , ");
            }else if(i==oldColumn.length-1){
                OldColumn.append(oldColumn[i]+" ) ");
                OldColumnSelect.append(oldColumn[i]);
            }else{
                OldColumn.append(oldColumn[i]+" , ");
                OldColumnSelect.append(oldColumn[i]+" , ");
            }
        }
        //插入老表中的数据到新表中
        SqlInsertData.append(OldColumn.toString());
        SqlInsertData.append(" SELECT ");
        SqlInsertData.append(OldColumnSelect.toString());
        SqlInsertData.append(" FROM "+table_Name+"_temp");
        // Copies only the listed columns, which must exist in both tables; any other column in the
        // new table gets its default value or NULL.
        db.execSQL(SqlInsertData.toString());
        //删除临时表
        db.execSQL("DROP TABLE IF EXISTS " + table_Name+"_temp");

    }
}
