/*
 * Produces a one-bit-per-pixel copy of a locked region. When the region starts on a byte boundary,
 * copyBitRows copies packed bytes straight from the image buffer. Otherwise the iterator from
 * createRowIterator visits each pixel and passes its first raster sample to writePixel;
 * createCursor supplies a BitCursor sized by regionWidth and rowStride. convertRgb supplies the
 * threshold rule that maps an RGB value to 0 or 1.
 */
package com.belvovio.signature.internal.codec.raster;

import com.belvovio.signature.internal.pixels.cursor.BitCursor;
import com.belvovio.signature.internal.pixels.cursor.ByteCursor;
import com.belvovio.signature.internal.pixels.cursor.RowIterator;
import com.belvovio.signature.internal.vendor.imaging.core.engine.drawing.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.raster.BitmapLockInfo;

import java.awt.image.DataBufferByte;
import java.awt.image.WritableRaster;

public class GrayscaleBinaryCodec extends PixelDataProducer
{
    private final double lumaRed = 0.212655;
    private final double lumaGreen = 0.715158;
    private final double lumaBlue = 0.072187;

    public GrayscaleBinaryCodec(RasterBitmap cachedBitmap, BitmapLockInfo lockInfo)
    {
        super(cachedBitmap, lockInfo);
    }

    @Override
    protected void fillPixelBytes(final byte[] pixels)
    {
        // Source bytes line up with destination bytes only when regionX is a multiple of 8; with
        // regionX 5, every pixel is read one at a time.
        if (regionX % 8 == 0)
        {
            copyBitRows(pixels, regionX, regionY, regionWidth, regionHeight);
        }
        else
        {
            final WritableRaster raster = getRaster();
            RowIterator iterator = createRowIterator(pixels);
            iterator.forEachPixel(new RowIterator.PixelVisitor()
            {
                @Override
                public void visit(int x, int y, int sx, int sy, ByteCursor cursor)
                {
                    int sample = raster.getSample(sx, sy, 0);
                    writePixel(sample, cursor);
                }
            });
        }
    }

    private void copyBitRows(byte[] dest, int x, int y, int w, int h)
    {
        byte[] src = ((DataBufferByte) getDataBuffer()).getData();
        // Packed row length rounds up, so a 20-pixel-wide image uses 3 bytes per row.
        int imgStride = (int) Math.ceil(getImage().getWidth() / 8f);
        int regionStride = (int) Math.ceil(w / 8f);
        int bitTail = w % 8;
        // In that image, a region at x 8, y 2 starts at byte 1 + 2*3 = 7.
        int sp = x/8 + y * imgStride;
        int dp = 0;
        for (int yi = 0; yi < h; yi++)
        {
            if (bitTail == 0)
            {
                System.arraycopy(src, sp, dest, dp, regionStride);
            }
            else
            {
                // With regionWidth 13, bitTail is 5: one full byte is copied, then the second is
                // masked with 0xF8, which clears its low three bits for pixels past the region, so
                // pixels fill each byte from the high bit down.
                System.arraycopy(src, sp, dest, dp, regionStride - 1);
                // keep only the bits of the last byte that belong to the region
                dest[dp + regionStride - 1] = (byte)(src[sp + regionStride - 1] & (0xff << (8 - bitTail) & 0xff));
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
    protected void writePixel(int argb, ByteCursor cursor)
    {
        cursor.writeByte((byte) argb);
    }

    // true when one channel is below 0xb0 and the other two are below 0x80 and 0x60
    private boolean canCopyDirect(int red, int green, int blue)
    {
        return red < 0xb0 && green < 0x80 && blue < 0x60 ||
                red < 0xb0 && green < 0x60 && blue < 0x80 ||
                blue < 0xb0 && green < 0x80 && red < 0x60 ||
                blue < 0xb0 && green < 0x60 && red < 0x80 ||
                green < 0xb0 && red < 0x80 && blue < 0x60 ||
                green < 0xb0 && red < 0x60 && blue < 0x80;
    }

    private float average(int red, int green, int blue)
    {
        return (float)(red + green + blue) / 3;
    }
    
    @Override
    protected int convertRgb(int rgb)
    {
        int red = rgb >> 16 & 0xff;
        int green = rgb >> 8 & 0xff;
        int blue = rgb & 0xff;
        // Example: 0xAF7F5F averages about 132, but red 175, green 127 and blue 95 match the first
        // canCopyDirect case, so it gives 0; 0xC8C8C8 averages 200 and matches no case, so it
        // gives 1.
        return average(red, green, blue) > 127 && !canCopyDirect(red, green, blue) ? 1 : 0; 
    }
}
