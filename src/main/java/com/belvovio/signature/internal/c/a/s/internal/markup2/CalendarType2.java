/*
 * Converts calendar type names to integer codes and back through one static NameTable, with 0 for
 * any unrecognized name.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class CalendarType2 {
    private static final NameTable NAMES = new NameTable(1, new String[]{"none", "gregorian", "gregorianUs", "japan", "taiwan", "korea", "hijri", "thai", "hebrew", "gregorianMeFrench", "gregorianArabic", "gregorianXlitEnglish", "gregorianXlitFrench"});

    public static int fromName(String name) {
        // contains is checked first, so an unknown or misspelled name yields 0 and never reaches
        // indexOf.
        return NAMES.contains(name) ? NAMES.indexOf(name) : 0;
    }

    public static String toName(int index) {
        return NAMES.nameAt(index);
    }
}
