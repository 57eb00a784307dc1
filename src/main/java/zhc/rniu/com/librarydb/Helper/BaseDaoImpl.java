/*
 * Generic SQLite access for one entity class. The constructor reads T from the subclass's
 * declaration and finds its @Column fields and its @Id field; the methods then convert between
 * those fields and rows. Reads go through query and withDb, which open a readable database, map
 * the cursor with cursorToList and close it. Writes go through setContentValues, execSql or the
 * helper's writable database. Most methods log a failure and return an empty list, -1 or nothing.
 */
package zhc.rniu.com.librarydb.Helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Id;
import com.tgb.lk.ahibernate.util.TableHelper;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Base of the DAO impls: maps the @Column fields of T to the rows of T's table.
 * A boolean is stored as "0" for true and "1" for false, as the DAOs' own SQL queries it.
 */
public class BaseDaoImpl<T> implements RniuBaseDao<T> {
    /**
     * The simple name of the concrete DAO subclass, so log lines show which DAO failed.
     */
    protected String TAG;
    protected SQLiteOpenHelper dbHelper;
    protected String tableName;
    /**
     * Resolved once from the subclass's generic superclass and used to create entities while
     * reading.
     */
    private Class<T> clazz;
    private final List<Field> columns = new ArrayList<>();
    private Field idField;

    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Tried in order. The date-time forms come before the date-only one because parse accepts a
     * leading match and ignores the rest, so the date-only pattern tried first would drop the
     * time.
     */
    private static final String[] SERVER_DATE_FORMATS = {DATE_FORMAT, "yyyy-MM-dd'T'HH:mm:ss", "yyyy/M/d H:mm:ss", "yyyy-MM-dd"};

    @SuppressWarnings("unchecked")
    public BaseDaoImpl(SQLiteOpenHelper dbHelper) {
        this.dbHelper = dbHelper;
        // Needs a subclass that fixes T, such as a DAO declared as extending BaseDaoImpl of its
        // entity; constructing BaseDaoImpl itself gives a plain Class here, and the cast throws
        // ClassCastException.
        this.clazz = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        this.tableName = TableHelper.getTableName(clazz);
        this.TAG = getClass().getSimpleName();
        for (Field field : clazz.getDeclaredFields()) {
            // Fields without @Column are neither written nor read.
            if (field.getAnnotation(Column.class) != null) {
                field.setAccessible(true);
                columns.add(field);
                if (field.getAnnotation(Id.class) != null) {
                    idField = field;
                }
            }
        }
    }

    /**
     * Fills cv with every column of entity; a null field is written as NULL. In "create" mode the @Id is left to SQLite.
     */
    public void setContentValues(T entity, ContentValues cv, String type) throws IllegalAccessException {
        for (Field field : columns) {
            // Only "create" skips the id so SQLite assigns it; any other type, such as "update",
            // writes the id back with its current value.
            if (field == idField && "create".equals(type)) {
                continue;
            }
            Object value = field.get(entity);
            String name = field.getAnnotation(Column.class).name();
            // Every column is put on every call, so a ContentValues reused across entities, as in
            // InsertByList, carries no value over from the previous entity.
            if (value == null) {
                cv.putNull(name);
            } else if (value instanceof Boolean) {
                cv.put(name, (Boolean) value ? "0" : "1");
            } else {
                // Numbers and other values go in as text, so Integer 5 becomes "5"; cursorToList
                // reads them back by the field's type.
                cv.put(name, String.valueOf(value));
            }
        }
    }

    /**
     * Brings a server date into the stored form "yyyy-MM-dd HH:mm:ss", which sorts as text; other text is kept.
     */
    public String strToDateLong(String strDate) {
        if (strDate == null) {
            return null;
        }
        for (String format : SERVER_DATE_FORMATS) {
            try {
                SimpleDateFormat parser = new SimpleDateFormat(format, Locale.US);
                // Strict parsing, so an out-of-range part such as month 13 fails this format and
                // the next one is tried instead of rolling over.
                parser.setLenient(false);
                // A new formatter is made per call because SimpleDateFormat is not thread-safe;
                // the 'T' form differs from the stored form only in its separator, which becomes a
                // space.
                return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(parser.parse(strDate));
            } catch (ParseException ignored) {
                // try the next format
            }
        }
        // When no format matches, the text comes back unchanged rather than null.
        return strDate;
    }

