/*
 * Parses and serializes a metafile record that holds a fixed block of geometry, style, color and
 * transform fields plus two embedded bitmaps. read moves a cursor through the body field by field
 * and collects each bitmap's header and pixel offset/size pairs. It checks all four ranges with
 * checkRange and only then hands them to BmpImage2.readDib. writeTo emits the same fields in the
 * same order and rebuilds the offset table so the two bitmaps follow the 120-byte body back to
 * back; getBodySize reports that layout's length. Table offsets are relative to the record start,
 * eight bytes before the body.
 */
package com.belvovio.signature.internal.metafile.bitmap;

import com.belvovio.signature.internal.metafile.base.Record;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.IOException;

public final class ComplexShapeRecord extends Record {

    Rectangle bounds;
    /**
     * Built in read from a point and a dimension stored separately; writeTo splits it back into
     * those two fields.
     */
    Rectangle clipRect;
    int style;
    Point origin;
    AffineTransform transform;

    Color color;
    int mode;
    /**
     * When null, writeTo writes zeros for its table entry and getBodySize adds nothing for it.
     */
    com.belvovio.signature.internal.paint.BmpImage2 firstSubRecord;
    
    Point position;
    int weight;
    com.belvovio.signature.internal.paint.BmpImage2 secondSubRecord;

    @Override
    public void read(byte[] data, int pos, int length) throws RenderException, IOException {
        // The body begins after an 8-byte record header, so offset is the record start that every
        // embedded bitmap offset is measured from.
        int offset = pos - 8;
	// Bounds
        bounds = ByteUtils.readRectangle(data, pos);
        pos += 16;
        Point location = ByteUtils.readPoint(data, pos);
        pos += 8;
        Dimension size = ByteUtils.readDimension(data, pos);
        pos += 8;
        clipRect = new Rectangle(location, size);
        style = ByteUtils.readInt(data, pos);
        pos += 4;
        origin = ByteUtils.readPoint(data, pos);
        pos += 8;
        transform = ByteUtils.readTransform(data, pos);
        pos += 24;
        color = ByteUtils.readColor(data, pos);
        pos += 4;
        mode = ByteUtils.readInt(data, pos);
        pos += 4;
        // First bitmap's table: header offset, header size, pixel offset and pixel size, all
        // relative to offset.
        int record1Offset = ByteUtils.readInt(data, pos);
        pos += 4;
        int record1HeaderSize = ByteUtils.readInt(data, pos);
        pos += 4;
        int record1PixelsOffset = ByteUtils.readInt(data, pos);
        pos += 4;
        int record1PixelsSize = ByteUtils.readInt(data, pos);
        pos += 4;
	
        // Position and weight sit between the two offset tables, so the cursor has to step over
        // them before the second table.
        position = ByteUtils.readPoint(data, pos);
        pos += 8;
        weight = ByteUtils.readInt(data, pos);
        pos += 4;

        int record2Offset = ByteUtils.readInt(data, pos);
        pos += 4;
        int record2HeaderSize = ByteUtils.readInt(data, pos);
        pos += 4;
        int record2PixelsOffset = ByteUtils.readInt(data, pos);
        pos += 4;
        int record2PixelsSize = ByteUtils.readInt(data, pos);
        pos += 4;

        // All four ranges are checked before either bitmap is parsed, so a bad table throws
        // IOException before readDib runs; e.g. offset 100, relative offset 128 and size 40 need
        // data.length of at least 268.
        checkRange(data, offset, record1Offset, record1HeaderSize);
        checkRange(data, offset, record1PixelsOffset, record1PixelsSize);
        checkRange(data, offset, record2Offset, record2HeaderSize);
        checkRange(data, offset, record2PixelsOffset, record2PixelsSize);

        int record1Start = offset + record1Offset;
        firstSubRecord = new com.belvovio.signature.internal.paint.BmpImage2();
        firstSubRecord.readDib(data, record1Start, record1HeaderSize, offset + record1PixelsOffset, record1PixelsSize);

        int record2Start = offset + record2Offset;
        secondSubRecord = new com.belvovio.signature.internal.paint.BmpImage2();
        secondSubRecord.readDib(data, record2Start, record2HeaderSize, offset + record2PixelsOffset, record2PixelsSize);
    }

