/*
 * Serializes a stroke style as a line-style record: a leading 1 byte, a 16-bit value converted by
 * BitTest.toTwips, packed cap and join bit fields, an optional miter limit, then the brush fill
 * from BrushWriter; writeEmpty writes a lone 0 byte instead.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter3;

import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokeStyle;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;

public class SolidBrushWriter extends ContentWriterBase {
    public SolidBrushWriter(PdfWriter writer) {
        super(writer);
    }

    public void writeSolidBrush(StrokeStyle strokeStyle) {
        getBitWriter().writeByte(1);

        getBitWriter().writeShort((short) BitTest.toTwips(strokeStyle.getColorIndex()));
        // The bit fields from here to the end cap total 16 bits (2+2+1+1+1+1+5+1+2), exactly two
        // bytes before the optional miter limit.
        getBitWriter().writeBits(mapLineCap(strokeStyle.getStartCap()), 2, false);

        int lineJoin = mapLineJoin(strokeStyle.getLineJoin());
        getBitWriter().writeBits(lineJoin, 2, false);
        getBitWriter().writeBit(true, false);
        getBitWriter().writeBit(false, false);
        getBitWriter().writeBit(false, false);
        getBitWriter().writeBit(false, false);
        getBitWriter().writeBits(0, 5, false);
        getBitWriter().writeBit(false, false);
        getBitWriter().writeBits(mapLineCap(strokeStyle.getEndCap()), 2, false);

        // The miter-limit field is present only when the mapped join is 2, so the record length
        // depends on it.
        if (lineJoin == 2) // Apply Miter Limit
        {
            getBitWriter().writeShort((short) BitTest.toTwips(strokeStyle.getMiterLimit()));
        }

        new BrushWriter(this.getWriter()).writeBrushFill(strokeStyle.getBrush());
    }

    public void writeEmpty() {
        getBitWriter().writeByte(0);
    }

    /**
     * Codes 1 and 17 map to 2, codes 2 and 18 map to 0, and any other code, including unknown
     * ones, maps to 1.
     */
    private static int mapLineCap(int lineCap) {
        switch (lineCap) {
            case 1:
            case 17:
                return 2;
            case 2:
            case 18:
                return 0;
            default:
                return 1;
        }
    }

    /**
     * Codes 0 and 3 both map to 2, the value that adds a miter limit to the record; 2 maps to 0
     * and all others to 1.
     */
    private static int mapLineJoin(int lineJoin) {
        switch (lineJoin) {
            case 0:
                return 2;
            case 2:
                return 0;
            case 3:
                return 2;
            default:
                return 1;
        }
    }
}
