/*
 * Indexes the system's font families by name once, when the class is first used, and answers
 * lookups from that fixed map.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fonts;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FontFamily;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.internal.font5.SystemFontCache;

import java.util.HashMap;
import java.util.Map;

public class FontRegistry {
    private static final Map<String, FontFamily> fontsByName = new HashMap<String, FontFamily>();

    static {
        for (FontFamily fontFamily : new SystemFontCache().getFontFamilies()) {
            // When two families share a name, the one met later replaces the earlier one.
            fontsByName.put(fontFamily.getName(), fontFamily);
        }
    }

    public static boolean isInstalled(String name) {
        return BitTest.hasText(name) && fontsByName.containsKey(name);
    }

    public static FontFamily find(String name) {
        return name != null && fontsByName.containsKey(name)
                ? fontsByName.get(name)
                : null;
    }

    public static FontFamily firstFont() {
        // Returns whichever entry the HashMap iterates first, which need not be the first family
        // added; returns null when no fonts were found.
        for (FontFamily family : fontsByName.values())
            return family;
        return null;
    }
}
