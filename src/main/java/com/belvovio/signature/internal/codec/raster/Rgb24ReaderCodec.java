/*
 * Writes a 3-byte-per-pixel region back into the image. decodeRow copies the bytes from
 * readPixelBytes into the image buffer, either whole or row by row, without conversion. readPixel
 * turns three bytes from a cursor, blue first, into an opaque ARGB int. The visitor path throws.
 */
package com.belvovio.signature.internal.codec.raster;

import com.belvovio.signature.internal.pixels.cursor.BlockIterator;
import com.belvovio.signature.internal.pixels.cursor.ByteCursor;
import com.belvovio.signature.internal.vendor.imaging.core.engine.drawing.RasterBitmap;
import com.belvovio.signature.internal.vendor.imaging.core.engine.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.vendor.imaging.core.engine.loader.BitmapSource;
import com.belvovio.signature.internal.c.a.a.g.raster.BitmapLockInfo;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class Rgb24ReaderCodec extends KernelDecoder
{
    public Rgb24ReaderCodec(RasterBitmap cachedBitmap, BitmapLockInfo lockInfo, BitmapSource sourceBitmap)
    {
        super(cachedBitmap, lockInfo, sourceBitmap);
    }

    @Override
    protected void decodeRow()
    {
        byte[] pixels = readPixelBytes();
        byte[] buffer = ((DataBufferByte) getDataBuffer()).getData();
        BufferedImage image = getImage();
        if (regionX == 0 && regionY == 0 && regionWidth == image.getWidth() 
                && regionHeight == image.getHeight() && rowStride == 0)
        {
            System.arraycopy(pixels, 0, buffer, 0, buffer.length);
        }
        else
        {
            int imageRowBytes = image.getWidth() * 3;
            int rowBytes = regionWidth * 3;
            // Region rows land one full image row apart in the buffer and are read rowStride +
            // rowBytes apart from pixels; a region at (2, 3) in a 10-pixel-wide image starts at
            // byte 6 + 90 = 96.
            int dp = regionX * 3 + regionY * imageRowBytes;
            int sp = 0;
            for (int yi = 0; yi < regionHeight; yi++)
            {
                System.arraycopy(pixels, sp, buffer, dp, rowBytes);
                dp += imageRowBytes;
                sp += rowStride + rowBytes;
            }
        }
    }

    @Override
    protected BlockIterator.PixelVisitor createCallback()
    {
        throw new InvalidOperationException("This method must not be called!");
    }

    @Override
    protected int readPixel(ByteCursor cursor)
    {
        int b = cursor.readByte() & 0xff;
        int g = cursor.readByte() & 0xff;
        int r = cursor.readByte() & 0xff;
        // Bytes 0x10, 0x20, 0x30 give 0xFF302010.
        return 0xff << 24 | r << 16 | g << 8 | b;
    }
}
