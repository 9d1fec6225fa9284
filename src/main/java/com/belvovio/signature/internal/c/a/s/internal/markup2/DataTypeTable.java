/*
 * Maps data-type names such as int or base64Binary to integer codes and back through one shared
 * NameTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class DataTypeTable {
    final private static NameTable dataTypes = new NameTable(1, new String[]{"boolean", "short", "int", "long", "double", "string", "datetime", "base64Binary"});

    public static int parseDataType(String name) {
        // Names missing from the table yield 0 instead of an error.
        return dataTypes.contains(name) ? dataTypes.indexOf(name) : 0;
    }

    public static String formatDataType(int dt) {
        return dataTypes.nameAt(dt);
    }
}
