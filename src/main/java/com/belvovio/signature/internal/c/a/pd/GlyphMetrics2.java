/*
 * Computes font-size-dependent metrics from a FontObject, combining its own bounding data with
 * values that FontMetrics2 holds under a string key. The key is the base font name with an
 * asterisk appended for Type0 fonts, so a Type0 font and another font with the same name look up
 * separate entries. getTextWidth builds on getWordWidth except for Type0 fonts, which use a fixed
 * multiple of the font size instead.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Type1Font;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.TrueTypeFontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class GlyphMetrics2
{
    private final static double TYPE0_SCALE = 1.2;
    private final static double TYPE0_OFFSET = 0.4104;
    private final static String WILDCARD = "*";
    public final static double UNITS_PER_EM = 1000;

    public static double getWordWidth(FontObject font, double fontSize)
    {
        double bBoxHeight = 0;
        double ttyHeight = 0;
        if (TypeConverter.isInstance(font, Type1Font.class) && TypeConverter.<Type1Font>cast(font, Type1Font.class).getFontDescriptor() != null)
        {
            int[] arr = TypeConverter.<Type1Font>cast(font, Type1Font.class).getFontDescriptor().getBBox();
            // The bounding box is in 1000-unit glyph space: a box from -200 to 800 at size 12
            // gives 12 * 1000 / 1000 = 12.
            bBoxHeight = fontSize * (arr[3] - arr[1]) / UNITS_PER_EM;
        }
        if (TypeConverter.isInstance(font.getFontProgram(), TrueTypeFontProgram.class))
        {
            TrueTypeFontProgram ttp = ((TrueTypeFontProgram) font.getFontProgram());

            double yMin = ttp.getContext().getHeader().getYMin();
            double yMax = ttp.getContext().getHeader().getYMax();
            // Skips the header when either bound lies within 0.1 of zero.
            if (!DoubleComparer.isApprox(yMin, 0.0, 0.1)
                    && !DoubleComparer.isApprox(yMax, 0.0, 0.1))
            {
                // The mask reads the units-per-em value as unsigned before dividing.
                ttyHeight = ((yMax - yMin) / (ttp.getGlyphsLoader().getUnitsPerEm() & 0xFFFFFFFFL) * fontSize);
            }
        }
        double result = font.getUpper(fontSize) - font.getLower(fontSize);
        // Priority is the Type1 box, then the TrueType header, then upper minus lower from the
        // font itself.
        if (bBoxHeight > 0)
            result = bBoxHeight;
        else if (ttyHeight > 0)
            result = ttyHeight;
        return result;
    }

    private static boolean isType0(FontObject font)
    {
        return "Type0".equals(font.getDictionary().getSubtype());
    }

    private static String buildFontKey(FontObject font)
    {
        return StringHelper.concat(new String[]{font.getBaseFontName(), isType0(font) ? WILDCARD : StringHelper.EMPTY});
    }

    public static double getLineHeight(FontObject font)
    {
        String key = buildFontKey(font);
        double offset = 0;
        if (isType0(font))
            offset = TYPE0_OFFSET;
        return offset + FontMetrics2.getOffsetX(key);
    }


    public static double getAscent(FontObject font)
    {
        String key = buildFontKey(font);
        return FontMetrics2.getWidth(key);
    }

    public static double getDescent(FontObject font)
    {
        String key = buildFontKey(font);
        return FontMetrics2.getCapHeight(key);
    }

    public static double getTextWidth(FontObject font, double fontSize)
    {
        String key = buildFontKey(font);
        // For a Type0 font at size 10 the base is 1.2 * 10 = 12, before the offset for the key
        // times the size is added.
        double base = isType0(font) ? (TYPE0_SCALE * fontSize) : getWordWidth(font, fontSize);
        return (base + FontMetrics2.getOffsetY(key) * fontSize);
    }
}
