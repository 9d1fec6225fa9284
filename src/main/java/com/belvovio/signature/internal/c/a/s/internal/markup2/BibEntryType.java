/*
 * Maps bibliography entry type names to their int positions in a fixed name table, and maps
 * positions back to names.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class BibEntryType {
    private static final NameTable typeNames = new NameTable(1, new String[]{"article", "book", "booklet", "conference", "custom1", "custom2", "custom3", "custom4", "custom5", "email", "inbook", "incollection", "inproceedings", "journal", "manual", "mastersthesis", "misc", "phdthesis", "proceedings", "techreport", "unpublished", "www"});

    public static int typeIndex(String name) {
        // A name the table does not contain yields 0 instead of an error, so callers get the same
        // result as for whatever name sits at position 0.
        if (typeNames.contains(name)) {
            return typeNames.indexOf(name);
        }
        return 0;
    }

    public static String typeName(int index) {
        return typeNames.nameAt(index);
    }
}
