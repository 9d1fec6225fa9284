/*
 * Reads a binary list of rectangles into a Region2, and turns a Region2 back into a GlyphPath of
 * rectangle figures. readTable reads a header of four unsigned 32-bit values, the third being the
 * rectangle count, then one rectangle that it discards, then count rectangles whose bounds are all
 * added to a single path.
 */
package com.belvovio.signature.internal.c.a.pd.internal.formatting;

import com.belvovio.signature.internal.c.a.pd.internal.geometry2.GlyphPath;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.PathFigureElement;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.VectorPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Region2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;

public class XRefTableReader {
    private static final Matrix2 identityMatrix = new Matrix2();

    public static Region2 readTable(BinaryReader inputReader) {
        // The first two header values are read only to advance the reader.
        inputReader.readUInt32();
        inputReader.readUInt32();

        long count = inputReader.readUInt32();

        inputReader.readUInt32();

        // This rectangle is read only to move past it; its value is not used.
        readEntry(inputReader);

        VectorPath indexPath = new VectorPath();
        // The mask keeps the unsigned count non-negative. For a count of 3 the method reads 16
        // header bytes, 16 for the skipped rectangle and 48 for the three entries, 80 bytes in
        // all.
        for (int i = 0; i < (count & 4294967295L); i++) {
            Rectangle2 entryRectangle = readEntry(inputReader);

            indexPath.addRectangle(entryRectangle.getBounds());
        }

        return new Region2(indexPath);
    }

    private static Rectangle2 readEntry(BinaryReader inputReader) {
        // Java evaluates arguments left to right, so the four ints are taken from the stream in
        // Rectangle2.create's parameter order.
        return Rectangle2.create(inputReader.readInt32(), inputReader.readInt32(), inputReader.readInt32(), inputReader.readInt32());
    }

    public static GlyphPath convertTable(Region2 indexRegion) {
        GlyphPath rgn = new GlyphPath();
        // Each scan rectangle of the region, taken under an identity matrix so coordinates are
        // unchanged, becomes one figure of the path.
        for (Rectangle2 scan : indexRegion.getScans(identityMatrix)) {
            rgn.addFigure(PathFigureElement.fromRectangle(scan.getBounds()));
        }

        return rgn;
    }
}
