// Stand-in for the LiteOrm library: the database settings (obfuscated field names).
package com.litesuits.orm.db;

import android.content.Context;

public class DataBaseConfig {

    /** context */
    public Context a;
    /** debugged */
    public boolean b = false;
    /** database name */
    public String c;
    /** database version */
    public int d = 1;
    /** upgrade listener */
    public b_2.a e;

    public DataBaseConfig(Context context, String dbName) {
        a = context.getApplicationContext();
        c = dbName;
    }
}
