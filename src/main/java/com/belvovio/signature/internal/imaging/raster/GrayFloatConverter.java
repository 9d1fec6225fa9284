/*
 * Converts floating-point gray samples into opaque gray ARGB pixels. Samples of 4 bytes are read
 * as float and all other sizes as double. The bytes are reversed first when byteOrder is not
 * 18761. Each value is clamped to 0 to 1 and scaled to 0 to 255; when invert is false the result
 * is then complemented, so 0.0 gives white. Every sample is copied through the single
 * sampleBuffer.
 */
package com.belvovio.signature.internal.imaging.raster;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.buffer.ByteRegionBuffer;

public class GrayFloatConverter extends PixelRowWriter
{
    private final int bytesPerSample;
    private final byte[] sampleBuffer;
    private final boolean bigEndian;
    private final boolean invert;

    public GrayFloatConverter(int bits, int components, int samples, Rectangle2 rectangle, int byteOrder, boolean invert)
    {
        super(bits, components, samples, rectangle.copy());
        // bytesPerSample sizes sampleBuffer and sets the stride; any size other than 4 takes the
        // double path.
        this.bytesPerSample = bits / 8;
        sampleBuffer = new byte[bytesPerSample];
        bigEndian = isBigEndian(byteOrder);
        this.invert = invert;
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
        int a = 255;
        int val = 0;

        if (bytesPerSample == 4)
        {
            for (int p = 0; p < count; p++)
            {
                // Samples are contiguous, so the offset is computed from p instead of being
                // advanced.
                float value = readFloatSample(bytes, offset + p * bytesPerSample);
                value = clamp01F(value);
                // e.g. 0.5 becomes roundFloatToInt(127.5), and when invert is false that result is
                // subtracted from 255.
                val = TypeUtils.roundFloatToInt(255.0f * value);
                if (!invert)
                {
                    val = 255 - val;
                }

                // Alpha is 255, and the same gray value fills red, green and blue.
                buff[cursor[0]++] = (a << 24) | (val << 16) | (val << 8) | (val << 0);
            }
        }
        else
        {
            for (int p = 0; p < count; p++)
            {
                double value = readDoubleSample(bytes, offset + p * bytesPerSample);
                value = clamp01D(value);
                val = TypeUtils.roundToInt(255.0 * value);
                if (!invert)
                {
                    val = 255 - val;
                }

                buff[cursor[0]++] = (a << 24) | (val << 16) | (val << 8) | (val << 0);
            }
        }
    }

    /**
     * NaN fails both comparisons and is returned unchanged.
     */
    private static float clamp01F(float f)
    {
        if (f > 1.0f)
        {
            return 1.0f;
        }

        if (f < 0.0f)
        {
            return 0.0f;
        }

        return f;
    }

    private static double clamp01D(double d)
    {
        if (d > 1.0)
        {
            return 1.0;
        }

        if (d < 0.0)
        {
            return 0.0;
        }

        return d;
    }

    private float readFloatSample(ByteBuffer2 bytes, int sampleOffset)
    {
        readBytes(bytes, sampleOffset, sampleBuffer);
        if (bigEndian)
        {
            // The bytes are reversed in place before decoding.
            SystemArray.reverseAll(SystemArray.wrap(sampleBuffer));
        }

        return BitConverter2.readSingle(sampleBuffer, 0);
    }

    private double readDoubleSample(ByteBuffer2 bytes, int sampleOffset)
    {
        readBytes(bytes, sampleOffset, sampleBuffer);
        if (bigEndian)
        {
            SystemArray.reverseAll(SystemArray.wrap(sampleBuffer));
        }

        return BitConverter2.readDouble(sampleBuffer, 0);
    }

    private static void readBytes(ByteBuffer2 owner, int ownerOffset, byte[] bytes)
    {
        // Copies bytes.length bytes starting at ownerOffset into the scratch array.
        ByteRegionBuffer.copy(owner, ownerOffset, bytes, 0L, bytes.length);
    }

    private static boolean isBigEndian(int byteOrderFlag)
    {
        return byteOrderFlag != 18761;
    }
}
