/*
 * Moves pixels between a 3-byte-per-pixel image buffer and a byte array in blue, green, red order.
 * fillPixelBytes copies whole rows of raw bytes for the locked region with no conversion.
 * writePixel packs an ARGB int into three bytes and drops alpha, and convertRgb passes values
 * through unchanged. The visitor path throws.
 */
package com.belvovio.signature.internal.codec.raster;

import com.belvovio.signature.internal.pixels.cursor.BlockIterator;
import com.belvovio.signature.internal.pixels.cursor.ByteCursor;
import com.belvovio.signature.internal.vendor.imaging.core.engine.drawing.RasterBitmap;
import com.belvovio.signature.internal.vendor.imaging.core.engine.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.a.g.raster.BitmapLockInfo;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class BgrCodec extends KernelRowDecoder
{
    public BgrCodec(RasterBitmap cachedBitmap, BitmapLockInfo lockInfo)
    {
        super(cachedBitmap, lockInfo);
    }

    @Override
    protected void fillPixelBytes(byte[] pixels)
    {
        byte[] buffer = ((DataBufferByte) getDataBuffer()).getData();
        BufferedImage image = getImage();
        if (regionX == 0 && regionY == 0 && regionWidth == image.getWidth() 
                && regionHeight == image.getHeight() && rowStride == 0)
        {
            // In the whole-image case the buffer goes over in one call, so pixels must hold at
            // least buffer.length bytes.
            System.arraycopy(buffer, 0, pixels, 0, buffer.length);
        }
        else
        {
            int imageRowBytes = image.getWidth() * 3;
            int rowBytes = regionWidth * 3;
            // With image width 10 and a region at (4, 2), sp = 12 + 2*30 = 72; each pass copies
            // regionWidth*3 bytes and moves the image offset on by one full image row.
            int sp = regionX * 3 + regionY * imageRowBytes;
            int dp = 0;
            for (int yi = 0; yi < regionHeight; yi++)
            {
                System.arraycopy(buffer, sp, pixels, dp, rowBytes);
                sp += imageRowBytes;
                dp += rowStride + rowBytes;
            }
        }
    }

    @Override
    protected BlockIterator.PixelVisitor createCallback()
    {
        throw new InvalidOperationException("This method must not be called!");
    }

    @Override
    protected void writePixel(int argb, ByteCursor cursor)
    {
        byte r = (byte)(argb >> 16 & 0xff);
        byte g = (byte)(argb >> 8 & 0xff);
        byte b = (byte)(argb & 0xff);
        // Argb 0x00112233 is written as 0x33, 0x22, 0x11, and its alpha byte is lost.
        cursor.writeByte(b);
        cursor.writeByte(g);
        cursor.writeByte(r);
    }
    
    @Override
    protected int convertRgb(int rgb)
    {
        return rgb;
    }
}
