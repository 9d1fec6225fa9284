/*
 * Parses a fixed-layout metafile record of type 78 that carries bounds, flags, an origin, a
 * transform, a colour, a line width, an anchor, a style and two embedded device-independent
 * bitmaps. Each bitmap is given by four integers, a header offset and size plus a pixel offset and
 * size, all rebased on a start eight bytes before the payload. readFrom checks each range against
 * the buffer before parsing it into its own BmpImage2. No rendering step is shown here, so the
 * parsed fields are only read elsewhere.
 */
package com.belvovio.signature.internal.c.a.s.internal.records4;

import com.belvovio.signature.internal.c.a.s.internal.bmp.BmpImage2;
import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import com.belvovio.signature.internal.c.a.s.internal.errors.MetafileException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.MetafileRecord;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.IOException;

public final class ShapeRecord extends MetafileRecord {

    Rectangle frame, clipBounds;
    Point origin, anchor;
    Color color;
    int lineWidth, flags, style;
    AffineTransform transform;
    BmpImage2 pb1, pb2;

    @Override
    public void readFrom(byte[] data, int offset, int size) throws MetafileException, IOException {
        // All four bitmap offsets are measured from this point; a stored offset of 40 with a
        // payload at 208 means index 240.
        final int start = offset - 8;
        // The fixed part takes 120 bytes, and each offset step below must match the size of the
        // field just read or every later field is misaligned.
        clipBounds = ByteReader.readRectangle(data, offset);
        offset += 16;
        final Point upperLeft = ByteReader.readPoint(data, offset);
        offset += 8;
        final Dimension dimension = ByteReader.readSize(data, offset);
        offset += 8;
        frame = new Rectangle(upperLeft, dimension);
        flags = ByteReader.readInt32(data, offset);
        offset += 4;
        origin = ByteReader.readPoint(data, offset);
        offset += 8;
        transform = ByteReader.readTransform(data, offset);
        offset += 24;
        color = ByteReader.readColor(data, offset);
        offset += 4;
        lineWidth = ByteReader.readInt32(data, offset);
        offset += 4;
        int pbi1offset = ByteReader.readInt32(data, offset);
        offset += 4;
        int pbi1size = ByteReader.readInt32(data, offset);
        offset += 4;
        int pbi1px = ByteReader.readInt32(data, offset);
        offset += 4;
        int pbi1pxsize = ByteReader.readInt32(data, offset);
        offset += 4;
        anchor = ByteReader.readPoint(data, offset);
        offset += 8;
        style = ByteReader.readInt32(data, offset);
        offset += 4;
        int pbi2offset = ByteReader.readInt32(data, offset);
        offset += 4;
        int pbi2size = ByteReader.readInt32(data, offset);
        offset += 4;
        int pbi2px = ByteReader.readInt32(data, offset);
        offset += 4;
        int pbi2pxsize = ByteReader.readInt32(data, offset);
        offset += 4;

        // The first bitmap is fully checked and parsed before the second is touched, so a bad
        // range in the second throws after the first image is already built.
        pbi1offset += start;
        checkRange(data, pbi1offset, pbi1size);
        checkRange(data, start + pbi1px, pbi1pxsize);
        pb1 = new BmpImage2();
        pb1.parseDib(data, pbi1offset, pbi1size, start + pbi1px, pbi1pxsize);
        // The second bitmap is rebased in the same way as the first, with its header offset
        // rebased here and its pixel offset added inline.
        pbi2offset += start;
        checkRange(data, pbi2offset, pbi2size);
        checkRange(data, start + pbi2px, pbi2pxsize);
        pb2 = new BmpImage2();
        pb2.parseDib(data, pbi2offset, pbi2size, start + pbi2px, pbi2pxsize);
    }

    /**
     * Uses long arithmetic so an offset near Integer.MAX_VALUE plus a positive length is caught
     * instead of wrapping; zero-length ranges at the buffer end are accepted.
     */
    private static void checkRange(byte[] data, int offset, int length) throws IOException {
        if (offset < 0 || length < 0 || (long) offset + length > data.length) {
            throw new IOException("Bitmap data lies outside the record buffer");
        }
    }

    @Override
    public int getType() {
        return 78;
    }
}
