// Stand-in for the LiteOrm library: what an INSERT does on a constraint conflict.
package com.litesuits.orm.db.model;

public enum ConflictAlgorithm {
    Abort(" OR ABORT ");

    /** the words after INSERT */
    public final String sql;

    ConflictAlgorithm(String sql) {
        this.sql = sql;
    }
}
