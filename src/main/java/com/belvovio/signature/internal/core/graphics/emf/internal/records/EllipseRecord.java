/*
 * Parses, writes and replays a record that draws a bitmap into a parallelogram given by three
 * points, with a mask bitmap stored next to it. read walks the fixed fields in order, then builds
 * the image and the mask from offsets counted from the record start, 8 bytes before the data,
 * after checkRange confirms each slice stays inside the record. getDataSize and write use the same
 * layout, placing the image right after the fixed fields and the mask right after the image.
 * processRecord uses the points and the corners computed at the end of read, so read must have run
 * first.
 */
package com.belvovio.signature.internal.core.graphics.emf.internal.records;

import com.belvovio.signature.internal.core.graphics.metafile.internal.records.AbstractRecord;
import com.belvovio.signature.internal.core.graphics.emf.internal.binary.BinaryAccessor;
import com.belvovio.signature.internal.imaging.bmp.BmpImage2;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.core.graphics.emf.internal.errors.EmfException2;
import com.belvovio.signature.internal.graphics.canvas.EmfStateManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.io.IOException;

public final class EllipseRecord extends AbstractRecord
{
    Rectangle bounds;
    /**
     * Three destination points, read and written in this order; processRecord passes them as the
     * parallelogram.
     */
    Point[] points = new Point[3];
    Rectangle frame;
    /**
     * Top-left, top-right and bottom-left corners of the frame after the transform, set only at
     * the end of read.
     */
    Point2D[] corners;
    AffineTransform transform;
    Color color;
    int penWidth;
    int mode;
    Point startPoint;
    BmpImage2 image;
    BmpImage2 mask;

    @Override
    public void read(byte[] data, int offset, int length) throws EmfException2, IOException
    {
        // bitmap offsets are relative to the record start, 8 bytes before the data
        int recordOffset = offset - 8;
        // End of the record data, clamped to the array length so the range checks never accept
        // bytes past the buffer; offset 108, length 200 and a 250-byte array give 250, not 308.
        // The long cast keeps the sum from wrapping.
        int recordEnd = (int) Math.min(data.length, (long) offset + length);
        bounds = BinaryAccessor.readRectangle(data, offset);
        offset += 16;
        // Fixed fields follow: a 16-byte bounds, three 8-byte points, the frame position and size,
        // a 24-byte transform, color, pen width, then four ints locating the image header and
        // pixel data.
        for (int i = 0; i < points.length ; i++)
        {
            points[i] = BinaryAccessor.readPoint(data, offset);
            offset += 8;
        }
        Point framePosition = BinaryAccessor.readPoint(data, offset);
        offset += 8;
        Dimension frameSize = BinaryAccessor.readDimension(data, offset);
        offset += 8;
        frame = new Rectangle(framePosition, frameSize);
        transform = BinaryAccessor.readAffineTransform(data, offset);
        offset += 24;
        color = BinaryAccessor.readColor(data, offset);
        offset += 4;
        penWidth = BinaryAccessor.readInt(data, offset);
        offset += 4;
        int imageOffset = BinaryAccessor.readInt(data, offset);
        offset += 4;
        int imageSize = BinaryAccessor.readInt(data, offset);
        offset += 4;
        int imageDataOffset = BinaryAccessor.readInt(data, offset);
        offset += 4;
        int imageDataSize = BinaryAccessor.readInt(data, offset);
        offset += 4;
        // Both slices are checked before any bitmap is built, so a bad offset throws IOException
        // before the bitmap parser reads anything.
        int bmpOffset = recordOffset + imageOffset;
        checkRange(recordOffset, recordEnd, imageOffset, imageSize);
        checkRange(recordOffset, recordEnd, imageDataOffset, imageDataSize);
        image = new BmpImage2();
        image.setFromRawDib(data, bmpOffset, imageSize, recordOffset + imageDataOffset, imageDataSize);

        // A second block holds the start point, the mode and four ints locating the mask, bringing
        // the fixed part to 132 bytes.
        startPoint = BinaryAccessor.readPoint(data, offset);
        offset += 8;
        mode = BinaryAccessor.readInt(data, offset);
        offset += 4;
        int maskRelativeOffset = BinaryAccessor.readInt(data, offset);
        int maskOffset = recordOffset + maskRelativeOffset;
        offset += 4;
        int maskSize = BinaryAccessor.readInt(data, offset);
        offset += 4;
        int maskDataOffset = BinaryAccessor.readInt(data, offset);
        offset += 4;
        int maskDataSize = BinaryAccessor.readInt(data, offset);
        offset += 4;

        checkRange(recordOffset, recordEnd, maskRelativeOffset, maskSize);
        checkRange(recordOffset, recordEnd, maskDataOffset, maskDataSize);
        mask = new BmpImage2();
        mask.setFromRawDib(data, maskOffset, maskSize, recordOffset + maskDataOffset, maskDataSize);

        // The corners come from the frame read above and are transformed in place; frame (10, 20,
        // 30, 40) under a translation of 5 in x gives (15, 20), (45, 20) and (15, 60).
        corners = new Point2D[] {
            new Point2D.Float(frame.x, frame.y),
            new Point2D.Float(frame.x + frame.width, frame.y),
            new Point2D.Float(frame.x, frame.y + frame.height)};
        transform.transform(corners, 0, corners, 0, 3);
    }

