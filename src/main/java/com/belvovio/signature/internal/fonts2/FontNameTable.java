/*
 * Holds a fixed table from numeric font codes to family names, filled once in the static
 * initialiser. getFontName returns the name for a code, or null when the code is absent, so
 * callers must handle null. Several names appear under two codes: Courier New under 3 and 4099,
 * Times New Roman under 5 and 16901, and Univers under 52 and 4148. Because of this, the table
 * cannot be inverted from name to code without losing entries.
 */
package com.belvovio.signature.internal.fonts2;

import com.belvovio.signature.internal.collections.sorted.Dictionary2;

public class FontNameTable {
    private static Dictionary2<Integer, String> fontNamesByCode = new Dictionary2();

    static {
        fontNamesByCode.addItem(0, "Lineprinter");
        fontNamesByCode.addItem(3, "Courier New");
        fontNamesByCode.addItem(4, "Helvetica");
        fontNamesByCode.addItem(5, "Times New Roman");
        fontNamesByCode.addItem(52, "Univers");
        fontNamesByCode.addItem(4362, "Albertus");
        fontNamesByCode.addItem(4168, "Antique Olive");
        fontNamesByCode.addItem(16602, "Arial");
        fontNamesByCode.addItem(4113, "CG Omega");
        fontNamesByCode.addItem(4101, "CG Times");
        fontNamesByCode.addItem(4140, "Clarendon");
        fontNamesByCode.addItem(4116, "Coronet");
        fontNamesByCode.addItem(4099, "Courier New");
        fontNamesByCode.addItem(4197, "Garamond Antiqua");
        fontNamesByCode.addItem(48, "HP-GL Stick font");
        fontNamesByCode.addItem(4102, "Letter Gothic");
        fontNamesByCode.addItem(4297, "Marigold");
        fontNamesByCode.addItem(16901, "Times New Roman");
        fontNamesByCode.addItem(16686, "Symbol");
        fontNamesByCode.addItem(4148, "Univers");
        fontNamesByCode.addItem(31402, "Wingdings");
    }

    public static String getFontName(int fontCode) {
        if (fontNamesByCode.containsKey(Integer.valueOf(fontCode))) {
            return fontNamesByCode.get_Item(Integer.valueOf(fontCode));
        }
        return null;
    }
}
