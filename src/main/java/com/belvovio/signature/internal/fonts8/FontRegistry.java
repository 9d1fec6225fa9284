/*
 * Holds a family-name-to-styles map, a FontFamily array and a FontBase handler. findFont and
 * findFontFace forward to the handler, so setFamilies must run before them, and they have no
 * handler after clear. Style lookups and registrations both normalize the family name first, so
 * they agree on the map key.
 */
package com.belvovio.signature.internal.fonts8;

import com.belvovio.signature.internal.drawing8.FontFamily;
import com.belvovio.signature.internal.fonts7.FontBase;
import com.belvovio.signature.internal.fonts7.FontMatch;
import com.belvovio.signature.internal.fonts7.RecordSet;

import java.awt.Font;
import java.util.Locale;
import java.util.Map;

/**
 * Keeps a map of font families and delegates font lookups to a font handler.
 */
public final class FontRegistry
{
    /**
     * Null until setFamilies runs; clear sets it back to null.
     */
    private FontBase handler;
    private final Map<String, Font[]> fontFamilies;

    private FontFamily[] families;

    public FontRegistry(Map<String, java.awt.Font[]> fontFamilies)
    {
        this.fontFamilies = fontFamilies;
    }

    public FontMatch findFont(String family, int style)
    {
        return handler.findMatch(family, style);
    }

    public RecordSet findFontFace(String family)
    {
        return handler.findRecordSet(family);
    }

    public Font[] getFontStyles(String familyName)
    {
        if (familyName == null)
            return null;

        // Normalizes the name so an alias reaches the same key that registerFont stored under.
        familyName = FontFamilyUtils.normalizeFamily(familyName);
        return fontFamilies.get(familyName);
    }

    public Map<String, Font[]> getFontFamilyMap()
    {
        return this.fontFamilies;
    }

    public FontFamily[] getFamilies()
    {
        return families;
    }

    public void registerFont(java.awt.Font font)
    {
        String fontFamily = font.getFamily(Locale.ROOT);
        fontFamily = FontFamilyUtils.normalizeFamily(fontFamily);
        // An existing entry under the same family name is replaced with freshly derived styles.
        java.awt.Font[] sameFontFamily = FontFamilyUtils.deriveFontStyles(fontFamily);
        fontFamilies.put(fontFamily, sameFontFamily);
    }

    public void setFamilies(FontFamily[] val, FontBase handler)
    {
        this.handler = handler;
        this.families = val;
    }

    public void clear()
    {
        // Empties the very map passed to the constructor, so any other holder of that map,
        // including callers of getFontFamilyMap, sees it emptied.
        this.families = null;
        this.handler = null;
        fontFamilies.clear();
    }
}
