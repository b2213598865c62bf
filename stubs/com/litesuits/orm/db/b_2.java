// Stand-in for the LiteOrm library: the SQLite open helper built from a DataBaseConfig.
package com.litesuits.orm.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class b_2 extends SQLiteOpenHelper {

    /** Told when the version of the config differs from that of the file. */
    public interface a {
        void a(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    private final a mListener;

    public b_2(DataBaseConfig config) {
        super(config.a, config.c, null, config.d);
        mListener = config.e;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (mListener != null) {
            mListener.a(db, oldVersion, newVersion);
        }
    }
}