    private List<T> cursorToList(Cursor cursor) throws Exception {
        List<T> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Needs an accessible no-argument constructor; a failure here reaches the caller's
            // catch, which returns an empty list.
            T entity = clazz.newInstance();
            for (Field field : columns) {
                int index = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
                // A column missing from the result, as with a rawQuery that selects fewer columns,
                // or a NULL value leaves the field at its default.
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == int.class || type == Integer.class) {
                    field.set(entity, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(entity, cursor.getLong(index));
                } else if (type == double.class || type == Double.class) {
                    field.set(entity, cursor.getDouble(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    // The inverse of setContentValues: only the text "0" reads as true, and any
                    // other text reads as false.
                    field.set(entity, "0".equals(cursor.getString(index)));
                } else {
                    // Fields of any other type are set from the column's text.
                    field.set(entity, cursor.getString(index));
                }
            }
            list.add(entity);
        }
        return list;
    }

    /**
     * The database for a read or an update. The impls close the shared database after their writes, so one
     * closed by another thread under this call is opened again.
     */
    private interface DbCall<R> {
        R run(SQLiteDatabase db) throws Exception;
    }

    private <R> R withDb(boolean write, DbCall<R> call) throws Exception {
        try {
            // The database is fetched inside the try, so the retry fetches it again and the helper
            // reopens it.
            return call.run(write ? dbHelper.getWritableDatabase() : dbHelper.getReadableDatabase());
        } catch (IllegalStateException closed) {
            // There is one retry only; a second IllegalStateException, or any other exception,
            // reaches the caller's catch.
            return call.run(write ? dbHelper.getWritableDatabase() : dbHelper.getReadableDatabase());
        }
    }

    private List<T> query(DbCall<Cursor> open) throws Exception {
        return withDb(false, db -> {
            // Because open runs inside withDb, a retry also reissues the query on the reopened
            // database.
            Cursor cursor = open.run(db);
            try {
                return cursorToList(cursor);
            } finally {
                // The cursor is closed even when mapping fails, before the exception leaves
                // withDb.
                cursor.close();
            }
        });
    }

    @Override
    public List<T> find() {
        // All rows and columns of the table, in whatever order SQLite returns them.
        return find(null, null, null, null, null, null, null);
    }

    @Override
    public List<T> find(String[] columns, String selection, String[] selectionArgs, String groupBy,
                        String having, String orderBy, String limit) {
        try {
            // Null arguments are left out of the SQL; an error of any kind also gives an empty
            // list, the same as no rows.
            return query(db -> db.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy, limit));
        } catch (Exception e) {
            Log.e(TAG, "[find] from DB Exception", e);
            return new ArrayList<>();
        }
    }

    @Override
    public List<T> rawQuery(String sql, String[] selectionArgs) {
        try {
            return query(db -> db.rawQuery(sql, selectionArgs));
        } catch (Exception e) {
            Log.e(TAG, "[rawQuery] from DB Exception", e);
            return new ArrayList<>();
        }
    }

    @Override
    public List<Map<String, String>> query2MapList(String sql, String[] selectionArgs) {
        try {
            return withDb(false, db -> {
                List<Map<String, String>> list = new ArrayList<>();
                // try-with-resources closes the cursor before the list is returned.
                try (Cursor cursor = db.rawQuery(sql, selectionArgs)) {
                    while (cursor.moveToNext()) {
                        Map<String, String> map = new HashMap<>();
                        for (int i = 0; i < cursor.getColumnCount(); i++) {
                            // Keys are lower-cased with Locale.US, so "Name" comes back as "name".
                            // Values are text, and a NULL column gives a null value. When two
                            // columns share a name, the later one wins.
                            map.put(cursor.getColumnName(i).toLowerCase(Locale.US), cursor.getString(i));
                        }
                        list.add(map);
                    }
                }
                return list;
            });
        } catch (Exception e) {
            Log.e(TAG, "[query2MapList] from DB Exception", e);
            return new ArrayList<>();
        }
    }

    @Override
    public void execSql(String sql, Object[] bindArgs) {
        try {
            withDb(true, db -> {
                // execSQL rejects a null bindArgs array, so null is replaced with an empty one.
                db.execSQL(sql, bindArgs == null ? new Object[0] : bindArgs);
                return null;
            });
        } catch (Exception e) {
            Log.e(TAG, "[execSql] Exception", e);
        }
    }

    @Override
    public void UpdateInfo(Map<String, String> mapUpdateInfo, Map<String, String> mapWhereInfo) {
        // For example, an update of {Name: a} where {Id: 3} builds "UPDATE t SET Name = ? WHERE Id
        // = ?" with args [a, 3]. Each loop appends a placeholder and its arg together, so the two
        // stay in step.
        StringBuilder sql = new StringBuilder("UPDATE ").append(tableName).append(" SET ");
        List<Object> args = new ArrayList<>();
        String separator = "";
        for (Map.Entry<String, String> entry : mapUpdateInfo.entrySet()) {
            sql.append(separator).append(entry.getKey()).append(" = ?");
            args.add(entry.getValue());
            separator = ", ";
        }
        // An empty where map adds no WHERE clause, so every row is updated. An empty update map
        // leaves SQL that SQLite rejects, which execSql only logs.
        separator = " WHERE ";
        for (Map.Entry<String, String> entry : mapWhereInfo.entrySet()) {
            sql.append(separator).append(entry.getKey()).append(" = ?");
            args.add(entry.getValue());
            separator = " AND ";
        }
        execSql(sql.toString(), args.toArray());
    }

