/*
 * Reads, writes and replays a drawing record that carries a bitmap along with its bounds, clip,
 * transform, colors and line width. writeBytes parses a fixed 100-byte block of fields, then
 * builds the image from two byte blocks found through offsets stored in that block.
 * writeRecordSize lays out the same fields in the same order and appends the image right after
 * them, and getRecordSize gives the matching total. handle hands the image, the argb value, the
 * bounds and the clip to the RecordStream for drawing.
 */
package com.belvovio.signature.internal.c.a.b.internal.shaperecords;

import com.belvovio.signature.internal.binary.records2.RecordBase;
import com.belvovio.signature.internal.c.a.b.internal.bmp.BmpImage2;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;
import com.belvovio.signature.internal.core.shared.impl.internal.errors.FormatException2;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.imaging.util.ByteCodec;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.IOException;

//
// Record that draws a bitmap image
//
public final class DrawingRecord extends RecordBase {
    //  [0, 16]    - rectangle position
    Rectangle outerBounds;
    //  [16, 8]    - content offset
    //  [24, 8]    - content size
    Rectangle bounds;
    //  [32, 4]    - ARGB color
    int argb;
    //  [36, 8]    - clip position, [92, 8] - clip size
    Rectangle clipBounds;
    //  [44, 24]   - transform
    AffineTransform transform;
    //  [68, 4]    - foreground color
    Color color;
    //  [72, 4]    - line width
    int lineWidth;

    //  [76, 16]   - image header and data offsets/sizes
    BmpImage2 content;

    /**
     * Leaves every field null or zero, so writeBytes must run before writeRecordSize or handle,
     * since both dereference bounds, clipBounds or content.
     */
    public DrawingRecord() {
    }

    //
    // constructs from the image
    //
    public DrawingRecord(BmpImage2 image, Rectangle clip, Rectangle drawingBounds) {
        content = image;
        bounds = drawingBounds;
        // outerBounds and bounds start as the same Rectangle object until writeBytes replaces
        // them.
        outerBounds = drawingBounds;
        clipBounds = clip;

        transform = new AffineTransform();
        // This default argb value is carried into writeRecordSize and handle; lineWidth stays 0
        // and the transform is the identity.
        argb = 0xcc0020;
        color = Color.BLACK;
    }

    @Override
    public void writeBytes(byte[] buffer, int index, int size) throws FormatException2, IOException {
        // Image block offsets count from index0, eight bytes before the first field, so an offset
        // of 108 lands just past the 100-byte field block.
        int index0 = index - 8;
        // get block sizes and position
        outerBounds = ByteCodec.readRectangle(buffer, index);
        index += 16;

        Point boundsPt = ByteCodec.readPoint(buffer, index);
        index += 8;
        Dimension boundsSz = ByteCodec.readDimension(buffer, index);
        index += 8;
        bounds = new Rectangle(boundsPt, boundsSz);
        argb = ByteCodec.readInt(buffer, index);
        index += 4;

        Point clipPos = ByteCodec.readPoint(buffer, index);
        index += 8;

        transform = ByteCodec.readAffineTransform(buffer, index);
        index += 24;

        color = ByteCodec.readColor(buffer, index);
        index += 4;

        lineWidth = ByteCodec.readInt(buffer, index);
        index += 4;

        int infoHdrOfs = ByteCodec.readInt(buffer, index);
        index += 4;
        int infoHdrSize = ByteCodec.readInt(buffer, index);
        index += 4;

        int dataHdrOfs = ByteCodec.readInt(buffer, index);
        index += 4;
        int dataHdrSize = ByteCodec.readInt(buffer, index);
        index += 4;

        Dimension clipSz = ByteCodec.readDimension(buffer, index);
        index += 8;
        // The clip position sits at offset 36 but its size only at 92, so clipBounds can be built
        // only once both are read.
        clipBounds = new Rectangle(clipPos, clipSz);

        // read image
        checkRange(buffer, index0, infoHdrOfs, infoHdrSize);
        checkRange(buffer, index0, dataHdrOfs, dataHdrSize);
        // Both blocks were range-checked first, so the slices passed on lie inside buffer.
        int index1 = index0 + infoHdrOfs;
        content = new BmpImage2();
        content.appendFromBytes(buffer, index1, infoHdrSize, index0 + dataHdrOfs, dataHdrSize);
    }

    /**
     * Works in long so base plus offset cannot wrap: with base 100 and offset 2147483600 the int
     * sum would turn negative, while the long sum exceeds buffer.length and is rejected. A zero
     * length ending exactly at buffer.length passes.
     */
    private static void checkRange(byte[] buffer, int base, int offset, int length) throws IOException {
        long start = (long) base + offset;
        if (offset < 0 || length < 0 || start < 0 || start + length > buffer.length) {
            throw new IOException("Invalid image block in drawing record");
        }
    }

    @Override
    public int getRecordType() {
        return 0x4d;
    }

    @Override
    public int getRecordSize() {
        // 0x64 is the 100-byte field block, and the image adds its own size.
        return 0x64 + (content != null ? content.getSize() : 0);
    }

    @Override
    public int writeRecordSize(byte[] buffer, int index) {
        int index0 = index - 8;
        ByteCodec.writeRectangle(buffer, index, outerBounds);
        index += 16;

        ByteCodec.writePoint(buffer, index, bounds.getLocation());
        index += 8;
        ByteCodec.writeDimension(buffer, index, bounds.getSize());
        index += 8;

        ByteCodec.writeInt(buffer, index, argb);
        index += 4;

        ByteCodec.writePoint(buffer, index, clipBounds.getLocation());
        index += 8;
        ByteCodec.writeAffineTransform(buffer, index, transform);
        index += 24;

        ByteCodec.writeColor(buffer, index, color);
        index += 4;

        ByteCodec.writeInt(buffer, index, lineWidth);
        index += 4;

        // Without content, all four offset and size fields are written as zero.
        int infoHdrOffs = 0;
        int infoHdrSize = 0;
        int infoDataOffs = 0;
        int infoDataSize = 0;

        if (content != null) {
            // 0x6c is 108, counted from eight bytes before the first field, which is the spot
            // after the 100 field bytes where copyDataTo starts writing; pixel data follows the
            // header, so a 40-byte header puts it at 148.
            infoHdrOffs = 0x6c;
            infoHdrSize = content.getPixelOffset();
            infoDataOffs = infoHdrOffs + infoHdrSize;
            infoDataSize = content.getTrailingSize();
        }

        ByteCodec.writeInt(buffer, index, infoHdrOffs);
        index += 4;
        ByteCodec.writeInt(buffer, index, infoHdrSize);
        index += 4;
        ByteCodec.writeInt(buffer, index, infoDataOffs);
        index += 4;
        ByteCodec.writeInt(buffer, index, infoDataSize);
        index += 4;
        ByteCodec.writeDimension(buffer, index, clipBounds.getSize());
        index += 8;

        // With an image, the index returned by copyDataTo is returned as this method's result.
        int index1 = content != null ? content.copyDataTo(buffer, index) : index;
        // Without content, the result is the starting index plus 100.
        return index1;
    }

    /**
     * Needs content to be set; outerBounds, transform, color and lineWidth take no part in
     * drawing.
     */
    @Override
    protected void handle(RecordStream recorder, Metafile metafile, int recordType) throws FormatException2 {
        // draw the image
        recorder.drawImage(argb, content.getImage(), bounds, clipBounds);
    }

    public BmpImage2 getContent() {
        return content;
    }
}
