/*
 * Maps data source type keywords, such as table or sql, to integer codes and back through a
 * NameTable. parseSourceType returns 0 for any string the table does not hold.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class SourceType
{
    private static final NameTable NAMES = new NameTable(1, new String[] { "table", "query", "sql", "sql-pass-through", "value-list", "table-fields" });
    
    public static int parseSourceType(final String value) {
        if (SourceType.NAMES.contains(value)) {
            return SourceType.NAMES.indexOf(value);
        }
        return 0;
    }
    
    public static String sourceTypeName(final int value) {
        return SourceType.NAMES.nameAt(value);
    }
}
