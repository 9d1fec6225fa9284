/*
 * Reads a binary table of rectangles into a FontData path, and turns such data back into a
 * StyledPath with one figure per rectangle.
 */
package com.belvovio.signature.internal.c.a.i.internal.fonts;

import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.c.a.i.internal.text2.PathFigure;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.graphics.FontData;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.GraphicsPath2;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.TransformMatrix;
import com.belvovio.signature.internal.wmf.internal.io.BinaryReader;

public final class FontTableReader {
    public static FontData readFontTable(BinaryReader src) {
        // The header is four 64-bit values: size, version, rectangle count and one ignored value.
        // The checks for size 32 and version 1 run only when assertions are enabled.
        long headerSz = src.readInt64();
        assert headerSz == 32;
        long version = src.readInt64();
        assert version == 1;
        long rectCount = src.readInt64();
        src.readInt64();
        // One rectangle is read and discarded before the counted ones, so a count of 3 consumes
        // four entries of 16 bytes each.
        readEntry(src);
        GraphicsPath2 gp = new GraphicsPath2();
        for (int i = 0; i < rectCount; ++i) {
            gp.addRect(readEntry(src));
        }
        return new FontData(gp);
    }


    private static RectangleF2 readEntry(BinaryReader src) {
        return RectangleF2.create(src.readSingle(), src.readSingle(), src.readSingle(), src.readSingle());
    }

    private FontTableReader() {
    }

    public static StyledPath toFontList(FontData data) {
        StyledPath res = new StyledPath();
        // Null data yields an empty path rather than an exception.
        if (data != null) {
            RectangleF2[] rects = data.getRectangles(TransformMatrix.IDENTITY);
            for (RectangleF2 rect : rects) {
                res.addFigure(PathFigure.fromRect(rect));
            }
        }
        return res;
    }
}
