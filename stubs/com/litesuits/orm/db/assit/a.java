// Stand-in for the LiteOrm library: checks (obfuscated name).
package com.litesuits.orm.db.assit;

import java.util.Collection;

public class a {

    /** Whether the collection is null or empty. */
    public static boolean a(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
