/*
 * Produces a byte copy of a locked region of a 4-byte-per-pixel image. Each pixel's four bytes are
 * rotated left by one, so source order b0 b1 b2 b3 becomes b1 b2 b3 b0. fillPixelBytes chooses
 * between one run over the whole buffer and a row-by-row walk, and rotateArgb does the byte moves
 * for each pixel. Per-pixel writing is inherited from BgraCodec.
 */
package com.belvovio.signature.internal.codec.raster;

import com.belvovio.signature.internal.pixels.cursor.BlockIterator;
import com.belvovio.signature.internal.vendor.imaging.core.engine.drawing.RasterBitmap;
import com.belvovio.signature.internal.vendor.imaging.core.engine.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.a.g.raster.BitmapLockInfo;

import java.awt.image.DataBufferByte;

public class ArgbSwapCodec extends BgraCodec
{
    public ArgbSwapCodec(RasterBitmap cachedBitmap, BitmapLockInfo lockInfo)
    {
        super(cachedBitmap, lockInfo);
    }

    @Override
    protected void fillPixelBytes(byte[] pixels)
    {
        byte[] buffer = ((DataBufferByte) getDataBuffer()).getData();
        // For the full image without row padding, the whole buffer is treated as one run of
        // regionWidth * regionHeight pixels.
        if (regionX == 0 && regionY == 0 && regionWidth == getImage().getWidth() && regionHeight == getImage().getHeight() && rowStride == 0)
        {
            rotateArgb(buffer, pixels, 0, 0, regionWidth * regionHeight);
        }
        else
        {
            int imageRowBytes = getImage().getWidth() * 4;
            int rowBytes = regionWidth * 4;
            // Start byte of the region in the image buffer, whose rows are imageRowBytes apart;
            // for a 10-pixel-wide image and a region at (2, 1) that is 2*4 + 1*40 = 48.
            int sp = regionX * 4 + regionY * imageRowBytes;
            int dp = 0;
            for (int yi = 0; yi < regionHeight; yi++)
            {
                rotateArgb(buffer, pixels, sp, dp, regionWidth);
                sp += imageRowBytes;
                // With regionWidth 3 and rowStride 4, region rows start at bytes 0, 16 and 32 of
                // pixels, and the gap bytes between them are not written.
                dp += rowStride + rowBytes;
            }
        }
    }

    private void rotateArgb(byte[] buffer, byte[] pixels, int sp, int dp, int count)
    {
        for (int xi = 0; xi < count; xi++)
        {
            pixels[dp] = buffer[sp + 1];
            pixels[dp + 1] = buffer[sp + 2];
            pixels[dp + 2] = buffer[sp + 3];
            pixels[dp + 3] = buffer[sp];
            sp += 4;
            dp += 4;
        }
    }

    @Override
    protected BlockIterator.PixelVisitor createCallback()
    {
        throw new InvalidOperationException("This method must not be called!");
    }
}
