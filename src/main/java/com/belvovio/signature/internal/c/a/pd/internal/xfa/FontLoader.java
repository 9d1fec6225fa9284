/*
 * Resolves a TextFont for a font name, size and style through FontCache, and records which
 * characters of the text use it. A cached entry found by name and style is reused; otherwise one
 * is created from the system font mapper. The TextFont itself is cached under size, style and the
 * entry's end index. The character tallies on the entry are updated on every call, whether or not
 * the TextFont was cached.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.font4.SystemFontMapper;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;

class FontLoader
{
    static TextStyle loadFont(FontCache fontCache, String fontName, float size, int style, String text)
    {
        LineBreakState fontInfo = fontCache.find(fontName, style);
        if (fontInfo != null)
        {
            // keep only the requested style bits that the found font does not already carry
            int missingStyle = 0;
            // Example: an entry with start index 1 and a requested style of 3: bit 1 already
            // matches and bit 2 is requested but absent, so style becomes 2.
            if ((fontInfo.getStartIndex() & 1) != (style & 1) && (style & 1) != 0)
                missingStyle |= 1;

            if ((fontInfo.getStartIndex() & 2) != (style & 2) && (style & 2) != 0)
                missingStyle |= 2;

            if ((fontInfo.getStartIndex() & 4) != (style & 4) && (style & 4) != 0)
                missingStyle |= 4;

            if ((fontInfo.getStartIndex() & 8) != (style & 8) && (style & 8) != 0)
                missingStyle |= 8;

            style = missingStyle;
        }
        else
        {
            // A newly created entry keeps the requested style unchanged for the key below.
            fontInfo = fontCache.create(new TextStyle(size, style,
                    SystemFontMapper.getInstance().findFont(fontName, 0, "Arial")), fontName);
        }

        // Two calls with the same size, style and entry share one TextFont instance.
        FontCache.FontKey fontKey = new FontCache.FontKey(size, style, fontInfo.getEndIndex());
        TextFont[] actualFont = new TextFont[]{null};
        boolean b = fontCache.entries.tryGetValue(fontKey, actualFont);
        TextFont value = actualFont[0];
        if (!b)
        {
            value = new TextFont(size, style, fontInfo.getFont(), fontInfo);
            fontCache.entries.set_Item(fontKey, value);
        }

        for (int i = 0; i < text.length(); i++)
        {
            char currentChar = text.charAt(i);
            // Characters below 128 are counted per code in the break-flags array; others are only
            // marked present in the glyph map with index 0, and an index already set there is
            // kept.
            if (currentChar < 128)
            {
                fontInfo.getBreakFlags()[currentChar]++;
            }
            else
            {
                if (!fontInfo.getGlyphIndexMap().containsKey(currentChar))
                {
                    fontInfo.getGlyphIndexMap().set_Item(currentChar, (short) 0);
                }
            }
        }

        return value;
    }
}
