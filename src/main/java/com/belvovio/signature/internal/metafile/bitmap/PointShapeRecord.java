/*
 * Reads and writes a record holding bounds, an anchor point, a clip rectangle, a transform, one
 * embedded bitmap and three trailing integers, and draws that bitmap when rendered. read advances
 * a cursor through the fixed 92-byte body and validates the bitmap's header and pixel ranges
 * against the whole array. It then parses the bitmap with readDib. writeTo mirrors the same order
 * and rebuilds the offset table so the bitmap sits right after the body. render copies the bitmap
 * into a rectangle placed at the anchor and sized like the clip rectangle.
 */
package com.belvovio.signature.internal.metafile.bitmap;

import com.belvovio.signature.internal.metafile.base.Record;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.IOException;

public final class PointShapeRecord extends Record {
    Rectangle bounds;
    Point anchor;
    Rectangle clipRect;
    AffineTransform transform;
    com.belvovio.signature.internal.paint.BmpImage2 subRecord;
    /**
     * Read and written back as they stand; nothing in this class interprets them.
     */
    int flagsA, flagsB, flagsC;

    @Override
    public void read(byte[] data, int pos, int length) throws RenderException, IOException {
        // Record start, 8 bytes before the body; the bitmap offsets read below are relative to it.
        int offset = pos - 8;
	// Bounds
        bounds = ByteUtils.readRectangle(data, pos);
        pos += 16;

	anchor = ByteUtils.readPoint(data, pos);
        pos += 8;

        Point location = ByteUtils.readPoint(data, pos);
        pos += 8;
        Dimension size = ByteUtils.readDimension(data, pos);
        pos += 8;

        clipRect = new Rectangle(location, size);
        transform = ByteUtils.readTransform(data, pos);
        pos += 24;

	// Offset table for the single bitmap: header offset and size, then pixel offset and size.
	int recordOffset = ByteUtils.readInt(data, pos);
        pos += 4;
	int recordHeaderSize = ByteUtils.readInt(data, pos);
        pos += 4;
        int recordPixelsOffset = ByteUtils.readInt(data, pos);
        pos += 4;
	int recordPixelsSize = ByteUtils.readInt(data, pos);
        pos += 4;

        flagsA = ByteUtils.readInt(data, pos);
        pos += 4;
        flagsB = ByteUtils.readInt(data, pos);
        pos += 4;
        flagsC = ByteUtils.readInt(data, pos);
        pos += 4;

        // Both ranges are validated before readDib runs, so an offset pointing past data throws
        // IOException instead of reaching the bitmap parser.
        checkRange(data, offset, recordOffset, recordHeaderSize);
        checkRange(data, offset, recordPixelsOffset, recordPixelsSize);

	// reading sub-records
	int recordStart = offset + recordOffset;
	subRecord = new com.belvovio.signature.internal.paint.BmpImage2();
	subRecord.readDib(data, recordStart, recordHeaderSize, offset + recordPixelsOffset, recordPixelsSize);
    }

    private static void checkRange(byte[] data, int base, int relOffset, int size) throws IOException {
        // Computed in long so a large relOffset or size cannot overflow an int and pass the check.
        long start = (long) base + relOffset;
        if (start < 0 || size < 0 || start + size > data.length) {
            throw new IOException("Bitmap data out of range");
        }
    }

    @Override
    public int getSize() {
        return 80;
    }

    @Override
    public int getBodySize() {
        // 92 fixed body bytes (16+8+8+8+24+16+12), plus the bitmap's full length when one is
        // present.
        return 92
                + (subRecord != null ? subRecord.getLength() : 0);
    }

    @Override
    public int writeTo(byte[] buf, int pos) {
        int offset = pos - 8;
        ByteUtils.writeRectangle(buf, pos, bounds);
        pos += 16;

        ByteUtils.writePoint(buf, pos, anchor);
	pos += 8;

        ByteUtils.writePoint(buf, pos, clipRect.getLocation());
        pos += 8;
        ByteUtils.writeDimension(buf, pos, clipRect.getSize());
        pos += 8;

        ByteUtils.writeTransform(buf, pos, transform);
        pos += 24;

	int recordOffset = 0;
	int recordSize = 0;
	int recordPixelOffset = 0;
	int recordPixelSize = 0;

	if (subRecord != null) {
	    // 8-byte record header plus the 92-byte body
	    recordOffset = 100;
	    recordSize = subRecord.getHeaderSize();
	    // Pixels follow the header directly; e.g. a 40-byte header puts the pixels at 100+40 =
	    // 140.
	    recordPixelOffset = recordOffset + recordSize;
	    recordPixelSize = subRecord.getPixelDataSize();
	}

	ByteUtils.writeInt(buf, pos, recordOffset);
        pos += 4;
        ByteUtils.writeInt(buf, pos, recordSize);
        pos += 4;
        ByteUtils.writeInt(buf, pos, recordPixelOffset);
        pos += 4;
        ByteUtils.writeInt(buf, pos, recordPixelSize);
        pos += 4;

        ByteUtils.writeInt(buf, pos, flagsA);
        pos += 4;
        ByteUtils.writeInt(buf, pos, flagsB);
        pos += 4;
        ByteUtils.writeInt(buf, pos, flagsC);
        pos += 4;

        // sub-record
        if (subRecord != null) {
            // Written last, at offset 100 from the record start, matching the table above.
            pos = subRecord.writeTo(buf, pos);
        }
        return pos;
    }	

    @Override
    protected void render(EmfPlusRecorder er, Metafile metafile, int dpi) throws RenderException {
	// 0x00CC0020 is the SRCCOPY raster operation
	er.drawImage(0x00CC0020, subRecord.getImage(), new Rectangle(anchor, clipRect.getSize()), null);
    }
    
}
