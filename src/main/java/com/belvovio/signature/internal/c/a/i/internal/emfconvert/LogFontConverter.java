/*
 * Builds a catalog font from a GDI logical font record. It uses the face name (empty when absent)
 * and the height as the size, and sets style bits from the weight and the italic, underline and
 * strikeout fields.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfconvert;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.objects.EmfLogFont;
import com.belvovio.signature.internal.c.a.i.internal.array.MathHelper;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.drawing.color.TextFont;
import com.belvovio.signature.internal.c.a.i.internal.font2.FontCatalog;

public final class LogFontConverter
{
    private LogFontConverter()
    {
    }

    public static TextFont toFont(EmfLogFont logFont)
    {
        String fontName = logFont.getFacename() != null ? StringFormatter.orEmpty(logFont.getFacename()) : StringFormatter.EMPTY;
        float size = MathHelper.toFloat(logFont.getHeight());

        // Bold needs a weight of at least 700, so 700 sets bit 1 but 600 does not; the other three
        // flags test only the low eight bits of their fields.
        int flags = 0;

        // bold
        if (logFont.getWeight() >= 700)
            flags |= 1;

        // italic
        if ((logFont.getItalic() & 0xFF) > 0)
            flags |= 2;

        // underline
        if ((logFont.getUnderline() & 0xFF) > 0)
            flags |= 4;

        // strikeout
        if ((logFont.getStrikeout() & 0xFF) > 0)
            flags |= 8;

        return FontCatalog.getInstance().createFont(fontName, size, flags);
    }
}
