// Stand-in for the LiteOrm library: the table an entity class maps to.
package com.litesuits.orm.db.model;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class EntityTable {

    public Class<?> claxx;

    public String name;

    /** the columns, one a field */
    public ArrayList<Field> fields;
}
