package com.belvovio.signature.internal.c.a.b.internal.fonts;

import com.belvovio.signature.internal.vendor.libs.barcode.internal.drawing.Font2;
import com.belvovio.signature.internal.fonts3.FontUtils;

import java.util.HashMap;

/**
 * A cache for built in fonts.
 */
public class BuiltInFontCache {

    private static HashMap<Integer, Font2> fontCache = new HashMap<Integer, Font2>(3);

    /**
     * Get a built in font and cache it if required
     */
    public static Font2 getFont(int index) {
        // Whatever createFont returns, null included, is stored, so each index is created at most
        // once.
        if (!fontCache.containsKey(index)) {
            fontCache.put(index, createFont(index));
        }
        return fontCache.get(index);
    }

    /**
     * Creates the font
     */
    private static Font2 createFont(int index) {
        // Uses the same index order as LinuxGenericFamilyHelper.getGenericFont. Every other index
        // falls to the default but still gets its own cache entry.
        switch (index) {
            case 0: return FontUtils.fromFamilyName("Times New Roman");
            case 1: return FontUtils.fromFamilyName("Microsoft Sans Serif");
            default: return FontUtils.fromFamilyName("Courier New");
        }
    }
}
