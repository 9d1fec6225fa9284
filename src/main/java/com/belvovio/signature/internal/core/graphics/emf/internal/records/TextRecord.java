/*
 * Reads, writes and replays a record that places a bitmap at a position, sized by a frame. read
 * takes the bounds, position, frame and transform, then four ints locating the bitmap header and
 * pixel data, then three trailing ints that are only stored and written back. The bitmap is built
 * from offsets counted from 8 bytes before the data, once checkRange confirms both slices stay
 * inside the record. write mirrors the 92-byte fixed layout with the bitmap appended, and
 * processRecord draws the image into a rectangle at position with the frame's size.
 */
package com.belvovio.signature.internal.core.graphics.emf.internal.records;

import com.belvovio.signature.internal.core.graphics.metafile.internal.records.AbstractRecord;
import com.belvovio.signature.internal.core.graphics.emf.internal.binary.BinaryAccessor;
import com.belvovio.signature.internal.imaging.bmp.BmpImage2;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.core.graphics.emf.internal.errors.EmfException2;
import com.belvovio.signature.internal.graphics.canvas.EmfStateManager;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.IOException;

public final class TextRecord extends AbstractRecord
{
    Rectangle bounds;
    Point position;
    Rectangle frame;
    AffineTransform transform;
    int extraA;
    int extraB;
    int extraC;
    BmpImage2 image;

    @Override
    public void read(byte[] data, int offset, int length) throws EmfException2, IOException
    {
        int recordStartOffset = offset - 8;
        // Clamped to the array length so range checks never accept bytes past the buffer; the long
        // cast keeps the sum from wrapping.
        int recordEnd = (int) Math.min(data.length, (long) offset + length);
        bounds = BinaryAccessor.readRectangle(data, offset);
        offset += 16;
        position = BinaryAccessor.readPoint(data, offset);
        offset += 8;
        Point framePosition = BinaryAccessor.readPoint(data, offset);
        offset += 8;
        Dimension frameSize = BinaryAccessor.readDimension(data, offset);
        offset += 8;
        frame = new Rectangle(framePosition, frameSize);
        transform = BinaryAccessor.readAffineTransform(data, offset);
        offset += 24;
        int imageOffset = BinaryAccessor.readInt(data, offset);
        offset += 4;
        int imageSize = BinaryAccessor.readInt(data, offset);
        offset += 4;
        int imageDataOffset = BinaryAccessor.readInt(data, offset);
        offset += 4;
        int imageDataSize = BinaryAccessor.readInt(data, offset);
        offset += 4;
        // The bitmap is located by its own offsets, so parsing it before the three trailing ints
        // works: offset still points at those ints afterwards.
        int bmpOffset = recordStartOffset + imageOffset;
        checkRange(recordStartOffset, recordEnd, imageOffset, imageSize);
        checkRange(recordStartOffset, recordEnd, imageDataOffset, imageDataSize);
        image = new BmpImage2();
        image.setFromRawDib(data, bmpOffset, imageSize, recordStartOffset + imageDataOffset, imageDataSize);
        extraA = BinaryAccessor.readInt(data, offset);
        offset += 4;
        extraB = BinaryAccessor.readInt(data, offset);
        offset += 4;
        extraC = BinaryAccessor.readInt(data, offset);
        offset += 4;
    }

    /**
     * Throws for any negative input or a slice ending past recordEnd; start 250, size 60 and end
     * 300 reach 310 and fail.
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
        return 80;
    }

    @Override
    public int getDataSize()
    {
        // The 92 fixed bytes that read consumes, plus the bitmap length when present.
        int dataSize = 92;
        if(image != null) dataSize += image.getLength();
        return dataSize;
    }

    @Override
    public int write(byte[] buffer, int offset)
    {
        int recordStartOffset = offset - 8;
        BinaryAccessor.writeRectangle(buffer, offset, bounds);
        offset += 16;
        BinaryAccessor.writePoint(buffer, offset, position);
        offset += 8;
        BinaryAccessor.writePoint(buffer, offset, frame.getLocation());
        offset += 8;
        BinaryAccessor.writeDimension(buffer, offset, frame.getSize());
        offset += 8;
        BinaryAccessor.writeAffineTransform(buffer, offset, transform);
        offset += 24;
        int imageOffset = 0;
        int imageSize = 0;
        int imageDataOffset = 0;
        int imageDataSize = 0;
        if (image != null)
        {
            // 100 is the 8 bytes before the data plus the 92 fixed bytes; the pixel data follows
            // the header directly.
            imageOffset = 100;
            imageSize = image.getHeaderSize();
            imageDataOffset = imageOffset + imageSize;
            imageDataSize = image.getImageDataSize();
        }
        BinaryAccessor.writeInt(buffer, offset, imageOffset);
        offset += 4;
        BinaryAccessor.writeInt(buffer, offset, imageSize);
        offset += 4;
        BinaryAccessor.writeInt(buffer, offset, imageDataOffset);
        offset += 4;
        BinaryAccessor.writeInt(buffer, offset, imageDataSize);
        offset += 4;
        BinaryAccessor.writeInt(buffer, offset, extraA);
        offset += 4;
        BinaryAccessor.writeInt(buffer, offset, extraB);
        offset += 4;
        BinaryAccessor.writeInt(buffer, offset, extraC);
        offset += 4;
        // Without an image nothing is appended and the offset after the three trailing ints is
        // returned.
        if (image != null)
        {
            offset = image.copyTo(buffer, offset);
        }
        return offset;
    }

    /**
     * Passes null as the source rectangle and builds the target from position and the frame's
     * size, so the frame's own position, the transform and bounds take no part in drawing.
     */
    @Override
    protected void processRecord(EmfStateManager recorder, Metafile metafile, int ihEmf) throws EmfException2
    {
        // 13369376 is the SRCCOPY raster operation
        recorder.drawImage(13369376, image.getImage(), new Rectangle(position, frame.getSize()), null);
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