    /**
     * Rejects a slice that starts relativeOffset bytes after recordOffset and runs past recordEnd,
     * or any negative input; the long sum avoids int overflow. With recordOffset 100, recordEnd
     * 300, offset 150 and size 60 the slice ends at 310 and is rejected.
     */
    private static void checkRange(int recordOffset, int recordEnd, int relativeOffset, int size) throws IOException
    {
        long start = (long) recordOffset + relativeOffset;
        if (recordOffset < 0 || relativeOffset < 0 || size < 0 || start + size > recordEnd)
        {
            throw new IOException("Bitmap offset or size lies outside the record");
        }
    }

    @Override
    public int getType()
    {
        return 79;
    }

    @Override
    public int getDataSize()
    {
        // The 132 fixed bytes that read consumes, plus the full length of each bitmap that is
        // present.
        int dataSize = 92 + 40;
        if(image != null) dataSize += image.getLength();
        if(mask != null) dataSize += mask.getLength();
        return dataSize;
    }

    @Override
    public int write(byte[] buffer, int offset)
    {
        int blockOffset = offset - 8;
        BinaryAccessor.writeRectangle(buffer, offset, bounds);
        offset += 16;
        for (Point pt : points)
        {
            BinaryAccessor.writePoint(buffer, offset, pt);
            offset += 8;
        }
        BinaryAccessor.writePoint(buffer, offset, frame.getLocation());
        offset += 8;
        BinaryAccessor.writeDimension(buffer, offset, frame.getSize());
        offset += 8;
        BinaryAccessor.writeAffineTransform(buffer, offset, transform);
        offset += 24;
        BinaryAccessor.writeColor(buffer, offset, color);
        offset += 4;
        BinaryAccessor.writeInt(buffer, offset, penWidth);
        offset += 4;
        int imageOffset = 0;
        int imageSize = 0;
        int imageDataOffset = 0;
        int dataSize = 0;
        if (image != null)
        {
            // 140 is the 8 bytes before the data plus the 132 fixed bytes; the header size is the
            // bitmap length minus its pixel data, and the pixel data follows the header.
            imageOffset = 92 + 48;
            imageSize = image.getLength() - image.getImageDataSize();
            imageDataOffset = imageOffset + imageSize;
            dataSize = image.getImageDataSize();
        }
        int maskOffset = 0;
        int maskSize = 0;
        int maskDataOffset = 0;
        int maskDataSize = 0;
        if (mask != null)
        {
            // The mask starts right after the image's header and pixel data; without an image both
            // sizes stay 0 and the mask starts at 140.
            maskOffset = 92 + 48 + imageSize + dataSize;
            maskSize = mask.getLength() - mask.getImageDataSize();
            maskDataOffset = maskOffset + maskSize;
            maskDataSize = mask.getImageDataSize();
        }
        BinaryAccessor.writeInt(buffer, offset, imageOffset);
        offset += 4;
        BinaryAccessor.writeInt(buffer, offset, imageSize);
        offset += 4;
        BinaryAccessor.writeInt(buffer, offset, imageDataOffset);
        offset += 4;
        BinaryAccessor.writeInt(buffer, offset, dataSize);
        offset += 4;
        BinaryAccessor.writePoint(buffer, offset, startPoint);
        offset += 8;
        BinaryAccessor.writeInt(buffer, offset, mode);
        offset += 4;
        BinaryAccessor.writeInt(buffer, offset, maskOffset);
        offset += 4;
        BinaryAccessor.writeInt(buffer, offset, maskSize);
        offset += 4;
        BinaryAccessor.writeInt(buffer, offset, maskDataOffset);
        offset += 4;
        BinaryAccessor.writeInt(buffer, offset, maskDataSize);
        offset += 4;

        // Bitmaps are appended in the order the offsets describe, image then mask, and the
        // returned offset points just past the last byte written.
        offset = image.copyTo(buffer, offset);
        offset = mask.copyTo(buffer, offset);
        return offset;
    }

    @Override
    protected void processRecord(EmfStateManager recorder, Metafile metafile, int ihEmf) throws EmfException2
    {
        // Draws the image's picture into the parallelogram given by points, together with the
        // transformed frame corners.
        recorder.drawImageToParallelogram(image.getImage(), points, corners);
    }

    /**
     * Returns source bitmap
     *
     * @return Gets the image.
     */
    public BmpImage2 getImage()
    {
        return image;
    }
}
