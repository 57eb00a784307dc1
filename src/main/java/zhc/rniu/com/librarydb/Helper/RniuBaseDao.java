package zhc.rniu.com.librarydb.Helper;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;
import java.util.Map;

public interface RniuBaseDao<T> {

    /**
     * 添加
     * @param t
     */
    public long insert(T t);

    /**
     * 删除
     * @param args   参数ID
     */

    public void delete(Integer... args);

    /**
     * 删除
     * @param id
     */
    public void delete(int id);


    /**
     * 更新
     * @param t
     */
    public void update(T t);

    /**
     * 查询
     * @param id
     * @return
     */
    public T get(int id);

    /**
     * 查询总数据
     * @return
     */
    public List<T> find();

    /**
     * 查询.
     * @param columns       Which columns to return.
     * @param selection     WHERE clause.
     * @param selectionArgs WHERE clause's placeholder arguments.
     * @param groupBy       GROUP BY clause.
     * @param having        HAVING clause.
     * @param orderBy       ORDER BY clause.
     * @param limit         LIMIT clause.
     * @return 返回结果集.
     */
    public List<T> find(String[] columns, String selection,
                        String[] selectionArgs, String groupBy, String having,
                        String orderBy, String limit);

    /**
     * 执行Sql
     * @param sql
     * @param bindArgs
     */
    void execSql(String sql, Object[] bindArgs);

    /**
     * 根据SQL语句找数据库
     * @param sql
     * @param selectionArgs
     * @return
     */
    public List<T> rawQuery(String sql, String[] selectionArgs);

    /**
     * The map keys are column names. Update values come from the first map and WHERE equality
     * conditions from the second.
     */
    void UpdateInfo(Map<String, String> mapUpdateInfo,
                    Map<String, String> mapWhereInfo);


    /**
     * 判断数据是否存在
     * @param selection
     * @param selectionArgs
     * @return
     */
    boolean isExist(String selection, String[] selectionArgs);

    /**
     * 批量插入
     *
     */
    void InsertByList(List<T> datalist);

    /**
     * 获取 SQLiteOpenHelper的对象
     *
     * @return
     */
    SQLiteOpenHelper getDbHelper();

    /**
     * 清空该表
     *
     */
    void ClearTable();

    /**
     * 获取表中数据的总个数
     *
     * @return
     */
    int getTableCount();

    /**
     * 根据条件删除表中的数据
     *
     */
    void DelectById(String selection);

    /**
     * 根据查找的字段来查询数据
     *
     * @param selection
     * @param selectionArgs
     * @return
     */
    T getModelByKey(String selection,String selectionArgs);


    /**
     * Takes an open database, so the call can run inside a transaction the caller already holds.
     */
    void DeleteBydb(SQLiteDatabase db,String selection,String[] selectionArgs);

    /**
     * Same as isExist, but on a caller-supplied database, so it can check rows inside that
     * caller's transaction.
     */
    boolean IsExistBydb(SQLiteDatabase db,String selection,String[] selectionArgs);

   /**
    * Each row becomes a column-name-to-string map, so the query is not tied to type T.
    */
   List<Map<String,String>> query2MapList(String sql,String[] selectionArgs);

    /**
     * Gives a name for fileId.
     */
    String getFujName(String fileId);

    List<T> findByDate();

    List<T> findByDate(String date);

    List<T> findByLastDate();

    /**
     * The limit caps the number of rows returned.
     */
    List<T> findByDateLimit(int limit);

    List<T> findByDateLimit(String date,int limit);

    List<T> findByLastDate(String date);

}
