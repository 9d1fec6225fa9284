/*
 * Parses a fixed-layout metafile record of type 80: bounds, points, a size, a transform and
 * integers giving the offset and size of an embedded device-independent bitmap. readFrom checks
 * that the bitmap's header and pixel ranges fall inside the buffer before handing them to
 * BmpImage2, and processRecord draws the decoded image. readFrom must run before processRecord,
 * because rendering uses the origin, frame and path fields that parsing sets.
 */
package com.belvovio.signature.internal.c.a.s.internal.records4;

import com.belvovio.signature.internal.c.a.s.internal.bmp.BmpImage2;
import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import com.belvovio.signature.internal.c.a.s.internal.errors.MetafileException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.MetafileRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.IOException;

public final class FrameRecord extends MetafileRecord {

    Rectangle frame, clipBounds;
    Point origin;
    int flags;
    AffineTransform transform;
    BmpImage2 path;
    int style, lineWidth;

    @Override
    public int getType() {
        return 80;
    }

    @Override
    public void readFrom(byte[] data, int offset, int size) throws MetafileException, IOException {
        // Bitmap offsets in the record are measured from eight bytes before the payload, so they
        // are rebased on this start; with a payload at 108, a stored offset of 60 points to 160.
        final int start = offset - 8;
        // The fixed part is 92 bytes: a 16-byte rectangle, three 8-byte pairs, a 24-byte transform
        // and seven 4-byte integers.
        clipBounds = ByteReader.readRectangle(data, offset);
        offset += 16;
        origin = ByteReader.readPoint(data, offset);
        offset += 8;
        Point upperLeft = ByteReader.readPoint(data, offset);
        offset += 8;
        Dimension dimension = ByteReader.readSize(data, offset);
        offset += 8;
        frame = new Rectangle(upperLeft, dimension);
        transform = ByteReader.readTransform(data, offset);
        offset += 24;
        int imgoffset = ByteReader.readInt32(data, offset);
        offset += 4;
        int imgsize = ByteReader.readInt32(data, offset);
        offset += 4;
        int bitsoffset = ByteReader.readInt32(data, offset);
        offset += 4;
        int bitssize = ByteReader.readInt32(data, offset);
        offset += 4;
        flags = ByteReader.readInt32(data, offset);
        offset += 4;
        style = ByteReader.readInt32(data, offset);
        offset += 4;
        lineWidth = ByteReader.readInt32(data, offset);
        offset += 4;

        // The header offset is rebased here, and the pixel offset inline below, both from the same
        // start.
        imgoffset += start;
        checkRange(data, imgoffset, imgsize);
        checkRange(data, start + bitsoffset, bitssize);
        path = new BmpImage2();
        path.parseDib(data, imgoffset, imgsize, start + bitsoffset, bitssize);
    }

    /**
     * Rejects negative values and any range ending past the buffer; the sum is done in long
     * arithmetic so that large offsets cannot wrap to a negative int and slip through.
     */
    private static void checkRange(byte[] data, int offset, int length) throws IOException {
        if (offset < 0 || length < 0 || (long) offset + length > data.length) {
            throw new IOException("Bitmap data lies outside the record buffer");
        }
    }

    /**
     * The image is placed at the stored origin with the frame's size, not at the frame's
     * upper-left corner; a missing image or an unparsed path would fail here.
     */
    @Override
    protected void processRecord(EmfRenderer renderer, Metafile metafile, int index) throws MetafileException {
        // 13369376 is the SRCCOPY raster operation
        renderer.drawImage(13369376, path.getImage(), new Rectangle(origin, frame.getSize()), null);
    }
}
