/*
 * Converts between table style option names and integer indices through a single shared NameTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class TableStyleOptionMapper {
    private static final NameTable NAMES = new NameTable(1, new String[]{"wholeTable", "headerRow", "totalRow",
            "firstColumn", "lastColumn", "firstRowStripe", "secondRowStripe", "firstColumnStripe", "secondColumnStripe",
            "firstHeaderCell", "lastHeaderCell", "firstTotalCell", "lastTotalCell", "firstSubtotalColumn",
            "secondSubtotalColumn", "thirdSubtotalColumn", "firstSubtotalRow", "secondSubtotalRow", "thirdSubtotalRow",
            "blankRow", "firstColumnSubheading", "secondColumnSubheading", "thirdColumnSubheading",
            "firstRowSubheading", "secondRowSubheading", "thirdRowSubheading", "pageFieldLabels", "pageFieldValues"});

    public static int parse(String name) {
        // A name the table does not contain is never passed to indexOf; callers get 0 for it
        // instead.
        return NAMES.contains(name) ? NAMES.indexOf(name) : 0;
    }

    public static String format(int index) {
        // The index goes straight to nameAt with no range check here.
        return NAMES.nameAt(index);
    }
}
