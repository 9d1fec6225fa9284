/*
 * Replaces every byte in each step of bits / 8 bytes with 255 minus its value, then advances
 * cursor by the step count.
 */
package com.belvovio.signature.internal.c.a.a.g.predictor;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.buffer.ByteBuffer2;

/**
 * Inverts 8-bit samples.
 */
public class InvertPredictor extends PredictorDecoder
{
    private final int bytesPerRow;

    public InvertPredictor(int bits, int components, int samples, Rectangle2 rectangle)
    {
        super(bits, components, samples, rectangle.copy());
        bytesPerRow = bits / 8;
    }

    @Override
    protected void applyPredictor(int[] cursor, ByteBuffer2 buffer, int pixels, int bytes, int bytesComponentsPerSample)
    {
        int offset = pixels;
        for (int i = 0; i < bytesComponentsPerSample; i++)
        {
            for (int j = 0; j < bytesPerRow; j++)
            {
                // e.g. 0x30 becomes 0xCF.
                buffer.setByte(offset + j, (byte)(255 - (buffer.getByte(offset + j) & 0xff)));
            }

            offset += bytesPerRow;
        }

        cursor[0] += bytesComponentsPerSample;
    }
}
