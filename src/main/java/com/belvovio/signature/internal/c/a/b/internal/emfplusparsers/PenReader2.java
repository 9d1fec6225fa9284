/*
 * Reads a fixed layout of floats and integers into a PageSetup2, then two points that are copied
 * into the page bounds and the printable bounds, in that order.
 */
package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.engine.imaging.render.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.layout2.PageSetup2;

class PenReader2 {
    public static PageSetup2 readPen(BinaryReader reader) {
        PageSetup2 result = new PageSetup2();

        result.setLeftMargin(reader.readSingle());
        result.setTopMargin(reader.readSingle());
        result.setRightMargin(reader.readSingle());
        // Any positive value sets landscape to true; zero and negative values set it to false.
        result.setLandscape(reader.readInt32() > 0);
        result.setCopies(reader.readInt32());
        result.setFirstPage(reader.readInt32());
        result.setLastPage(reader.readInt32());
        result.setBottomMargin(reader.readSingle());
        result.setFooterMargin(reader.readSingle());
        result.copyPageBoundsTo(PointReader2.readPoint(reader).copy());
        result.copyPrintableBoundsTo(PointReader2.readPoint(reader).copy());

        return result;
    }
}
