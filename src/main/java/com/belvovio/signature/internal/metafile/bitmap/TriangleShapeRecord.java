/*
 * Reads and writes a record with bounds, three vertices, a clip rectangle, a transform, a color, a
 * mode, a position, a weight and two embedded bitmaps, and renders the first bitmap mapped onto
 * points. read walks the 132-byte body, checks all four bitmap ranges and parses both bitmaps. It
 * then derives triangle by pushing three clip-rectangle corners through the transform. writeTo
 * mirrors the field order and lays the bitmaps back to back after the body. render passes vertices
 * and triangle with the first bitmap's image; the second bitmap is read and written but not drawn.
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
import java.awt.geom.Point2D;
import java.io.IOException;

public final class TriangleShapeRecord extends Record {
    Rectangle bounds;
    /**
     * Three entries, filled in order by read and written in the same order by writeTo.
     */
    Point[] vertices = new Point[3];
    Rectangle clipRect;
    /**
     * Derived, not stored in the record: the clip rectangle's top-left, top-right and bottom-left
     * corners after transform is applied.
     */
    Point2D triangle[];
    AffineTransform transform;
    
    Color color;
    int mode;    
    com.belvovio.signature.internal.paint.BmpImage2 firstSubRecord;
    Point position;
    int weight;
    com.belvovio.signature.internal.paint.BmpImage2 secondSubRecord;

    @Override
    public void read(byte[] data, int pos, int length) throws RenderException, IOException {
        // Record start; all bitmap offsets are measured from here, 8 bytes before the body.
        int offset = pos - 8;
        bounds = ByteUtils.readRectangle(data, pos);
        pos += 16;

	// Three 8-byte points, 24 bytes in all.
	for (int i = 0; i < 3; i++) {
	    vertices[i] = ByteUtils.readPoint(data, pos);
            pos += 8;
	}

        Point location = ByteUtils.readPoint(data, pos);
        pos += 8;
        Dimension size = ByteUtils.readDimension(data, pos);
        pos += 8;

        clipRect = new Rectangle(location, size);
        transform = ByteUtils.readTransform(data, pos);
        pos += 24;

        color = ByteUtils.readColor(data, pos);
        pos += 4;
        mode = ByteUtils.readInt(data, pos);
        pos += 4;

        // first BitmapInfo record
        int record1Offset = ByteUtils.readInt(data, pos);
        pos += 4;
        int record1HeaderSize = ByteUtils.readInt(data, pos);
        pos += 4;
        int record1PixelsOffset = ByteUtils.readInt(data, pos);
        pos += 4;
        int record1PixelsSize = ByteUtils.readInt(data, pos);
        pos += 4;

        // Position and weight sit between the two offset tables and must be consumed before the
        // second one.
        position = ByteUtils.readPoint(data, pos);
        pos += 8;
        weight = ByteUtils.readInt(data, pos);
        pos += 4;

        // second BitmapInfo record
        int record2Offset = ByteUtils.readInt(data, pos);
        pos += 4;
        int record2HeaderSize = ByteUtils.readInt(data, pos);
        pos += 4;
        int record2PixelsOffset = ByteUtils.readInt(data, pos);
        pos += 4;
        int record2PixelsSize = ByteUtils.readInt(data, pos);
        pos += 4;

        // All ranges pass before either readDib call, so invalid offsets throw IOException before
        // any bitmap is parsed.
        checkRange(data, offset, record1Offset, record1HeaderSize);
        checkRange(data, offset, record1PixelsOffset, record1PixelsSize);
        checkRange(data, offset, record2Offset, record2HeaderSize);
        checkRange(data, offset, record2PixelsOffset, record2PixelsSize);

        // reading sub-records
	int record1Start = offset + record1Offset;
	firstSubRecord = new com.belvovio.signature.internal.paint.BmpImage2();
	firstSubRecord.readDib(data, record1Start, record1HeaderSize, offset + record1PixelsOffset, record1PixelsSize);

	int record2Start = offset + record2Offset;
	secondSubRecord = new com.belvovio.signature.internal.paint.BmpImage2();
	secondSubRecord.readDib(data, record2Start, record2HeaderSize, offset + record2PixelsOffset, record2PixelsSize);

	// Must run after clipRect and transform are read; for clipRect (10,20,30,40) and an identity
	// transform the corners are (10,20), (40,20) and (10,60).
	triangle = new Point2D[] {
	    new Point2D.Float(clipRect.x, clipRect.y),
	    new Point2D.Float(clipRect.x + clipRect.width, clipRect.y),
	    new Point2D.Float(clipRect.x, clipRect.y + clipRect.height)
	};
	// Transforms the three points in place, since source and destination are the same array.
	transform.transform(triangle, 0, triangle, 0, 3);
    }

    private static void checkRange(byte[] data, int base, int relOffset, int size) throws IOException {
        // Summed in long so offsets near Integer.MAX_VALUE cannot wrap around and pass.
        long start = (long) base + relOffset;
        if (start < 0 || size < 0 || start + size > data.length) {
            throw new IOException("Bitmap data out of range");
        }
    }

    @Override
    public int getSize() {
        return 79;
    }

    @Override
    public int getBodySize() {
        // 132 fixed bytes: 16+24+8+8+24+4+4+16+8+4+16, plus each present bitmap's length.
        return 132
                + (firstSubRecord != null ? firstSubRecord.getLength() : 0)
                + (secondSubRecord != null ? secondSubRecord.getLength() : 0);
    }

    @Override
    public int writeTo(byte[] buf, int pos) {
        int offset = pos - 8;
        ByteUtils.writeRectangle(buf, pos, bounds);
        pos += 16;

	for (int i = 0; i < 3; i++) {
	    ByteUtils.writePoint(buf, pos, vertices[i]);
            pos += 8;
	}

        ByteUtils.writePoint(buf, pos, clipRect.getLocation());
        pos += 8;
        ByteUtils.writeDimension(buf, pos, clipRect.getSize());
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
            // 8-byte record header plus the 132-byte body.
            record1Offset = 140;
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
            // Follows the first bitmap's header and pixels; e.g. 140+40+1000 = 1180 for a 40-byte
            // header and 1000 pixel bytes.
            record2Offset = 140 + record1Size + record1PixelSize;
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
        pos = firstSubRecord.writeTo(buf, pos);
        // record 2
        return secondSubRecord.writeTo(buf, pos);
    }	
	
    @Override
    protected void render(EmfPlusRecorder er, Metafile metafile, int dpi) throws RenderException {
	// Only the first bitmap is drawn; the stored vertices and the transformed clip corners are
	// passed as the two point sets.
	er.drawImageToPoints(firstSubRecord.getImage(), vertices, triangle);
    }

}
