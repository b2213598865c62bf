/*
 * Extends LiteOrm so that its insert, delete and query methods wrap the database work between
 * acquireReference and releaseReference, with the release in a finally block so it runs even when
 * the work throws. Insert and delete catch any exception, print its stack trace and return -1
 * instead of passing it on. Query catches nothing, so its exceptions reach the caller after the
 * release. Delete and query first pass the entity table's name to d.a and skip the database when
 * that returns false: delete then returns -1 and query an empty list. Instances come only from the
 * static factory b, because the constructor is private.
 */
package com.litesuits.orm.db.b;

import android.database.sqlite.SQLiteDatabase;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.SQLStatement;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.e;
import com.litesuits.orm.db.assit.h;
import com.litesuits.orm.db.b_2;
import com.litesuits.orm.db.c;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.litesuits.orm.db.model.EntityTable;

import java.util.ArrayList;
import java.util.Collection;

public final class a extends LiteOrm {
    public static final String e_3 = a.class.getSimpleName();

    private a(b_2 db) {
        super(db);
    }

    /**
     * Each call builds a new instance around the given db; nothing is cached, so a caller that
     * wants one shared instance has to keep the returned object itself.
     */
    public synchronized static LiteOrm b(b_2 db) {
        a r = new a(db);
        return r;
    }

    @Override
    public long a(Object entity) {
        // Stays -1 when any step throws, so -1 is the failure signal to the caller.
        long id = -1;
        acquireReference();
        try {
            SQLiteDatabase dataBase = b.getWritableDatabase();
            d.a(dataBase, entity);
            SQLStatement sqlSt = e.a(entity);
            id = sqlSt.execInsert(dataBase, entity);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseReference();
        }
        return id;
    }

    @Override
    public <T> int a(Collection<T> entities) {
        // Passes a null conflict algorithm on to the overload below.
        return a(entities, null);
    }

    @Override
    public <T> int a(Collection<T> collection, ConflictAlgorithm conflictAlgorithm) {
        int count = -1;
        acquireReference();
        try {
            // This early return sits inside the try, so releaseReference still runs and the caller
            // gets -1.
            if (com.litesuits.orm.db.assit.a.a(collection)) return count;
            SQLiteDatabase dataBase = b.getWritableDatabase();
            // A single statement built from the first element is reused for the whole collection.
            T entity = collection.iterator().next();
            SQLStatement sqlSt = e.a(entity, conflictAlgorithm);
            d.a(dataBase, entity);
            count = sqlSt.execInsertCollection(dataBase, collection);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseReference();
        }
        return count;
    }

    @Override
    public int a(h where) {
        int count = -1;
        // The table lookup runs before acquireReference; only the statement execution is guarded.
        EntityTable table = c.a(where.a(), false);
        if (d.a(table.name)) {
            acquireReference();
            try {
                SQLiteDatabase dataBase = b.getWritableDatabase();
                SQLStatement sqlSt = where.e();
                count = sqlSt.execDelete(dataBase);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                releaseReference();
            }
        }
        return count;
    }

    @Override
    public <T> int a(final Class<T> claxx) {
        int count = -1;
        EntityTable table = c.a(claxx, false);
        if (d.a(table.name)) {
            acquireReference();
            try {
                SQLiteDatabase dataBase = b.getWritableDatabase();
                SQLStatement sqlSt = e.a(claxx);
                count = sqlSt.execDelete(dataBase);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                releaseReference();
            }
        }
        return count;
    }

    @Override
    public <T> ArrayList<T> b(final Class<T> claxx) {
        // Passes a QueryBuilder with nothing but the class, so every row of that class's table is
        // loaded.
        return a(new QueryBuilder<T>(claxx));
    }

    @Override
    public <T> ArrayList<T> a(QueryBuilder<T> helper) {
        ArrayList<T> collection;
        EntityTable table = c.a(helper.a(), false);
        if (d.a(table.name)) {
            acquireReference();
            try {
                SQLiteDatabase dataBase = b.getReadableDatabase();
                collection = helper.c().query(dataBase, helper.a());
            } finally {
                releaseReference();
            }
        } else {
            // Returns an empty list rather than null, so callers can iterate the result without a
            // null check.
            collection = new ArrayList<T>();
        }
        return collection;
    }
}
