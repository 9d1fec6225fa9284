/*
 * Maps bibliography field names to integer indexes and back through one shared NameTable built
 * from a fixed list of names; both static methods only read that table, so they need no instance
 * and no setup.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public class BibliographyAttributes {
    private static final com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable bibliographyNames = new com.belvovio
            .signature.internal.c
            .a.s.internal.cssparse.NameTable(1, new String[]{"address", "annote", "author", "bibliography-type", "booktitle", "chapter", "custom1", "custom2", "custom3", "custom4", "custom5", "edition", "editor", "howpublished", "identifier", "institution", "isbn", "issn", "journal", "month", "note", "number", "organizations", "pages", "publisher", "report-type", "school", "series", "title", "url", "volume", "year"});

    public static int getAttributeIndex(String name) {
        // Names missing from the table yield 0.
        return bibliographyNames.contains(name) ? bibliographyNames.indexOf(name) : 0;
    }

    public static String getAttributeName(int index) {
        return bibliographyNames.nameAt(index);
    }
}
