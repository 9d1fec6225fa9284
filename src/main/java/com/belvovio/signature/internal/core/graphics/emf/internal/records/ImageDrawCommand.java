/*
 * Reads, writes and replays a record that copies a source rectangle of a bitmap into a target
 * rectangle using a raster operation. The no-argument constructor serves read, which fills every
 * field from the byte array; the three-argument one builds a record for writing, with the target
 * as bounds, an identity transform and black. getDataSize and write share a 100-byte fixed layout
 * with the bitmap header and pixel data appended after it. processRecord passes the raster
 * operation, the image and both rectangles to the state manager.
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
import java.io.IOException;

public final class ImageDrawCommand extends AbstractRecord
{
    Rectangle bounds;
    Rectangle targetRect;
    int rasterOp;
    Rectangle sourceRect;
    AffineTransform transform;
    Color color;
    int colorUsage;
    BmpImage2 image;

    public ImageDrawCommand()
    {
    }

    /**
     * bounds and targetRect refer to the same Rectangle, so changing one changes the other;
     * colorUsage stays 0.
     */
    public ImageDrawCommand(BmpImage2 image, Rectangle sourceRect, Rectangle targetRect)
    {
        this.image = image;
        this.targetRect = targetRect;
        this.bounds = targetRect;
        this.sourceRect = sourceRect;
        this.transform = new AffineTransform();
        // SRCCOPY raster operation
        this.rasterOp = 13369376;
        this.color = Color.BLACK;
    }

    @Override
    public void read(byte[] data, int offset, int length) throws EmfException2, IOException
    {
        int recordStartOffset = offset - 8;
        // Clamped to the array length so the range checks never accept bytes past the buffer; the
        // long cast keeps offset plus length from wrapping.
        int recordEnd = (int) Math.min(data.length, (long) offset + length);
        bounds = BinaryAccessor.readRectangle(data, offset);
        offset += 16;
        Point targetPosition = BinaryAccessor.readPoint(data, offset);
        offset += 8;
        Dimension targetSize = BinaryAccessor.readDimension(data, offset);
        offset += 8;
        targetRect = new Rectangle(targetPosition, targetSize);
        rasterOp = BinaryAccessor.readInt(data, offset);
        offset += 4;
        // Only the source position sits here; its size comes after the bitmap fields, so
        // sourceRect is built further down.
        Point sourcePosition = BinaryAccessor.readPoint(data, offset);
        offset += 8;
        transform = BinaryAccessor.readAffineTransform(data, offset);
        offset += 24;
        color = BinaryAccessor.readColor(data, offset);
        offset += 4;
        colorUsage = BinaryAccessor.readInt(data, offset);
        offset += 4;
        int imageOffset = BinaryAccessor.readInt(data, offset);
        offset += 4;
        int imageSize = BinaryAccessor.readInt(data, offset);
        offset += 4;
        int imageDataOffset = BinaryAccessor.readInt(data, offset);
        offset += 4;
        int imageDataSize = BinaryAccessor.readInt(data, offset);
        offset += 4;
        Dimension sourceSize = BinaryAccessor.readDimension(data, offset);
        sourceRect = new Rectangle(sourcePosition, sourceSize);
        offset += 8;
        // Bitmap offsets count from 8 bytes before the data, so they are added to
        // recordStartOffset; both slices are checked before the bitmap is parsed.
        int bmpOffset = recordStartOffset + imageOffset;
        checkRange(recordStartOffset, recordEnd, imageOffset, imageSize);
        checkRange(recordStartOffset, recordEnd, imageDataOffset, imageDataSize);
        image = new BmpImage2();
        image.setFromRawDib(data, bmpOffset, imageSize, recordStartOffset + imageDataOffset, imageDataSize);
    }

    /**
     * Throws IOException for any negative input or for a slice ending past recordEnd; recordOffset
     * 100, offset 150, size 60 and recordEnd 300 end at 310 and fail.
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
        return 77;
    }

    @Override
    public int getDataSize()
    {
        // The 100 fixed bytes that read consumes, plus the bitmap's full length.
        int dataSize = 100;
        if(image != null)
        {
            dataSize += image.getLength();
        }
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
        BinaryAccessor.writeDimension(buffer, offset, targetRect.getSize());
        offset += 8;
        BinaryAccessor.writeInt(buffer, offset, rasterOp);
        offset += 4;
        BinaryAccessor.writePoint(buffer, offset, sourceRect.getLocation());
        offset += 8;
        BinaryAccessor.writeAffineTransform(buffer, offset, transform);
        offset += 24;
        BinaryAccessor.writeColor(buffer, offset, color);
        offset += 4;
        BinaryAccessor.writeInt(buffer, offset, colorUsage);
        offset += 4;
        int imageOffset = 0;
        int imageSize = 0;
        int imageDataOffset = 0;
        int imageDataSize = 0;
        if (image != null)
        {
            // 108 is the 8 bytes before the data plus the 100 fixed bytes, so the header sits
            // right after the fixed fields and the pixel data right after the header; without an
            // image all four fields stay 0.
            imageOffset = 108;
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
        // The source size goes last, after the bitmap fields, where read expects it.
        BinaryAccessor.writeDimension(buffer, offset, sourceRect.getSize());
        offset += 8;
        // Appends the bitmap after the fixed fields and returns the offset just past it.
        return image.copyTo(buffer, offset);
    }

    @Override
    protected void processRecord(EmfStateManager recorder, Metafile metafile, int ihEmf) throws EmfException2
    {
        // Copies sourceRect of the image into targetRect with the stored raster operation.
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
