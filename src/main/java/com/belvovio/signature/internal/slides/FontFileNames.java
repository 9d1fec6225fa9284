/*
 * Builds the relative path of a font file from the font name and adds the formatted style name
 * only for a non-zero style; for example, a font named Serif with style 0 gives fonts/Serif.ttf.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.FontStyle2;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class FontFileNames
{
    public static String fontFileName(IFontData fontData, int fontStyle)
    {
        if (fontStyle == 0)
        {
            return StringHelper.format("fonts/{0}.ttf", new Object[] { fontData.getFontName() });
        }
        else
        {
            return StringHelper.format("fonts/{0} {1}.ttf", new Object[] { fontData.getFontName(),
                    EnumFormatter.format(FontStyle2.class, fontStyle) });
        }
    }
}
