// Stand-in for the LiteOrm library: one SQL statement with its arguments.
package com.litesuits.orm.db.assit;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.litesuits.orm.db.c;
import com.litesuits.orm.db.model.EntityTable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;

public class SQLStatement {

    public String sql;
    /** the arguments of a WHERE; an INSERT binds the fields of its entity instead */
    public Object[] bindArgs;

    public SQLStatement(String sql, Object[] bindArgs) {
        this.sql = sql;
        this.bindArgs = bindArgs;
    }

    public long execInsert(SQLiteDatabase db, Object entity) throws IllegalAccessException {
        SQLiteStatement statement = db.compileStatement(sql);
        try {
            bind(statement, fieldValues(entity));
            return statement.executeInsert();
        } finally {
            statement.close();
        }
    }

    /** Inserts all in one transaction; gives the number inserted. */
    public int execInsertCollection(SQLiteDatabase db, Collection<?> collection) throws IllegalAccessException {
        SQLiteStatement statement = db.compileStatement(sql);
        db.beginTransaction();
        try {
            for (Object entity : collection) {
                statement.clearBindings();
                bind(statement, fieldValues(entity));
                statement.executeInsert();
            }
            db.setTransactionSuccessful();
            return collection.size();
        } finally {
            db.endTransaction();
            statement.close();
        }
    }

    /** Gives the number of rows deleted. */
    public int execDelete(SQLiteDatabase db) {
        SQLiteStatement statement = db.compileStatement(sql);
        try {
            bind(statement, bindArgs);
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    /** One new object a row, its fields set from the columns of the same names. */
    public <T> ArrayList<T> query(SQLiteDatabase db, Class<T> claxx) {
        EntityTable table = c.a(claxx, false);
        String[] args = new String[bindArgs == null ? 0 : bindArgs.length];
        for (int i = 0; i < args.length; i++) {
            args[i] = String.valueOf(bindArgs[i]);
        }
        ArrayList<T> list = new ArrayList<T>();
        Cursor cursor = db.rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                T entity = claxx.getDeclaredConstructor().newInstance();
                for (Field field : table.fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(entity, columnValue(cursor, index, field.getType()));
                    }
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private static Object[] fieldValues(Object entity) throws IllegalAccessException {
        ArrayList<Field> fields = c.a(entity.getClass(), false).fields;
        Object[] values = new Object[fields.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = fields.get(i).get(entity);
        }
        return values;
    }

    private static void bind(SQLiteStatement statement, Object[] values) {
        for (int i = 0; values != null && i < values.length; i++) {
            Object value = values[i];
            if (value == null) {
                statement.bindNull(i + 1);
            } else if (value instanceof Float || value instanceof Double) {
                statement.bindDouble(i + 1, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                statement.bindLong(i + 1, ((Number) value).longValue());
            } else if (value instanceof Boolean) {
                statement.bindLong(i + 1, (Boolean) value ? 1 : 0);
            } else {
                statement.bindString(i + 1, String.valueOf(value));
            }
        }
    }

    private static Object columnValue(Cursor cursor, int index, Class<?> type) {
        if (type == int.class || type == Integer.class) return cursor.getInt(index);
        if (type == long.class || type == Long.class) return cursor.getLong(index);
        if (type == short.class || type == Short.class) return cursor.getShort(index);
        if (type == byte.class || type == Byte.class) return (byte) cursor.getInt(index);
        if (type == boolean.class || type == Boolean.class) return cursor.getInt(index) != 0;
        if (type == float.class || type == Float.class) return cursor.getFloat(index);
        if (type == double.class || type == Double.class) return cursor.getDouble(index);
        return cursor.getString(index);
    }
}
