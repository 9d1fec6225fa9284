/*
 * Holds a lazily built table that pairs range indices with font names, and searches it in both
 * directions. The table is a flat Object array of alternating Integer and String entries, which
 * findRangesByFont and findFontsForRange read two slots at a time. An index may appear under
 * several fonts, and a font under many indices. The instance methods give copying, cloning and
 * equality to a class with no instance state, so each copy is a fresh instance and any two
 * instances compare equal.
 */
package com.belvovio.signature.internal.c.a.pd.internal.documentinfo;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

public class SymbolFontTable extends BaseObject {
    /**
     * Built on the first getFontTable call and kept for later calls; each even slot holds an
     * Integer index, and the odd slot after it holds that index's font name.
     */
    private static Object[] fontTable = null;

    public static Object[] getFontTable() {
        if (fontTable == null) {
            fontTable = new Object[]{
                    // Symbol 
                    7, "Symbol",
                    77, "Symbol",
                    78, "Symbol",
                    79, "Symbol",

                    // Segoe UI Symbol
                    41, "Segoe UI Symbol",
                    42, "Segoe UI Symbol",
                    83, "Segoe UI Symbol",
                    84, "Segoe UI Symbol",
                    85, "Segoe UI Symbol",
                    86, "Segoe UI Symbol",
                    90, "Segoe UI Symbol",
                    91, "Segoe UI Symbol",
                    92, "Segoe UI Symbol",
                    93, "Segoe UI Symbol",
                    94, "Segoe UI Symbol",
                    95, "Segoe UI Symbol",
                    97, "Segoe UI Symbol",
                    172, "Segoe UI Symbol",
                    173, "Segoe UI Symbol",
                    177, "Segoe UI Symbol",
                    191, "Segoe UI Symbol",
                    192, "Segoe UI Symbol",
                    201, "Segoe UI Symbol",

                    // Segoe UI Historic
                    13, "Segoe UI Historic",
                    19, "Segoe UI Historic",
                    41, "Segoe UI Historic",
                    42, "Segoe UI Historic",
                    95, "Segoe UI Historic",
                    97, "Segoe UI Historic",
                    169, "Segoe UI Historic",
                    170, "Segoe UI Historic",
                    171, "Segoe UI Historic",
                    172, "Segoe UI Historic",
                    173, "Segoe UI Historic",
                    175, "Segoe UI Historic",
                    176, "Segoe UI Historic",
                    178, "Segoe UI Historic",
                    184, "Segoe UI Historic",
                    185, "Segoe UI Historic",
                    189, "Segoe UI Historic",
                    190, "Segoe UI Historic",
                    192, "Segoe UI Historic",
                    193, "Segoe UI Historic",
                    194, "Segoe UI Historic",
                    198, "Segoe UI Historic",
                    199, "Segoe UI Historic",
                    210, "Segoe UI Historic",
                    242, "Segoe UI Historic",
                    245, "Segoe UI Historic",
                    246, "Segoe UI Historic",

                    // MingLiU-ExtB
                    297, "MingLiU-ExtB",
                    298, "MingLiU-ExtB",
                    299, "MingLiU-ExtB",
            };
        }

        return fontTable;
    }

    public static com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<PageRange> findRangesByFont(String fontName) {
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<PageRange> ranges = new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<PageRange>();
        // Steps by two so i always lands on an index slot; the array length is even, so i + 1
        // stays in bounds.
        for (int i = 0; i < (getFontTable().length); i += 2) {
            String font = (String) getFontTable()[i + 1];
            int rangeIndex = (Integer) getFontTable()[i];
            if (StringHelper.equals(font, fontName)) {
                // Each match becomes a PageRange from CharInfoTable; e.g. "Symbol" matches indices
                // 7, 77, 78 and 79 in that order, giving four ranges, while a name absent from the
                // table gives an empty list.
                ranges.addItem(CharInfoTable.getRange(rangeIndex));
            }
        }
        return ranges;
    }

    public static com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<String> findFontsForRange(PageRange range) {
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<String> fonts = new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<String>();
        // A null range throws NullPointerException here, before any scan.
        int rangeIndex = range.getIndex();
        for (int i = 0; i < (getFontTable().length); i += 2) {
            String font = (String) getFontTable()[i + 1];
            int index = (Integer) getFontTable()[i];
            // Matches on index alone, so an index listed under several fonts returns all of them
            // in table order; e.g. index 41 yields "Segoe UI Symbol" and then "Segoe UI Historic".
            if (index == rangeIndex) {
                fonts.addItem(font);
            }
        }
        return fonts;
    }

    /**
     * The class has no instance fields, so there is nothing to transfer.
     */
    public void copyInto(SymbolFontTable instance) {
    }

    public SymbolFontTable copy() {
        SymbolFontTable copy = new SymbolFontTable();
        copyInto(copy);
        return copy;
    }

    /**
     * Always true, so equals reduces to the null, identity and type checks before this call.
     */
    private boolean isEqualTo(SymbolFontTable obj) {
        return true;
    }

    @Override
    public boolean equals(Object obj) {
        // A null argument gives false and the same reference gives true, before the type check.
        if (ObjectHelper.referenceEquals(null, obj))
            return false;
        if (ObjectHelper.referenceEquals(this, obj))
            return true;
        if (!(obj instanceof SymbolFontTable))
            return false;
        return isEqualTo((SymbolFontTable) obj);
    }

    public static boolean areEqual(SymbolFontTable left, SymbolFontTable right) {
        // Calls equals on left, so left must not be null; a null right gives false.
        return left.equals(right);
    }

    public SymbolFontTable() {
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object instance) {
        // Casts first, so an argument of any other type throws ClassCastException.
        copyInto((SymbolFontTable) instance);
    }
}