    private static void checkRange(byte[] data, int base, int relOffset, int size) throws IOException {
        // Widening to long keeps base plus relOffset, and then plus size, from wrapping to a
        // negative int that would slip past the bounds test.
        long start = (long) base + relOffset;
        if (start < 0 || size < 0 || start + size > data.length) {
            throw new IOException("Bitmap data out of range");
        }
    }

    @Override
    public int getSize() {
        return 78;
    }

    @Override
    public int getBodySize() {
        // The 120 fixed bytes are the body fields written before the bitmaps:
        // 16+8+8+4+8+24+4+4+16+8+4+16.
        return 120
                + (firstSubRecord != null ? firstSubRecord.getLength() : 0)
                + (secondSubRecord != null ? secondSubRecord.getLength() : 0);
    }

    @Override
    public int writeTo(byte[] buf, int pos) {
        int offset = pos - 8;
        ByteUtils.writeRectangle(buf, pos, bounds);
        pos += 16;

        ByteUtils.writePoint(buf, pos, clipRect.getLocation());
        pos += 8;
        ByteUtils.writeDimension(buf, pos, clipRect.getSize());
        pos += 8;

        ByteUtils.writeInt(buf, pos, style);
        pos += 4;

        ByteUtils.writePoint(buf, pos, origin);
        pos += 8;

        ByteUtils.writeTransform(buf, pos, transform);
        pos += 24;

        ByteUtils.writeColor(buf, pos, color);
        pos += 4;
        ByteUtils.writeInt(buf, pos, mode);
        pos += 4;

        // record 1
        int record1Offset = 0;
        int record1Size = 0;
        int record1PixelOffset = 0;
        int record1PixelSize = 0;
        if (firstSubRecord != null) {
            // 128 is the 8-byte header plus the 120-byte body, so the first bitmap header sits
            // right after the offset tables.
            record1Offset = 128;
            record1Size = firstSubRecord.getHeaderSize();
            record1PixelOffset = record1Offset + record1Size;
            record1PixelSize = firstSubRecord.getPixelDataSize();
        }

        ByteUtils.writeInt(buf, pos, record1Offset);
        pos += 4;
        ByteUtils.writeInt(buf, pos, record1Size);
        pos += 4;
        ByteUtils.writeInt(buf, pos, record1PixelOffset);
        pos += 4;
        ByteUtils.writeInt(buf, pos, record1PixelSize);
        pos += 4;
        ByteUtils.writePoint(buf, pos, position);
        pos += 8;

        ByteUtils.writeInt(buf, pos, weight);
        pos += 4;

        // record 2
        int record2Offset = 0;
        int record2Size = 0;
        int record2PixelOffset = 0;
        int record2PixelSize = 0;
        if (secondSubRecord != null) {
            // Placed directly after the first bitmap's header and pixels: with a 40-byte header
            // and 1000 pixel bytes this is 128+40+1000 = 1168. With no first bitmap, both sizes
            // stay 0 and it falls back to 128.
            record2Offset = 128 + record1Size + record1PixelSize;
            record2Size = secondSubRecord.getHeaderSize();
            record2PixelOffset = record2Offset + record2Size;
            record2PixelSize = secondSubRecord.getPixelDataSize();
        }

        ByteUtils.writeInt(buf, pos, record2Offset);
        pos += 4;
        ByteUtils.writeInt(buf, pos, record2Size);
        pos += 4;
        ByteUtils.writeInt(buf, pos, record2PixelOffset);
        pos += 4;
        ByteUtils.writeInt(buf, pos, record2PixelSize);
        pos += 4;

        // record 1
        if (firstSubRecord != null) {
            // Each sub-record returns its end position, so the second is written right after the
            // first, matching the offsets computed above.
            pos = firstSubRecord.writeTo(buf, pos);
        }
        // record 2
        if (secondSubRecord != null) {
            pos = secondSubRecord.writeTo(buf, pos);
        }
        // The returned value is the position just past the last byte written.
        return pos;
    }
    
}
