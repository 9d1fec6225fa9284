package com.belvovio.signature.internal.c.a.pd.internal.cff;

import com.belvovio.signature.internal.c.a.pd.internal.drawing2.FontMetrics2;
import com.belvovio.signature.internal.c.a.pd.internal.pool.CommonUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

/**
 * Abstract font lookup.
 */
public abstract class FontLookup {
    /**
     * Finds the TrueType font by name.
     *
     * @param fontName           The font name.
     * @param style              The style.
     * @param default_font_names The default font names.
     * @return The true type font.
     */
    public TrueTypeFont findFontByName(String fontName, int style, String default_font_names) {
        // Fallback order: requested name, then default_font_names, then findFontByLcid, then
        // findDefaultFont. The abstract lookups signal "not found" with null, and this method
        // never returns null.
        TrueTypeFont font = findFontByName(fontName, style);
        if (font == null && CommonUtils.isNotNullOrEmpty(default_font_names)) {
            font = findFontByName(default_font_names, style);
        }
        if (font == null) {
            font = findFontByLcid(style);
        }
        if (font == null) {
            font = findDefaultFont();
        }
        if (font == null) {
            // Reached only when every step, including the default font, returned null.
            throw new InvalidOperationException2("Cannot find any fonts installed on the system.");
        }
        return font;
    }

    /**
     * Creates the font.
     *
     * @param fontName           The font name.
     * @param fontSize           Size of the font.
     * @param style              The style.
     * @return The FontMetrics2 instance.
     */
    public FontMetrics2 createFont(String fontName, float fontSize, int style) {
        // With null default names, the second name lookup is skipped.
        return createFont(fontName, fontSize, style, null);
    }

    /**
     * Creates the font.
     *
     * @param fontName           The font name.
     * @param fontSize           Size of the font.
     * @param style              The style.
     * @param weight             The weight.
     * @return The FontMetrics2 instance.
     */
    public FontMetrics2 createFont(String fontName, float fontSize, int style, int weight) {
        // Same as the overload above, with weight passed on.
        return createFont(fontName, fontSize, style, null, weight);
    }

    /**
     * Creates the font.
     *
     * @param fontName           The font name.
     * @param fontSize           Size of the font.
     * @param style              The style.
     * @param default_font_names The default font names.
     * @return The FontMetrics2 instance.
     */
    public FontMetrics2 createFont(String fontName, float fontSize, int style, String default_font_names) {
        // Any InvalidOperationException2 from the fallback chain propagates to the caller.
        return new FontMetrics2(fontSize, style, findFontByName(fontName, style, default_font_names));
    }

    /**
     * Creates the font.
     *
     * @param fontName           The font name.
     * @param fontSize           Size of the font.
     * @param style              The style.
     * @param default_font_names The default font names.
     * @param weight             The weight.
     * @return The FontMetrics2 instance.
     */
    public FontMetrics2 createFont(String fontName, float fontSize, int style, String default_font_names, int weight) {
        return new FontMetrics2(fontSize, style, findFontByName(fontName, style, default_font_names), weight);
    }

    /**
     * Finds the TrueType font by name.
     *
     * @param name  The font name.
     * @param style The style.
     * @return The TrueType font.
     */
    public abstract TrueTypeFont findFontByName(String name, int style);

    /**
     * Finds the TrueType font by lcid.
     *
     * @param lcid The lcid.
     * @return The TrueType font.
     */
    public abstract TrueTypeFont findFontByLcid(int lcid);

    /**
     * Finds the default TrueType font.
     *
     * @return The true type font.
     */
    public abstract TrueTypeFont findDefaultFont();
}
