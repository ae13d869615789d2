/* Stand-in for xUtils 2's DbUtils (com.lidroid.xutils is not served): a small ORM over the platform SQLite
 * (context.openOrCreateDatabase). One instance per database name; a table per entity class (class name with
 * '.' -> '_'), a column per non-static field of a simple type (boolean as 0/1), and the int/long field "id"
 * (or "_id") as INTEGER PRIMARY KEY AUTOINCREMENT. A version change from a non-zero old version drops all
 * tables, as the library does without an upgrade listener. */
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class DbUtils {
    private static final String TAG = "DbUtils";

    /* 数据库名 -> 实例 */
    private static final HashMap<String, DbUtils> daoMap = new HashMap<String, DbUtils>();

    private final SQLiteDatabase database;
    private DaoConfig daoConfig;

    private DbUtils(DaoConfig config) {
        this.daoConfig = config;
        this.database = config.getContext().openOrCreateDatabase(config.getDbName(), Context.MODE_PRIVATE, null);
    }

    public static synchronized DbUtils create(DaoConfig daoConfig) {
        DbUtils dao = daoMap.get(daoConfig.getDbName());
        if (dao == null) {
            dao = new DbUtils(daoConfig);
            daoMap.put(daoConfig.getDbName(), dao);
        } else {
            dao.daoConfig = daoConfig;
        }

        // 版本变化: 旧版本不为0时删除所有表
        SQLiteDatabase database = dao.database;
        int oldVersion = database.getVersion();
        int newVersion = daoConfig.getDbVersion();
        if (oldVersion != newVersion) {
            if (oldVersion != 0) {
                try {
                    dao.dropDb();
                } catch (DbException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
            database.setVersion(newVersion);
        }
        return dao;
    }

    public synchronized void save(Object entity) throws DbException {
        Table table = Table.get(entity.getClass());
        try {
            createTableIfNotExist(table);
            List<Column> columns = new ArrayList<Column>();
            for (Column column : table.columns.values()) {
                if (column != table.id || !table.autoIncrement) {
                    columns.add(column);
                }
            }
            StringBuilder sql = new StringBuilder("INSERT INTO ").append(quote(table.name));
            if (columns.isEmpty()) {
                sql.append(" DEFAULT VALUES");
            } else {
                StringBuilder values = new StringBuilder();
                sql.append(" (");
                for (int i = 0; i < columns.size(); i++) {
                    sql.append(i == 0 ? "" : ",").append(quote(columns.get(i).name));
                    values.append(i == 0 ? "?" : ",?");
                }
                sql.append(") VALUES (").append(values).append(')');
            }
            SQLiteStatement statement = database.compileStatement(sql.toString());
            long rowId;
            try {
                for (int i = 0; i < columns.size(); i++) {
                    columns.get(i).bind(statement, i + 1, entity);
                }
                rowId = statement.executeInsert();
            } finally {
                statement.close();
            }
            if (rowId == -1) {
                throw new DbException("insert into " + table.name + " failed");
            }
            // Unlike the library's save, this writes the new row id back into the entity's int or
            // long id field; in the library only saveBindingId does that.
            if (table.autoIncrement) {
                table.id.setLong(entity, rowId);
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /* 只更新给出的列 (不给时更新全部), 按 id */
    public synchronized void update(Object entity, String... updateColumnNames) throws DbException {
        Table table = Table.get(entity.getClass());
        if (!tableIsExist(table)) {
            return;
        }
        try {
            Object idValue = table.id.get(entity);
            if (idValue == null) {
                throw new DbException("this entity[" + entity.getClass() + "]'s id value is null");
            }
            List<String> names = updateColumnNames == null ? null : Arrays.asList(updateColumnNames);
            List<Column> columns = new ArrayList<Column>();
            for (Column column : table.columns.values()) {
                if (column != table.id && (names == null || names.isEmpty() || names.contains(column.name))) {
                    columns.add(column);
                }
            }
            if (columns.isEmpty()) {
                return;
            }
            StringBuilder sql = new StringBuilder("UPDATE ").append(quote(table.name)).append(" SET ");
            for (int i = 0; i < columns.size(); i++) {
                sql.append(i == 0 ? "" : ",").append(quote(columns.get(i).name)).append("=?");
            }
            sql.append(" WHERE ").append(quote(table.id.name)).append("=?");
            SQLiteStatement statement = database.compileStatement(sql.toString());
            try {
                for (int i = 0; i < columns.size(); i++) {
                    columns.get(i).bind(statement, i + 1, entity);
                }
                table.id.bind(statement, columns.size() + 1, entity);
                statement.executeUpdateDelete();
            } finally {
                statement.close();
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /* 表不存在时返回 null */
    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        Table table = Table.get(selector.getEntityType());
        if (!tableIsExist(table)) {
            return null;
        }
        List<T> result = new ArrayList<T>();
        try {
            Cursor cursor = database.rawQuery(selector.toString(), null);
            try {
                while (cursor.moveToNext()) {
                    Object entity = table.newInstance();
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        Column column = table.columns.get(cursor.getColumnName(i));
                        if (column != null) {
                            column.read(cursor, i, entity);
                        }
                    }
                    result.add((T) entity);
                }
            } finally {
                cursor.close();
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
        return result;
    }

    public synchronized boolean tableIsExist(Class<?> entityType) throws DbException {
        return tableIsExist(Table.get(entityType));
    }

    public void close() {
        synchronized (DbUtils.class) {
            if (daoMap.get(daoConfig.getDbName()) == this) {
                daoMap.remove(daoConfig.getDbName());
            }
        }
        synchronized (this) {
            if (database.isOpen()) {
                database.close();
            }
        }
    }

    private boolean tableIsExist(Table table) throws DbException {
        try {
            Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type=? AND name=?",
                    new String[]{"table", table.name});
            try {
                return cursor.moveToFirst() && cursor.getInt(0) > 0;
            } finally {
                cursor.close();
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private void createTableIfNotExist(Table table) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table.name)).append(" (");
        sql.append(quote(table.id.name)).append(' ').append(table.id.kind.sqlType)
                .append(table.autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
        for (Column column : table.columns.values()) {
            if (column != table.id) {
                sql.append(", ").append(quote(column.name)).append(' ').append(column.kind.sqlType);
            }
        }
        sql.append(')');
        database.execSQL(sql.toString());
    }

    private void dropDb() throws DbException {
        try {
            List<String> names = new ArrayList<String>();
            Cursor cursor = database.rawQuery(
                    "SELECT name FROM sqlite_master WHERE type=? AND name<>?", new String[]{"table", "sqlite_sequence"});
            try {
                while (cursor.moveToNext()) {
                    names.add(cursor.getString(0));
                }
            } finally {
                cursor.close();
            }
            for (String name : names) {
                if (!name.startsWith("android_") && !name.startsWith("sqlite_")) {
                    database.execSQL("DROP TABLE " + quote(name));
                }
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    public static class DaoConfig {
        private final Context context;
        private String dbName = "xUtils.db"; // default db name
        private int dbVersion = 1;

        public DaoConfig(Context context) {
            Context app = context.getApplicationContext();
            this.context = app != null ? app : context;
        }

        public Context getContext() {
            return context;
        }

        public String getDbName() {
            return dbName;
        }

        public void setDbName(String dbName) {
            if (!TextUtils.isEmpty(dbName)) {
                this.dbName = dbName;
            }
        }

        public int getDbVersion() {
            return dbVersion;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }
    }

    /* 列的数据类型 */
    private enum Kind {
        TEXT("TEXT"), INT("INTEGER"), LONG("INTEGER"), SHORT("INTEGER"), BYTE("INTEGER"), BOOLEAN("INTEGER"),
        CHAR("INTEGER"), DOUBLE("REAL"), FLOAT("REAL"), DATE("INTEGER"), SQL_DATE("INTEGER"), BLOB("BLOB");

        final String sqlType;

        Kind(String sqlType) {
            this.sqlType = sqlType;
        }

        static Kind of(Class<?> type) {
            if (type == String.class) return TEXT;
            if (type == int.class || type == Integer.class) return INT;
            if (type == long.class || type == Long.class) return LONG;
            if (type == short.class || type == Short.class) return SHORT;
            if (type == byte.class || type == Byte.class) return BYTE;
            if (type == boolean.class || type == Boolean.class) return BOOLEAN;
            if (type == char.class || type == Character.class) return CHAR;
            if (type == double.class || type == Double.class) return DOUBLE;
            if (type == float.class || type == Float.class) return FLOAT;
            if (type == java.sql.Date.class) return SQL_DATE;
            if (type == java.util.Date.class) return DATE;
            if (type == byte[].class) return BLOB;
            return null;
        }
    }

    private static final class Column {
        final String name;
        final Field field;
        final Kind kind;

        Column(Field field, Kind kind) {
            this.name = field.getName();
            this.field = field;
            this.kind = kind;
            field.setAccessible(true);
        }

        Object get(Object entity) {
            try {
                return field.get(entity);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        void set(Object entity, Object value) {
            try {
                field.set(entity, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        void setLong(Object entity, long value) {
            if (kind == Kind.INT) {
                set(entity, Integer.valueOf((int) value));
            } else {
                set(entity, Long.valueOf(value));
            }
        }

        void bind(SQLiteStatement statement, int index, Object entity) {
            Object value = get(entity);
            if (value == null) {
                statement.bindNull(index);
                return;
            }
            switch (kind) {
                case TEXT:
                    statement.bindString(index, (String) value);
                    break;
                case INT:
                case LONG:
                case SHORT:
                case BYTE:
                    statement.bindLong(index, ((Number) value).longValue());
                    break;
                case BOOLEAN:
                    statement.bindLong(index, ((Boolean) value) ? 1 : 0);
                    break;
                case CHAR:
                    statement.bindLong(index, (Character) value);
                    break;
                case DOUBLE:
                case FLOAT:
                    statement.bindDouble(index, ((Number) value).doubleValue());
                    break;
                case DATE:
                case SQL_DATE:
                    statement.bindLong(index, ((java.util.Date) value).getTime());
                    break;
                case BLOB:
                    statement.bindBlob(index, (byte[]) value);
                    break;
            }
        }

        void read(Cursor cursor, int index, Object entity) {
            if (cursor.isNull(index)) {
                if (!field.getType().isPrimitive()) {
                    set(entity, null);
                }
                return;
            }
            Object value;
            switch (kind) {
                case TEXT:
                    value = cursor.getString(index);
                    break;
                case INT:
                    value = cursor.getInt(index);
                    break;
                case LONG:
                    value = cursor.getLong(index);
                    break;
                case SHORT:
                    value = cursor.getShort(index);
                    break;
                case BYTE:
                    value = (byte) cursor.getInt(index);
                    break;
                case BOOLEAN:
                    value = cursor.getInt(index) == 1;
                    break;
                case CHAR:
                    value = (char) cursor.getInt(index);
                    break;
                case DOUBLE:
                    value = cursor.getDouble(index);
                    break;
                case FLOAT:
                    value = cursor.getFloat(index);
                    break;
                case DATE:
                    value = new java.util.Date(cursor.getLong(index));
                    break;
                case SQL_DATE:
                    value = new java.sql.Date(cursor.getLong(index));
                    break;
                default:
                    value = cursor.getBlob(index);
                    break;
            }
            set(entity, value);
        }
    }

    /* 实体类 -> 表 */
    private static final class Table {
        private static final HashMap<Class<?>, Table> tables = new HashMap<Class<?>, Table>();

        final Class<?> type;
        final String name;
        final LinkedHashMap<String, Column> columns = new LinkedHashMap<String, Column>();
        final Column id;
        final boolean autoIncrement;

        private Table(Class<?> type) throws DbException {
            this.type = type;
            this.name = type.getName().replace('.', '_');
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                            || columns.containsKey(field.getName())) {
                        continue;
                    }
                    Kind kind = Kind.of(field.getType());
                    if (kind != null) {
                        columns.put(field.getName(), new Column(field, kind));
                    }
                }
            }
            Column idColumn = columns.get("id");
            if (idColumn == null) {
                idColumn = columns.get("_id");
            }
            if (idColumn == null) {
                throw new DbException("the class[" + type + "]'s id field is null");
            }
            this.id = idColumn;
            this.autoIncrement = idColumn.kind == Kind.INT || idColumn.kind == Kind.LONG;
        }

        static synchronized Table get(Class<?> type) throws DbException {
            Table table = tables.get(type);
            if (table == null) {
                table = new Table(type);
                tables.put(type, table);
            }
            return table;
        }

        Object newInstance() {
            try {
                Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                return constructor.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + type.getName(), e);
            }
        }
    }
}
