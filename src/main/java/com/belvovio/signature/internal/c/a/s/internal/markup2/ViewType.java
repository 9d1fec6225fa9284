/*
 * Converts between view type names and integer codes through one shared name table. parseViewType
 * returns 0 for any name not in the table, so a caller cannot tell an unknown name from whichever
 * name the table maps to 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ViewType
{
    private static final NameTable viewValues = new NameTable(1, new String[] { "sldView", "sldMasterView", "notesView", "handoutView", "notesMasterView", "outlineView", "sldSorterView", "sldThumbnailView" });

    public static int parseViewType(final String value) {
        return viewValues.contains(value) ? viewValues.indexOf(value) : 0;
    }

    public static String viewTypeName(final int index) {
        return viewValues.nameAt(index);
    }
}
