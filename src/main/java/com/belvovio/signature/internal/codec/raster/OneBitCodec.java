/*
 * Writes a one-bit-per-pixel region back into the image. decodeRow takes the bytes from
 * readPixelBytes and, when regionX is a multiple of 8, merges packed bytes into the image buffer
 * with writeBitRows. Otherwise it reads one value per pixel through a BitCursor and stores it as
 * the raster's first sample. mapSample turns 0 into opaque black and anything else into opaque
 * white.
 */
package com.belvovio.signature.internal.codec.raster;

import com.belvovio.signature.internal.pixels.cursor.BitCursor;
import com.belvovio.signature.internal.pixels.cursor.ByteCursor;
import com.belvovio.signature.internal.pixels.cursor.RowIterator;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor;
import com.belvovio.signature.internal.vendor.imaging.core.engine.drawing.RasterBitmap;
import com.belvovio.signature.internal.vendor.imaging.core.engine.loader.BitmapSource;
import com.belvovio.signature.internal.c.a.a.g.raster.BitmapLockInfo;

import java.awt.image.DataBufferByte;
import java.awt.image.WritableRaster;

public class OneBitCodec extends RowDecoder
{
    private static final int blackValue = ArgbColor.fromArgb(255, 0, 0, 0).getArgbInt();
    private static final int whiteValue = ArgbColor.fromArgb(255, 255, 255, 255).getArgbInt();
    
    public OneBitCodec(RasterBitmap cachedBitmap, BitmapLockInfo lockInfo, BitmapSource sourceBitmap)
    {
        super(cachedBitmap, lockInfo, sourceBitmap);
    }

    @Override
    protected void decodeRow()
    {
        byte[] pixels = readPixelBytes();
        if (regionX % 8 == 0)
        {
            writeBitRows(pixels);
        }
        else
        {
            final WritableRaster raster = getRaster();
            RowIterator iterator = new RowIterator(regionX, regionY, regionWidth, regionHeight, 
                    createCursor(pixels));
            iterator.forEachPixel(new RowIterator.PixelVisitor()
            {
                @Override
                public void visit(int x, int y, int sx, int sy, ByteCursor cursor)
                {
                    byte sample = cursor.readByte();
                    raster.setSample(sx, sy, 0, sample);
                }
            });
        }
    }

    private void writeBitRows(byte[] pixels)
    {
        byte[] buffer = ((DataBufferByte) getDataBuffer()).getData();
        int imgStride = (int) Math.ceil(getImage().getWidth() / 8f);
        int regionStride = (int) Math.ceil(regionWidth / 8f);
        int bitTail = regionWidth % 8;
        // Here sp indexes the image buffer and dp the packed region bytes; in a 20-pixel-wide
        // image imgStride is 3, so a region at (16, 1) starts at byte 2 + 3 = 5.
        int sp = regionX / 8 + regionY * imgStride;
        int dp = 0;
        for (int yi = 0; yi < regionHeight; yi++)
        {
            if (bitTail == 0)
            {
                System.arraycopy(pixels, dp, buffer, sp, regionStride);
            }
            else
            {
                // With regionWidth 13, bitTail is 5: the first byte is copied whole, and the last
                // takes its top five bits from pixels (mask 0xF8) and its low three from the image
                // (mask 0x07), which keeps the pixels right of the region.
                System.arraycopy(pixels, dp, buffer, sp, regionStride - 1);
                // take only the region bits of the last byte; the other bits keep their pixels
                buffer[sp + regionStride - 1] = (byte)((pixels[dp + regionStride - 1] & 
                                                (0xff << (8 - bitTail) & 0xff))
                                                | (buffer[sp + regionStride - 1] & (0xff >> bitTail)));
            }
            sp += imgStride;
            dp += rowStride + regionStride;
        }
    }

    @Override
    protected ByteCursor createCursor(byte[] pixels)
    {
        return new BitCursor(regionWidth, rowStride, pixels);
    }

    @Override
    protected int mapSample(int argb)
    {
        return argb == 0 ? blackValue : whiteValue;
    }
}
