// Stand-in for the LiteOrm library: the WHERE builder (obfuscated name).
package com.litesuits.orm.db.assit;

import com.litesuits.orm.db.c;

import java.util.ArrayList;
import java.util.Collections;

public class h {

    private final Class<?> mClass;
    private final StringBuilder mWhere = new StringBuilder();
    private final ArrayList<Object> mArgs = new ArrayList<Object>();

    public h(Class<?> claxx) {
        mClass = claxx;
    }

    /** Appends a condition whose ? the args fill. */
    h append(String where, Object[] args) {
        mWhere.append(where);
        if (args != null) {
            Collections.addAll(mArgs, args);
        }
        return this;
    }

    h or() {
        mWhere.append(" OR ");
        return this;
    }

    String clause() {
        return mWhere.length() == 0 ? "" : " WHERE " + mWhere;
    }

    Object[] args() {
        return mArgs.toArray();
    }

    /** the table class */
    public Class a() {
        return mClass;
    }

    /** DELETE of the rows that match. */
    public SQLStatement e() {
        return new SQLStatement("DELETE FROM " + c.a(mClass, false).name + clause(), args());
    }
}
