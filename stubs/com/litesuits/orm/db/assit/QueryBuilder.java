// Stand-in for the LiteOrm library: the SELECT builder.
package com.litesuits.orm.db.assit;

import com.litesuits.orm.db.c;

public class QueryBuilder<T> {

    private final Class<T> mClass;
    private final h mWhere;
    private String mOrderBy;

    public QueryBuilder(Class<T> claxx) {
        mClass = claxx;
        mWhere = new h(claxx);
    }

    /** the table class */
    public Class<T> a() {
        return mClass;
    }

    /** where */
    public QueryBuilder<T> a(String where, String[] args) {
        mWhere.append(where, args);
        return this;
    }

    /** OR between the conditions before and after */
    public QueryBuilder<T> b() {
        mWhere.or();
        return this;
    }

    /** appends a condition */
    public QueryBuilder<T> b(String where, String[] args) {
        mWhere.append(where, args);
        return this;
    }

    /** order by the column, ascending */
    public QueryBuilder<T> a(String column) {
        mOrderBy = column;
        return this;
    }

    /** the SELECT */
    public SQLStatement c() {
        String sql = "SELECT * FROM " + c.a(mClass, false).name + mWhere.clause()
                + (mOrderBy != null ? " ORDER BY " + mOrderBy : "");
        return new SQLStatement(sql, mWhere.args());
    }
}
