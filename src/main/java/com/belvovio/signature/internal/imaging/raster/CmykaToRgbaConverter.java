/*
 * Decodes horizontally differenced CMYKA pixels into packed 32-bit ARGB values. Each of the five
 * channels is a running byte sum of the per-pixel deltas within a row. beginRow zeroes the sums,
 * fillRun advances them over pixels without writing output, and convertRun advances them and emits
 * one pixel each. Red, green and blue are the complements of C, M and Y, each scaled by the
 * complement of K, and A is copied as alpha. When an ICC profile is given, convertRun throws
 * NotSupportedException3.
 */
package com.belvovio.signature.internal.imaging.raster;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.io2.MemoryStream2;
import com.belvovio.signature.internal.imaging.lib.core.codec.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.buffer.ByteBuffer2;

public class CmykaToRgbaConverter extends PixelRowWriter
{
    /**
     * Pixel stride in bytes; the channels are read from the first five bytes of each pixel.
     */
    private final int bytesPerPixel;
    /**
     * The accumulators hold the running channel sums between calls within one row.
     */
    private byte accumulatorC;
    private byte accumulatorM;
    private byte accumulatorY;
    private byte accumulatorK;
    private byte accumulatorA;
    private MemoryStream2 iccProfile = null;

    public CmykaToRgbaConverter(MemoryStream2 iccProfile, int bits, int components, int samples, Rectangle2 rectangle)
    {
        super(bits, components, samples, rectangle.copy());
        this.iccProfile = iccProfile;
        bytesPerPixel = bits / 8;
    }

    @Override
    protected void convertRun(
        Object buffer,
        int[] cursor,
        ByteBuffer2 bytes,
        int offset,
        int bitStart,
        int count)
    {
        int[] buff = TypeUtils.cast(buffer, int[].class);
        int c = accumulatorC & 0xFF;
        int m = accumulatorM & 0xFF;
        int y = accumulatorY & 0xFF;
        int k = accumulatorK & 0xFF;
        int a = accumulatorA & 0xFF;

        if (iccProfile != null)
        {
            // Thrown before any pixel is written, so the accumulators keep their values.
            throw new NotSupportedException3(
                "Conversion CMYKA to RGBA using ICC color profile is not supported at the moment.");
        }
        else
        {
            for (int x = 0; x < count; x++)
            {
                // The delta is added and the sum wraps to 0 to 255; e.g. 250 plus 10 gives 4.
                c += (bytes.getByte(offset) & 0xff);
                c = (byte)c;
                c = c & 0xff;

                m += (bytes.getByte(offset + 1) & 0xff);
                m = (byte)m;
                m = m & 0xff;

                y += (bytes.getByte(offset + 2) & 0xff);
                y = (byte)y;
                y = y & 0xff;

                k += (bytes.getByte(offset + 3) & 0xff);
                k = (byte)k;
                k = k & 0xff;

                a += (bytes.getByte(offset + 4) & 0xff);
                a = (byte)a;
                a = a & 0xff;

                // e.g. c 0, m 255, y 0, k 0, a 255 gives R 255, G 0, B 255, which packs to
                // 0xFFFF00FF.
                int val = (a << 24) |
                    ((255 - c) * (255 - k) / 255) << 16 |
                    ((255 - m) * (255 - k) / 255) << 8 |
                    ((255 - y) * (255 - k) / 255) << 0;
                buff[cursor[0]++] = val;

                offset += bytesPerPixel;
            }

            // The sums are stored so the next run in the row continues from this pixel.
            accumulatorC = (byte)c;
            accumulatorM = (byte)m;
            accumulatorY = (byte)y;
            accumulatorK = (byte)k;
            accumulatorA = (byte)a;
        }
    }

    @Override
    protected void beginRow()
    {
        accumulatorC = 0;
        accumulatorM = 0;
        accumulatorY = 0;
        accumulatorK = 0;
        accumulatorA = 0;
    }

    @Override
    protected void fillRun(ByteBuffer2 bytes, int offset, int bitStart, int availableBytes)
    {
        int c = accumulatorC & 0xFF;
        int m = accumulatorM & 0xFF;
        int y = accumulatorY & 0xFF;
        int k = accumulatorK & 0xFF;
        int a = accumulatorA & 0xFF;

        // Runs availableBytes times, one pixel each, stepping bytesPerPixel bytes.
        for (int x = 0; x < availableBytes; x++)
        {
            c += (bytes.getByte(offset) & 0xff);
            c = (byte)c;
            c = c & 0xff;

            m += (bytes.getByte(offset + 1) & 0xff);
            m = (byte)m;
            m = m & 0xff;

            y += (bytes.getByte(offset + 2) & 0xff);
            y = (byte)y;
            y = y & 0xff;

            k += (bytes.getByte(offset + 3) & 0xff);
            k = (byte)k;
            k = k & 0xff;

            a += (bytes.getByte(offset + 4) & 0xff);
            a = (byte)a;
            a = a & 0xff;

            offset += bytesPerPixel;
        }

        accumulatorC = (byte)c;
        accumulatorM = (byte)m;
        accumulatorY = (byte)y;
        accumulatorK = (byte)k;
        accumulatorA = (byte)a;
    }
}
