/*
 * Handles a 4-byte-per-pixel CMYK image. fillPixelBytes copies the raw bytes of the locked region
 * into the caller's array without color conversion. writePixel turns one ARGB value into four CMYK
 * bytes through the color space that the constructor sets once from ColorSpaces.getCmykColorSpace.
 * Alpha is ignored on that path, convertRgb is the identity, and the visitor path throws.
 */
package com.belvovio.signature.internal.codec.raster;

import com.belvovio.signature.internal.vendor.imaging.core.engine.color.ColorSpaces;
import com.belvovio.signature.internal.pixels.cursor.BlockIterator;
import com.belvovio.signature.internal.pixels.cursor.ByteCursor;
import com.belvovio.signature.internal.vendor.imaging.core.engine.drawing.RasterBitmap;
import com.belvovio.signature.internal.vendor.imaging.core.engine.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.a.g.raster.BitmapLockInfo;

import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class CmykCodec extends KernelRowDecoder
{
    private ColorSpace colorSpace;
    
    public CmykCodec(RasterBitmap cachedBitmap, BitmapLockInfo lockInfo)
    {
        super(cachedBitmap, lockInfo);
        colorSpace = ColorSpaces.getCmykColorSpace();
    }

    @Override
    protected void fillPixelBytes(byte[] pixels)
    {
        byte[] buffer = ((DataBufferByte) getDataBuffer()).getData();
        BufferedImage image = getImage();
        if (regionX == 0 && regionY == 0 && regionWidth == image.getWidth() 
                && regionHeight == image.getHeight() && rowStride == 0)
        {
            System.arraycopy(buffer, 0, pixels, 0, buffer.length);
        }
        else
        {
            // Source rows are a full image width apart, and destination rows are rowBytes plus
            // rowStride apart; a region at (3, 1) in a 20-pixel-wide image starts at byte 12 + 80
            // = 92.
            int imageRowBytes = image.getWidth() * 4;
            int rowBytes = regionWidth * 4;
            int sp = regionX * 4 + regionY * imageRowBytes;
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
        // Channels are scaled to the 0..1 range that ColorSpace.fromRGB expects, so 0x80 becomes
        // about 0.502.
        float[] rgb = new float[] { 
                (argb >> 16 & 0xff) / 255f, 
                (argb >> 8 & 0xff) / 255f, 
                (argb & 0xff) / 255f };
        float[] cmyk = colorSpace.fromRGB(rgb);
        // Components are scaled back by 255 and truncated rather than rounded, so 0.999 becomes
        // 254.
        cursor.writeByte((byte)(int)(cmyk[0] * 255));
        cursor.writeByte((byte)(int)(cmyk[1] * 255));
        cursor.writeByte((byte)(int)(cmyk[2] * 255));
        cursor.writeByte((byte)(int)(cmyk[3] * 255));
    }
    
    @Override
    protected int convertRgb(int rgb)
    {
        return rgb;
    }
}
