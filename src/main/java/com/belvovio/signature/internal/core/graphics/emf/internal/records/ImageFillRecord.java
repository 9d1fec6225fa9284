/*
 * Reads, writes and replays a record that draws a source rectangle of a bitmap into a target
 * rectangle, keeping a fill mode and raster operation alongside. Its 72-byte fixed part splits the
 * target rectangle: the position comes right after the bounds and the size only at the end, after
 * the bitmap fields, fill mode and raster operation. read joins the two parts into targetRect and
 * write splits them again in the same order, with the bitmap header and pixel data after the fixed
 * part. processRecord draws with the raster operation and does not use the fill mode.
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
import java.io.IOException;

public final class ImageFillRecord extends AbstractRecord
{
    Rectangle bounds;
    Rectangle sourceRect;
    Rectangle targetRect;
    int fillMode;
    int rasterOp;

    BmpImage2 image;

    public ImageFillRecord()
    {
    }

    /**
     * Leaves fillMode 0, and bounds and targetRect refer to the same Rectangle.
     */
    public ImageFillRecord(BmpImage2 image, Rectangle sourceRect, Rectangle targetRect)
    {
        this.image = image;
        this.bounds = targetRect;
        // SRCCOPY raster operation
        this.rasterOp = 13369376;
        this.sourceRect = sourceRect;
        this.targetRect = targetRect;
    }

    @Override
    public void read(byte[] data, int offset, int length) throws EmfException2, IOException
    {
        int recordOffset = offset - 8;
        // Clamped to the array length so range checks never accept bytes past the buffer; the long
        // cast stops offset plus length from wrapping.
        int recordEnd = (int) Math.min(data.length, (long) offset + length);
        bounds = BinaryAccessor.readRectangle(data, offset);
        offset += 16;
        Point targetPosition = BinaryAccessor.readPoint(data, offset);
        offset += 8;
        // The source rectangle is one 16-byte block, position then size, so offset advances by 16.
        sourceRect = new Rectangle(BinaryAccessor.readPoint(data, offset), BinaryAccessor.readDimension(data, offset +8));
        offset += 16;
        int imageOffset = BinaryAccessor.readInt(data, offset);
        offset += 4;
        int imageSize = BinaryAccessor.readInt(data, offset);
        offset += 4;
        int imageDataOffset = BinaryAccessor.readInt(data, offset);
        offset += 4;
        int imageDataSize = BinaryAccessor.readInt(data, offset);
        offset += 4;
        fillMode = BinaryAccessor.readInt(data, offset);
        offset += 4;
        rasterOp = BinaryAccessor.readInt(data, offset);
        offset += 4;

        Dimension targetSize = BinaryAccessor.readDimension(data, offset);
        targetRect = new Rectangle(targetPosition, targetSize);
        offset += 8;

        // Bitmap offsets count from 8 bytes before the data; both slices are checked against the
        // record end before the bitmap is parsed.
        int bmpOffset = recordOffset + imageOffset;
        checkRange(recordOffset, recordEnd, imageOffset, imageSize);
        checkRange(recordOffset, recordEnd, imageDataOffset, imageDataSize);
        image = new BmpImage2();
        image.setFromRawDib(data, bmpOffset, imageSize, recordOffset + imageDataOffset, imageDataSize);
    }

    /**
     * Throws for any negative input or a slice ending past recordEnd; start 250 with size 60 and
     * end 300 reaches 310 and fails.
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
        return 81;
    }

    @Override
    public int getDataSize()
    {
        // The 72 fixed bytes that read consumes, plus the whole bitmap when present.
        int dataSize = 72;
        if(image != null) dataSize += image.getLength();
        return dataSize;
    }

    @Override
    public int write(byte[] buffer, int offset)
    {
        int blockOffset = offset - 8;
        BinaryAccessor.writeRectangle(buffer, offset, bounds);
        offset += 16;
        BinaryAccessor.writePoint(buffer, offset, targetRect.getLocation());
        offset += 8;
        BinaryAccessor.writePoint(buffer, offset, sourceRect.getLocation());
        offset += 8;
        BinaryAccessor.writeDimension(buffer, offset, sourceRect.getSize());
        offset += 8;
        int imageOffset = 0;
        int imageSize = 0;
        int imageDataOffset = 0;
        int imageDataSize = 0;
        if (image != null)
        {
            // 80 is the 8 bytes before the data plus the 72 fixed bytes; the pixel data follows
            // the header directly.
            imageOffset = 80;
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
        BinaryAccessor.writeInt(buffer, offset, fillMode);
        offset += 4;
        BinaryAccessor.writeInt(buffer, offset, rasterOp);
        offset += 4;

        // The target size is written last, where read takes it back.
        BinaryAccessor.writeDimension(buffer, offset, targetRect.getSize());
        offset += 8;
        // With no image nothing is appended and the offset after the fixed fields is returned.
        return image != null ? image.copyTo(buffer, offset) : offset;
    }

    @Override
    protected void processRecord(EmfStateManager recorder, Metafile metafile, int ihEmf) throws EmfException2
    {
        // Draws sourceRect of the image into targetRect using the stored raster operation.
        recorder.drawImage(rasterOp, image.getImage(), targetRect, sourceRect);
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
