package com.belvovio.signature.internal.font2;

import com.belvovio.signature.internal.c.a.s.internal.fonts.FontType;

/**
 * Base class for true type font providers
 */
public abstract class FontProvider {
    /**
     * Creates font from provider
     * @param fontName Font name
     * @param size Size of font
     * @param style Font style
     * @return FontType on successful creation
     */
    public final FontType createFont(String fontName, float size, int style)
    {
        return createFont(fontName, size, style, null);
    }

    /**
     * Creates font from provider
     * @param fontName Font name
     * @param size Size of font
     * @param style Font style
     * @return FontType on successful creation
     */
    public final FontType createFont(String fontName, float size, int style, String cachedFontInfo)
    {
        return new FontType(size, style, loadFont(fontName, style, cachedFontInfo));
    }

    /**
     * Loads font by name and style
     * @param name Name of font
     * @param style Style of font
     * @param cachedFontInfo Cached TrueType font
     * @return Loaded true type font
     */
    public TrueTypeFont loadFont(String name, int style, String cachedFontInfo)
    {
        return loadFont(name, style);
    }

    /**
     * Loads font by given name and style
     * @param name Name of font
     * @param style Style of font
     * @return Loaded true type font
     */
    public abstract TrueTypeFont loadFont(String name, int style);
}
