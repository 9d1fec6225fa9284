/*
 * Works in the opposite direction to CmykCodec. decodeRow takes the bytes from readPixelBytes and
 * writes them unchanged into the locked region of the 4-byte-per-pixel CMYK image buffer.
 * readPixel turns four CMYK bytes from a cursor into an opaque ARGB value through the CMYK color
 * space set in the constructor. The visitor path throws.
 */
package com.belvovio.signature.internal.codec.raster;

import com.belvovio.signature.internal.vendor.imaging.core.engine.color.ColorSpaces;
import com.belvovio.signature.internal.pixels.cursor.BlockIterator;
import com.belvovio.signature.internal.pixels.cursor.ByteCursor;
import com.belvovio.signature.internal.vendor.imaging.core.engine.drawing.RasterBitmap;
import com.belvovio.signature.internal.vendor.imaging.core.engine.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.vendor.imaging.core.engine.loader.BitmapSource;
import com.belvovio.signature.internal.c.a.a.g.raster.BitmapLockInfo;

import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class CmykReaderCodec extends KernelDecoder
{
    private ColorSpace colorSpace;
    
    public CmykReaderCodec(RasterBitmap cachedBitmap, BitmapLockInfo lockInfo, BitmapSource sourceBitmap)
    {
        super(cachedBitmap, lockInfo, sourceBitmap);
        colorSpace = ColorSpaces.getCmykColorSpace();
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
            // The full-image copy moves buffer.length bytes, so readPixelBytes must return at
            // least that many.
            System.arraycopy(pixels, 0, buffer, 0, buffer.length);
        }
        else
        {
            int imageRowBytes = image.getWidth() * 4;
            int rowBytes = regionWidth * 4;
            // Here dp is the offset in the image and sp the offset in pixels; each source row
            // skips rowStride padding bytes and lands one full image row further on in the buffer.
            int dp = regionX * 4 + regionY * imageRowBytes;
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
        float c = (cursor.readByte() & 0xff) / 255f;
        float m = (cursor.readByte() & 0xff) / 255f;
        float y = (cursor.readByte() & 0xff) / 255f;
        float k = (cursor.readByte() & 0xff) / 255f;
        float[] rgb = colorSpace.toRGB(new float[]{c, m, y, k});
        // Alpha is forced to 0xff, and each RGB float is scaled by 255 and truncated, so 0.5 gives
        // 127.
        return 0xff << 24 | (int)(rgb[0] * 255) << 16 | (int)(rgb[1] * 255) << 8 | (int)(rgb[2] * 255);
    }
}
