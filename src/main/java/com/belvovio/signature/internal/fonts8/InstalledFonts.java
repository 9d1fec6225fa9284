package com.belvovio.signature.internal.fonts8;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.Locale;
import java.util.Map;

/**
 * Holds the font families installed on the local system.
 */
public final class InstalledFonts
{
    private static Map<String, Font[]> fontFamilies = null;

    /**
     * Runs once, on first use of the class. Every caller gets this same case-insensitive map
     * instance.
     */
    static
    {
        // Query the local graphics environment for the installed family names
        String[] fontFamilyNames = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames(Locale.ROOT);
        fontFamilies = FontFamilyUtils.buildFontMap(fontFamilyNames);
    }

    public static Map<String, Font[]> getFontFamilies()
    {
        return fontFamilies;
    }
}
