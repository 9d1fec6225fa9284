/*
 * Maps small integer font indexes to font family names through a fixed table filled once in the
 * static initializer, and maps names back to indexes. usesUnknownFont scans a table style's
 * enabled conditional styles for any run font whose name the table does not hold.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.DocumentContext2;

final class FontTable {
    private static DocumentContext2 fontNames = new DocumentContext2();

    static {
        // The table is shared by all callers and is not changed after this block.
        fontNames.put(0, "Times New Roman");
        fontNames.put(1, "Arial");
        fontNames.put(2, "Courier New");
        fontNames.put(3, "Symbol");
        fontNames.put(4, "Helvetica");
        fontNames.put(5, "Courier");
        fontNames.put(6, "Tms Rmn");
        fontNames.put(7, "Helv");
        fontNames.put(8, "New York");
        fontNames.put(9, "System");
        fontNames.put(10, "Wingdings");
        fontNames.put(11, "MS Mincho");
        fontNames.put(12, "Batang");
        fontNames.put(13, "SimSun");
        fontNames.put(14, "PMingLiU");
        fontNames.put(15, "MS Gothic");
        fontNames.put(16, "Dotum");
        fontNames.put(17, "SimHei");
        fontNames.put(18, "MingLiU");
        fontNames.put(19, "Mincho");
        fontNames.put(20, "Gulim");
        fontNames.put(21, "Century");
        fontNames.put(22, "Angsana New");
        fontNames.put(23, "Cordia New");
        fontNames.put(24, "Mangal");
        fontNames.put(25, "Latha");
        fontNames.put(26, "Sylfaen");
        fontNames.put(27, "Vrinda");
        fontNames.put(28, "Raavi");
        fontNames.put(29, "Shruti");
        fontNames.put(30, "Sendnya");
        fontNames.put(31, "Gautami");
        fontNames.put(32, "Tunga");
        fontNames.put(33, "Estrangelo Edessa");
        fontNames.put(34, "Arial Unicode MS");
        fontNames.put(35, "Tahoma");
    }

    /**
     * Indexes outside 0 to 35 fall back to the name stored at index 0, so getFontName(99) and
     * getFontName(-1) both equal getFontName(0).
     */
    static String getFontName(int index) {
        return fontNames.getOrDefault(index, "Times New Roman");
    }

    static int getFontIndex(String fontName) {
        return fontNames.indexOf(fontName, 0);
    }

    /**
     * Disabled conditional styles are skipped, and a style with no conditional styles returns
     * false. Every id in AttrSet.ids that the run attributes contain is cast to FontValue, so each
     * such entry must hold one; the first font whose name lookup gives Integer.MIN_VALUE makes the
     * method return true.
     */
    static boolean usesUnknownFont(TableStyle tableStyle) {
        for (ConditionalStyle conditionalStyle : tableStyle.getConditionalStyles().getAll()) {
            if (conditionalStyle.isEnabled()) {
                AttrSet attributes = conditionalStyle.getRunAttributes();
                int[] ids = AttrSet.ids;
                int count = ids.length;
                for (int i = 0; i < count; ++i) {
                    int id = ids[i];
                    if (!attributes.contains(id)) {
                        continue;
                    }

                    FontValue font = (FontValue) attributes.getLocal(id);
                    if (fontNames.lookup(font.getName()) == -2147483648) {
                        return true;
                    }
                }
            }
        }

        return false;
    }
}
