/*
 * Enumerates the platform's font family names under Locale.ROOT once, when the class loads, and
 * keeps each family's four style variants in an ordinally sorted map that every caller receives as
 * the same instance.
 */
package com.belvovio.signature.internal.c.a.a.g.fonts;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.Locale;
import java.util.Map;

public final class AvailableFonts {
    private static Map<String, Font[]> availableFonts = null;

    static {
        availableFonts = FontFamilies.loadFontsByFamily(GraphicsEnvironment.getLocalGraphicsEnvironment()
                .getAvailableFontFamilyNames(Locale.ROOT));
    }

    public static Map<String, Font[]> getAvailableFonts() {
        return availableFonts;
    }
}
