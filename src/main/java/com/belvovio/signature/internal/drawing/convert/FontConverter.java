/*
 * Builds a LogFont from a FontDetails, rejecting any unit other than Point and copying face name,
 * size, style bits and character set.
 */
package com.belvovio.signature.internal.drawing.convert;

import com.belvovio.signature.internal.drawing.text.MeasureUnit;
import com.belvovio.signature.internal.core.engine.drawing.graphics.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.FontDetails;
import com.belvovio.signature.internal.drawing.text.core.records.LogFont;

public final class FontConverter {
    public static LogFont convertFont(FontDetails font) {
        if (font.getUnit() != MeasureUnit.Point) {
            throw new ArgumentOutOfRangeException2("font", "Support only Point unit.");
        }

        LogFont logFont = new LogFont();
        logFont.setFaceName(font.getName());
        // The point size goes through TypeUtils.toFixed with argument 13, the same conversion
        // PenConverter applies to pen widths.
        logFont.setHeight(TypeUtils.toFixed(Float.valueOf(font.getSize()), 13));
        // Style is a bit mask: bit 1 picks weight 700 over 400, and bits 2, 4 and 8 each become a
        // 0 or 1 byte, so style 5 gives weight 700, underline 1, and italic and strike-out 0.
        logFont.setWeight((font.getStyle() & 1) == 1 ? 700 : 400);
        logFont.setItalic((byte) ((font.getStyle() & 2) == 2 ? 1 : 0));
        logFont.setUnderline((byte) ((font.getStyle() & 4) == 4 ? 1 : 0));
        logFont.setStrikeOut((byte) ((font.getStyle() & 8) == 8 ? 1 : 0));
        // The cast keeps only the low 8 bits of the character set value.
        logFont.setCharSet((byte) font.getCharSet());

        return logFont;
    }
}
