package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class SpreadsheetPartNames {

    private static final NameTable NAMES;

    static {
        //Spreadsheet part types
        final String[] commonPartTypes = {"worksheet",
                "xml",
                "queryTable"};

        // getIndex returns 0 for a name not in this table, so a stored 0 means an unknown part
        // type. Adding a type means adding it to this array.
        NAMES = new NameTable(1, commonPartTypes);
    }

    ///	<summary>
    ///	Gets the index of the part type name
    ///	</summary>
    ///	<param name="name">part type name</param>
    ///	<returns>part type index or 0 if part type not found</returns>
    public static int getIndex(String name) {
        //If NAMES do not contains name, we return 0 value 
        //to identify unknown part type
        return NAMES.contains(name) ? NAMES.indexOf(name) : 0;
    }

    /// <summary>
    /// Gets the name of the part type by index
    /// </summary>
    /// <param name="index">part type index</param>
    /// <returns>name of part type</returns>
    public static String getName(int index) {
        // There is no special case here for 0, the index used for unknown part types.
        return NAMES.nameAt(index);
    }
}
