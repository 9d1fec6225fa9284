/*
 * Supplies a schema identifier by joining a static list of names with '/'; the list holds only
 * IFC2X3, so the identifier is IFC2X3.
 */
package com.belvovio.signature.internal.ifc.model;

import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

public class IfcSchema {
    private static ItemList2<String> ifcSchemaNames = new ItemList2<>();

    public static String getSchemaIdentifier() {
        return StringUtils.join("/", (String[])ifcSchemaNames.toArray(new String[0]));
    }

    static {
        ifcSchemaNames.addItem("IFC2X3");
    }
}
