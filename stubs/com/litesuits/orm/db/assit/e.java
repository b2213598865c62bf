// Stand-in for the LiteOrm library: the SQL builder (obfuscated name).
package com.litesuits.orm.db.assit;

import com.litesuits.orm.db.c;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.litesuits.orm.db.model.EntityTable;

public class e {

    /** INSERT of a row of the entity's table; SQLStatement binds the entity's fields. */
    public static SQLStatement a(Object entity) {
        return a(entity, null);
    }

    public static SQLStatement a(Object entity, ConflictAlgorithm conflictAlgorithm) {
        EntityTable table = c.a(entity.getClass(), false);
        StringBuilder columns = new StringBuilder();
        StringBuilder values = new StringBuilder();
        for (int i = 0; i < table.fields.size(); i++) {
            columns.append(i > 0 ? ", " : "").append(table.fields.get(i).getName());
            values.append(i > 0 ? ", ?" : "?");
        }
        String sql = "INSERT" + (conflictAlgorithm != null ? conflictAlgorithm.sql : " ") + "INTO " + table.name
                + " (" + columns + ") VALUES (" + values + ")";
        return new SQLStatement(sql, null);
    }

    /** DELETE of every row of the class's table. */
    public static SQLStatement a(Class<?> claxx) {
        return new SQLStatement("DELETE FROM " + c.a(claxx, false).name, null);
    }
}
