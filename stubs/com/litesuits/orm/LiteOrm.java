// Stand-in for the LiteOrm library (com.litesuits.orm, obfuscated names): an ORM over android.database.sqlite.
package com.litesuits.orm;

import android.database.sqlite.SQLiteClosable;

import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.h;
import com.litesuits.orm.db.b_2;
import com.litesuits.orm.db.c;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.util.ArrayList;
import java.util.Collection;

/**
 * One database; each entity class is a table whose columns are its fields.
 */
public abstract class LiteOrm extends SQLiteClosable {

    /** the open helper */
    protected b_2 b;
    /** the tables made so far */
    protected c d;

    protected LiteOrm(b_2 helper) {
        b = helper;
        d = new c(helper);
    }

    /** Opens the single database the config names. */
    public static LiteOrm a(DataBaseConfig config) {
        return com.litesuits.orm.db.b.a.b(new b_2(config));
    }

    /** insert one */
    public abstract long a(Object entity);

    /** insert all */
    public abstract <T> int a(Collection<T> collection);

    public abstract <T> int a(Collection<T> collection, ConflictAlgorithm conflictAlgorithm);

    /** delete where */
    public abstract int a(h where);

    /** delete all rows of a table */
    public abstract <T> int a(Class<T> claxx);

    /** query all */
    public abstract <T> ArrayList<T> b(Class<T> claxx);

    public abstract <T> ArrayList<T> a(QueryBuilder<T> builder);

    @Override
    protected void onAllReferencesReleased() {
        b.close();
    }
}