    @Override
    public boolean isExist(String selection, String[] selectionArgs) {
        // Here selection is a whole SELECT statement, because IsExistBydb hands it to rawQuery.
        return IsExistBydb(dbHelper.getReadableDatabase(), selection, selectionArgs);
    }

    @Override
    public boolean IsExistBydb(SQLiteDatabase db, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selection, selectionArgs);
            // True when the query yields at least one row; exceptions are not caught here.
            return cursor.getCount() > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void DeleteBydb(SQLiteDatabase db, String selection, String[] selectionArgs) {
        // Runs on the caller's database and lets exceptions through, unlike DelectById.
        db.delete(tableName, selection, selectionArgs);
    }

    @Override
    public void InsertByList(List<T> datalist) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // The whole batch is one transaction: an exception skips setTransactionSuccessful, so
            // endTransaction rolls back every row inserted so far.
            db.beginTransaction();
            ContentValues cv = new ContentValues();
            for (T entity : datalist) {
                setContentValues(entity, cv, "create");
                // SQLiteDatabase.insert returns -1 for a failed row instead of throwing, so such a
                // row is skipped and the batch still commits.
                db.insert(tableName, null, cv);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "[InsertByList] Exception", e);
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public long insert(T t) {
        ContentValues cv = new ContentValues();
        try {
            setContentValues(t, cv, "create");
            // Returns the new row id, or -1 when reading a field or the insert fails.
            return dbHelper.getWritableDatabase().insert(tableName, null, cv);
        } catch (Exception e) {
            Log.e(TAG, "[insert] Exception", e);
            return -1;
        }
    }

    private String idColumn() {
        // For example, an @Id column named Id gives "Id"; without an @Id field, SQLite's implicit
        // rowid is used.
        return idField != null ? idField.getAnnotation(Column.class).name() : "rowid";
    }

    @Override
    public void delete(Integer... args) {
        // Deletes one id at a time, each in its own statement; a null element throws
        // NullPointerException from intValue.
        for (Integer id : args) {
            delete(id.intValue());
        }
    }

    @Override
    public void delete(int id) {
        // The int id is written into the SQL itself, so id 7 with an Id column gives "Id = 7".
        DelectById(idColumn() + " = " + id);
    }

    @Override
    public void update(T t) {
        ContentValues cv = new ContentValues();
        try {
            setContentValues(t, cv, "update");
            // Matches the row by the @Id field's current value; without an @Id field, the get
            // throws and the update is only logged.
            dbHelper.getWritableDatabase().update(tableName, cv, idColumn() + " = ?",
                    new String[]{String.valueOf(idField.get(t))});
        } catch (Exception e) {
            Log.e(TAG, "[update] Exception", e);
        }
    }

    @Override
    public T get(int id) {
        List<T> list = find(null, idColumn() + " = ?", new String[]{String.valueOf(id)}, null, null, null, null);
        // Returns the first matching row, or null when none matches or the read failed.
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public SQLiteOpenHelper getDbHelper() {
        return dbHelper;
    }

    @Override
    public void ClearTable() {
        // A null where clause makes SQLiteDatabase.delete remove every row.
        DelectById(null);
    }

    @Override
    public int getTableCount() {
        List<Map<String, String>> result = query2MapList("select count(*) as total from " + tableName, null);
        // The alias total stays lower-case through query2MapList; for example, 12 rows give "12",
        // parsed to 12.
        return result.isEmpty() ? 0 : Integer.parseInt(result.get(0).get("total"));
    }

    @Override
    public void DelectById(String selection) {
        try {
            // selection is passed with no arguments, so any values in it must be written inline.
            dbHelper.getWritableDatabase().delete(tableName, selection, null);
        } catch (Exception e) {
            Log.e(TAG, "[delete] Exception", e);
        }
    }

    @Override
    public T getModelByKey(String selection, String selectionArgs) {
        // selection must contain exactly one ?, which is bound to selectionArgs.
        List<T> list = find(null, selection, new String[]{selectionArgs}, null, null, null, null);
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public String getFujName(String fileId) {
        List<Map<String, String>> result = query2MapList("select Name from " + tableName + " where Id = ?", new String[]{fileId});
        // The Name column comes back under "name" from query2MapList; no matching row gives "".
        return result.isEmpty() ? "" : result.get(0).get("name");
    }

    @Override
    public List<T> findByDate() {
        return find();
    }

    @Override
    public List<T> findByDate(String date) {
        return find();
    }

    @Override
    public List<T> findByLastDate() {
        return find();
    }

    @Override
    public List<T> findByDateLimit(int limit) {
        // limit goes into SQLite's LIMIT clause as text, so 20 returns at most 20 rows, in no set
        // order.
        return find(null, null, null, null, null, null, String.valueOf(limit));
    }

    @Override
    public List<T> findByDateLimit(String date, int limit) {
        return findByDateLimit(limit);
    }

    @Override
    public List<T> findByLastDate(String date) {
        return find();
    }
}
