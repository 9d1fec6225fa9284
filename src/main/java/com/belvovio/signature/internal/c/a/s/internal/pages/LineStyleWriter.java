/*
 * Writes one line-style record for a pen. The record holds a leading byte, the width in units, the
 * start cap, the join, four flag bits, five zero bits, another flag bit, the end cap and an
 * optional miter limit, followed by the pen's brush through FillWriter. The two map methods
 * translate the cap and join codes.
 */
package com.belvovio.signature.internal.c.a.s.internal.pages;

import com.belvovio.signature.internal.drawing9.Pen2;
import com.belvovio.signature.internal.paths.GeometryConverter;

public class LineStyleWriter extends RecordWriterBase {
    public LineStyleWriter(ExportContext context) {
        super(context);
    }

    public final void writeLineStyle(Pen2 pen) {
        getWriter().writeByte(1);
        getWriter().writeShort((short) GeometryConverter.toUnits(pen.getWidth()));
        getWriter().writeUnsignedBits(mapCapStyle(pen.getStartCap()), 2, false);
        // The mapped join code is kept because it also decides whether the miter limit follows.
        int js = mapJoinStyle(pen.getLineJoin());
        getWriter().writeUnsignedBits(js, 2, false);
        getWriter().writeBit(true, false);
        getWriter().writeBit(false, false);
        getWriter().writeBit(false, false);
        getWriter().writeBit(false, false);
        getWriter().writeUnsignedBits(0, 5, false);
        getWriter().writeBit(false, false);
        getWriter().writeUnsignedBits(mapCapStyle(pen.getEndCap()), 2, false);
        // The miter limit is only written for the join style mapped to 2
        if (js == 2) {
            getWriter().writeShort((short) GeometryConverter.toUnits(pen.getMiterLimit()));
        }
        FillWriter fillWriter = new FillWriter(getContext());
        fillWriter.writeFillStyle(pen.getBrush());
    }

    /**
     * Pen cap codes 2 and 18 map to 0, codes 1 and 17 map to 2, and any other code maps to 1.
     */
    private static int mapCapStyle(int ps) {
        switch (ps) {
            case 2:
                return 0;
            case 1:
                return 2;
            case 17:
                return 2;
            case 18:
                return 0;
        }
        return 1;
    }

    /**
     * Join codes 0 and 3 map to 2, code 2 maps to 0, and code 1 or any other code maps to 1; join
     * 3, for example, yields 2 and so causes a miter limit to be written.
     */
    private static int mapJoinStyle(int ps) {
        switch (ps) {
            case 2:
                return 0;
            case 0:
                return 2;
            case 3:
                return 2;
            case 1:
                return 1;
        }
        return 1;
    }
}
