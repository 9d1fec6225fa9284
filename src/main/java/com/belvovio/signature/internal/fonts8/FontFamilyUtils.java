/*
 * Builds and normalizes font-family data for AWT fonts. buildFontMap turns family names into a
 * case-insensitive sorted map with four style variants per name, and createFamilies wraps that
 * map's keys as FontFamily objects. normalizeFamily maps a requested name to the family AWT
 * actually resolves. Every caller of normalizeFamily shares one static cache, which it locks while
 * reading and writing.
 */
package com.belvovio.signature.internal.fonts8;

import com.belvovio.signature.internal.c.a.s.internal.fonts4.FontHolderBase;
import com.belvovio.signature.internal.c.a.s.ms.System.StringComparer;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemInfo;
import com.belvovio.signature.internal.drawing8.FontFamily;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;

import java.awt.Font;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class FontFamilyUtils
{
    private static final HashMap<String, String> familyCache = new HashMap<String, String>();
    /**
     * Family that AWT resolves for an empty name; normalizeFamily treats a match to it as meaning
     * no real font was found.
     */
    private static final String defaultFamily = new java.awt.Font("", Font.PLAIN, 1).getFamily(Locale.ROOT);

    public static FontFamily[] createFamilies(Map<String, java.awt.Font[]> fontFamilyMap, FontHolderBase holder)
    {
        List<FontFamily> list = new List<FontFamily>();
        String[] keys = fontFamilyMap.keySet().toArray(new String[fontFamilyMap.size()]);
        // Walks a snapshot of the keys. A key whose FontFamily constructor throws RuntimeException
        // is logged and skipped, so the result can be shorter than the map.
        for (int i = 0; i < fontFamilyMap.size(); i++)
        {
            try
            {
                FontFamily ff = new FontFamily(keys[i], holder);
                list.add(ff);
            }
            catch (RuntimeException exception)
            {
                Debug2.write("Unable to crate FontFamily for :" + keys[i] + SystemInfo.separator +
                exception.getMessage());
            }
        }

        return list.toArray(new FontFamily[0]);
    }

    public static Map<String, java.awt.Font[]> buildFontMap(String[] names)
    {
        java.util.TreeMap<String, java.awt.Font[]> fontMap = createSortedMap();
        for (String fontName : names)
        {
            fontMap.put(fontName, deriveFontStyles(fontName));
        }

        return fontMap;
    }

    public static java.util.TreeMap<String,java.awt.Font[]> createSortedMap()
    {
        // Keys compare case-insensitively, so "Arial" and "arial" share one entry and a later put
        // replaces the earlier value.
        return new java.util.TreeMap<String,java.awt.Font[]>(StringComparer.newInvariantIgnoreCase());
    }

    static java.awt.Font[] deriveFontStyles(String name)
    {
        // Indexes 0 to 3 match Font.PLAIN (0), BOLD (1), ITALIC (2) and BOLD|ITALIC (3), so each
        // style value is its own array slot.
        java.awt.Font[] styles = new java.awt.Font[4];
        for (int i = Font.PLAIN; i <= (Font.BOLD | Font.ITALIC); i++)
            styles[i] = new java.awt.Font(name, i, 1);

        java.awt.Font baseFont = null;
        // Picks the first style whose resolved family equals the requested name exactly; if none
        // matches, the fonts are returned as created.
        for (int i = Font.PLAIN; i <= (Font.BOLD | Font.ITALIC); i++)
        {
            if (name.equals(styles[i].getFamily(Locale.ROOT)))
            {
                baseFont = styles[i];
                break;
            }
        }

        if (baseFont == null)
            return styles;

        // Styles that resolved to another family are rebuilt from the matching font with
        // deriveFont(style). For example, if only PLAIN matched, slots 1 to 3 become PLAIN derived
        // as bold, italic and bold italic.
        for (int i = Font.PLAIN; i <= (Font.BOLD | Font.ITALIC); i++)

            if (!name.equals(styles[i].getFamily(Locale.ROOT)))
                styles[i] = baseFont.deriveFont(i);

        return styles;
    }

    public static String normalizeFamily(String family)
    {
        String normalized;
        synchronized (familyCache)
        {
            normalized = familyCache.get(family);
            if (normalized == null)
                normalized = (new java.awt.Font(family, Font.PLAIN, 1)).getFamily(Locale.ROOT);

            // Only a resolved name that differs from the input and is not the fallback family is
            // cached and returned. Otherwise the input comes back unchanged and nothing is cached,
            // so the font lookup repeats on every call for that name.
            if (!normalized.equals(family) && !normalized.equals(defaultFamily))
            {
                familyCache.put(family, normalized);
                return normalized;
            }
        }
        return family;
    }

}
