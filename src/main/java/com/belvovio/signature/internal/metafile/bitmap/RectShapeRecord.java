/*
 * Reads and writes a record with bounds, a clip rectangle, a style code, an inner rectangle, a
 * transform, a color, a mode and one embedded bitmap, and draws the bitmap when rendered. The
 * inner rectangle is stored split: its location comes before the transform and its size after the
 * bitmap offset table. So read holds innerLoc until the size is reached, and writeTo splits it
 * again. The bitmap's ranges are checked before readDib parses it, and render passes style with
 * the clip and inner rectangles to the recorder.
 */
package com.belvovio.signature.internal.metafile.bitmap;

import com.belvovio.signature.internal.metafile.base.Record;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.IOException;

public final class RectShapeRecord extends Record {
    Rectangle bounds;
    Rectangle clipRect;
    int style;
    Rectangle innerRect;
    AffineTransform transform;
    Color color;
    int mode;
    com.belvovio.signature.internal.paint.BmpImage2 subRecord;

    @Override
    public void read(byte[] data, int offset, int length) throws RenderException, IOException {
        // Here offset is the moving cursor and pos is the record start, 8 bytes before the body,
        // the reverse of the naming in the sibling record classes.
        int pos = offset - 8;
        bounds = ByteUtils.readRectangle(data, offset);
        offset += 16;
        Point location = ByteUtils.readPoint(data, offset);
        offset += 8;
        Dimension size = ByteUtils.readDimension(data, offset);
        offset += 8;
        clipRect = new Rectangle(location, size);

        style = ByteUtils.readInt(data, offset);
        offset += 4;
        // Only the inner rectangle's location; its size comes later, after the offset table.
        Point innerLoc = ByteUtils.readPoint(data, offset);
        offset += 8;
	
        transform = ByteUtils.readTransform(data, offset);
        offset += 24;
	
        color = ByteUtils.readColor(data, offset);
        offset += 4;
	mode = ByteUtils.readInt(data, offset);
        offset += 4;
        int subRecOffset = ByteUtils.readInt(data, offset);
        offset += 4;
        int subRecHeaderSize = ByteUtils.readInt(data, offset);
        offset += 4;
        int subRecPixelsOffset = ByteUtils.readInt(data, offset);
        offset += 4;
        int subRecPixelsSize = ByteUtils.readInt(data, offset);
        offset += 4;
	// Completes innerRect from the location read earlier and the dimension at the end of the fixed
	// fields.
	innerRect = new Rectangle(innerLoc, ByteUtils.readDimension(data, offset));
        offset += 8;

        // Validated against the record start in pos before the bitmap is parsed, so an
        // out-of-range table throws IOException.
        checkRange(data, pos, subRecOffset, subRecHeaderSize);
        checkRange(data, pos, subRecPixelsOffset, subRecPixelsSize);

	// reading sub-records
	int subRecStart = pos + subRecOffset;
	subRecord = new com.belvovio.signature.internal.paint.BmpImage2();
	subRecord.readDib(data, subRecStart, subRecHeaderSize, pos + subRecPixelsOffset, subRecPixelsSize);
    }

    private static void checkRange(byte[] data, int base, int relOffset, int size) throws IOException {
        // Long arithmetic keeps the sum from wrapping past Integer.MAX_VALUE.
        long start = (long) base + relOffset;
        if (start < 0 || size < 0 || start + size > data.length) {
            throw new IOException("Bitmap data out of range");
        }
    }

    @Override
    public int getSize() {
        return 77;
    }

    @Override
    public int getBodySize() {
        // 100 fixed bytes: 16+8+8+4+8+24+4+4+16+8, plus the bitmap's length if present.
        return 100 + (subRecord != null ? subRecord.getLength() : 0);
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

	ByteUtils.writePoint(buf, pos, innerRect.getLocation());
        pos += 8;

	ByteUtils.writeTransform(buf, pos, transform);
        pos += 24;

        ByteUtils.writeColor(buf, pos, color);
        pos += 4;
        ByteUtils.writeInt(buf, pos, mode);
        pos += 4;

	int subRecOffset = 0;
        int subRecSize = 0;
        int subRecPixelOffset = 0;
        int subRecPixelSize = 0;
        if (subRecord != null) {
	    // 8-byte record header plus the 100-byte body.
	    subRecOffset = 108;
            subRecSize = subRecord.getHeaderSize();
            // Pixels follow the header; e.g. a 40-byte header gives 108+40 = 148.
            subRecPixelOffset = subRecOffset + subRecSize;
            subRecPixelSize = subRecord.getPixelDataSize();
        }
        ByteUtils.writeInt(buf, pos, subRecOffset);
        pos += 4;
        ByteUtils.writeInt(buf, pos, subRecSize);
        pos += 4;
        ByteUtils.writeInt(buf, pos, subRecPixelOffset);
        pos += 4;
        ByteUtils.writeInt(buf, pos, subRecPixelSize);
        pos += 4;

	// The inner size goes here, after the table, where read expects it.
	ByteUtils.writeDimension(buf, pos, innerRect.getSize());
        pos += 8;

        // Returns the position just past the bitmap's bytes.
        return subRecord.writeTo(buf, pos);
    }

    @Override
    protected void render(EmfPlusRecorder er, Metafile metafile, int dpi) throws RenderException {
	// style fills the argument slot where the point record passes its raster-operation code;
	// clipRect and innerRect are passed as read.
	er.drawImage(style, subRecord.getImage(), clipRect, innerRect);
    }
}
