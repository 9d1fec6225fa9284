/*
 * Reads a binary table of integer rectangles into a Region2 and turns a region back into an
 * ApsPath of rectangle figures. readTable consumes a header of four unsigned 32-bit values, of
 * which the third is the record count. It then reads one record that it discards, followed by that
 * many records of four signed 32-bit coordinates each.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fonts2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.VectorPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Region2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;

public class FontTableParser {
    /**
     * A single Matrix2 instance shared by every toNodeList call and passed to getScans.
     */
    private static final Matrix2 sharedReader = new Matrix2();

    private FontTableParser() {
    }

    public static Region2 readTable(BinaryReader binaryReader) {
        binaryReader.readUInt32();
        binaryReader.readUInt32();
        long count = binaryReader.readUInt32();
        binaryReader.readUInt32();
        // The record right after the header is read only to move past it; it is never added to the
        // path.
        readRecord(binaryReader);
        VectorPath vectorPath = new VectorPath();
        int i = 0;
        // the count is an unsigned 32-bit value
        while (i < (count & 4294967295L)) {
            vectorPath.addRectangle(readRecord(binaryReader).toRectangle());
            i++;
        }
        return new Region2(vectorPath);
    }

    /**
     * Consumes exactly 16 bytes: four int32 values passed to Rectangle2.fromCoords in the order
     * they are read.
     */
    static Rectangle2 readRecord(BinaryReader binaryReader) {
        return Rectangle2.fromCoords(binaryReader.readInt32(), binaryReader.readInt32(), binaryReader.readInt32(), binaryReader.readInt32());
    }

    public static ApsPath toNodeList(Region2 region) {
        ApsPath apsPath = new ApsPath();
        for (Rectangle2 rect : region.getScans(sharedReader)) {
            // Each scan rectangle becomes its own figure, so a region with three scans yields
            // three children.
            apsPath.addChild((ApsNode) PathFigure.fromRectangle(rect.toRectangle()));
        }
        return apsPath;
    }
}
