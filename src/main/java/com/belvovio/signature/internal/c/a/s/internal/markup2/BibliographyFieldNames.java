/*
 * Maps bibliography field names to table indexes and back through one shared NameTable built once
 * at class load. Names that are not in the table map to 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class BibliographyFieldNames {
    private static final NameTable fieldNames;

    static {
        fieldNames = new NameTable(1, new String[] { "address", "annote", "author", "bibliography-type", "booktitle", "chapter", "custom1", "custom2", "custom3", "custom4", "custom5", "edition", "editor", "howpublished", "identifier", "institution", "isbn", "issn", "journal", "month", "note", "number", "organizations", "pages", "publisher", "report-type", "school", "series", "title", "url", "volume", "year" });
    }

    public static int indexOf(String name) {
        // Checks contains first, so an unknown name yields 0 rather than whatever
        // NameTable.indexOf returns for a name it does not hold.
        return fieldNames.contains(name) ? fieldNames.indexOf(name) : 0;
    }

    public static String nameAt(int index) {
        return fieldNames.nameAt(index);
    }
}
