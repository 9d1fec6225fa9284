/*
 * Converts a locked region of a four-byte-per-pixel YCCK image into a byte array. The color space
 * is taken from the image's color model when the codec is built. fillPixelBytes passes it either
 * the whole buffer or one region row at a time through convertToRgb, with the count given in
 * pixels. The ARGB-based paths (fillFromImage, writePixel, convertRgb) and the visitor all throw
 * InvalidOperationException.
 */
package com.belvovio.signature.internal.codec.raster;

import com.belvovio.signature.internal.vendor.imaging.core.engine.color.YcckColorSpace;
import com.belvovio.signature.internal.pixels.cursor.BlockIterator;
import com.belvovio.signature.internal.pixels.cursor.ByteCursor;
import com.belvovio.signature.internal.vendor.imaging.core.engine.drawing.RasterBitmap;
import com.belvovio.signature.internal.vendor.imaging.core.engine.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.a.g.raster.BitmapLockInfo;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class YcckCodec extends KernelRowDecoder
{
    private YcckColorSpace colorSpace;
    
    public YcckCodec(RasterBitmap cachedBitmap, BitmapLockInfo lockInfo)
    {
        super(cachedBitmap, lockInfo);
        // The cast throws ClassCastException when the image's color space is not a YcckColorSpace,
        // so any other image fails here.
        colorSpace = (YcckColorSpace)cachedBitmap.getImage().getColorModel().getColorSpace();
    }

    @Override
    protected void fillPixelBytes(byte[] pixels)
    {
        byte[] buffer = ((DataBufferByte) getDataBuffer()).getData();
        BufferedImage image = getImage();
        if (regionX == 0 && regionY == 0 && regionWidth == image.getWidth() 
                && regionHeight == image.getHeight() && rowStride == 0)
        {
            // The count is in pixels, so a 100-byte buffer gives 25 pixels.
            colorSpace.convertToRgb(buffer, 0, pixels, 0, buffer.length / 4);
        }
        else
        {
            int imageRowBytes = image.getWidth() * 4;
            int rowBytes = regionWidth * 4;
            int sp = regionX * 4 + regionY * imageRowBytes;
            int dp = 0;
            for (int yi = 0; yi < regionHeight; yi++)
            {
                // rowBytes / 4 equals regionWidth, the pixel count for one row.
                colorSpace.convertToRgb(buffer, sp, pixels, dp, rowBytes / 4);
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
    protected void fillFromImage(byte[] pixels)
    {
        throw new InvalidOperationException("Ycck locker can process only YCCK image");
    }
    
    @Override
    protected void writePixel(int argb, ByteCursor cursor)
    {
        throw new InvalidOperationException("Ycck locker can process only YCCK image");
    }
    
    @Override
    protected int convertRgb(int rgb)
    {
        throw new InvalidOperationException("Ycck locker can process only YCCK image");
    }
}
