/*
 * Replaces each 16-bit value in the run with 65535 minus that value. When byteOrder equals 18761
 * the low byte comes first in the buffer; any other value puts the high byte first. Each of the
 * bytesComponentsPerSample steps covers bytesPerRow bytes, after which cursor advances by the step
 * count.
 */
package com.belvovio.signature.internal.c.a.a.g.predictor;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.buffer.ByteBuffer2;

/**
 * Inverts 16-bit samples.
 */
public class Invert16Predictor extends PredictorDecoder
{
    private final int bytesPerRow;
    private final int samplesPerRow;
    private final boolean littleEndian;

    public Invert16Predictor(
        int bits,
        int components,
        int samples,
        Rectangle2 rectangle,
        int byteOrder)
    {
        super(bits, components, samples, rectangle.copy());
        // Bytes covered per step; e.g. bits 48 gives 6 bytes and 3 values.
        bytesPerRow = bits / 8;
        littleEndian = byteOrder == 18761;
        // With an odd byte count the last byte of each step is left unchanged.
        samplesPerRow = bytesPerRow / 2;
    }

    @Override
    protected void applyPredictor(int[] cursor, ByteBuffer2 buffer, int pixels, int bytes, int bytesComponentsPerSample)
    {
        int offset = pixels;
        int high;
        int value;

        if (littleEndian)
        {
            for (int i = 0; i < bytesComponentsPerSample; i++)
            {
                for (int j = 0; j < samplesPerRow; j++)
                {
                    // Low-byte-first layout: the high byte is at the odd offset.
                    high = ((buffer.getByte(offset + 2 * j + 1) & 0xff) << 8)
                        | (buffer.getByte(offset + 2 * j) & 0xff);

                    // e.g. 0x1234 becomes 0xEDCB.
                    value = 65535 - (high & 0xffff & 0xffff);
                    value = value & 0xffff;

                    buffer.setByte(offset + 2 * j + 1, (byte)(((value & 0xffff) >> 8) & 0xff));
                    buffer.setByte(offset + 2 * j, (byte)((value & 0xffff) & 0xff));
                }

                offset += bytesPerRow;
            }
        }
        else
        {
            for (int i = 0; i < bytesComponentsPerSample; i++)
            {
                for (int j = 0; j < samplesPerRow; j++)
                {
                    // High-byte-first layout: the high byte is at the even offset.
                    high = ((buffer.getByte(offset + 2 * j) & 0xff) << 8)
                        | (buffer.getByte(offset + 2 * j + 1) & 0xff);

                    value = 65535 - (high & 0xffff & 0xffff);
                    value = value & 0xffff;

                    buffer.setByte(offset + 2 * j, (byte)(((value & 0xffff) >> 8) & 0xff));
                    buffer.setByte(offset + 2 * j + 1, (byte)((value & 0xffff) & 0xff));
                }

                offset += bytesPerRow;
            }
        }

        cursor[0] += bytesComponentsPerSample;
    }
}
